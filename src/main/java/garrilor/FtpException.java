/*
 * Builds FTP error objects as six exception kinds, each keeping the method name, the server and a
 * detail string, and showing them only through toString. The kinds are inner classes, not static
 * ones, so each needs an enclosing FtpException. Callers make one FtpException and then call its
 * factory methods, which pass their arguments unchanged to the matching constructor. No kind gives
 * a message to the Exception superclass, so getMessage returns null and only toString shows the
 * details.
 */
package garrilor;

//@formatter:off
public class FtpException extends Exception  {

    public static final String SHORT_COPYRIGHT_STRING =
        "(c) Copyright IBM Corporation 2005, 2008";
    public static final String SCCSID =
        "@(#) com.ibm.mq.tools.ras/src/garrilor/FtpException.java, clienttools, k000, k000-L111005.1  1.1 11/03/28 11:59:07";
    public static final String LONG_COPYRIGHT_STRING =
        "Licensed Materials - Property of IBM 63H9336 " +
        "(c) Copyright IBM Corp. 2005, 2008. All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Failed login: besides the method and server, it keeps the user name and the server's reply
     * code, and toString prints all four.
     */
    public class Login extends Exception {
    
        /**
         * These defaults are always overwritten by the constructor; a null argument is printed as
         * the word null by the string concatenation in toString.
         */
        private String methodName = "";
        private String server = "";
        private String user = "";
        private String replyCode = "";
        
        
        /**
         * Each nested kind has its own fixed serialVersionUID, so serialized instances stay
         * readable while the value is kept.
         */
        private static final long serialVersionUID = -7996002721412424528L;
    
         /**
          * This constructor is package-private, so code outside garrilor has to go through
          * ftpLoginException.
          */
         Login(String methodName, String server, String user, String replyCode) {
             this.methodName = methodName;
             this.server = server;
             this. user = user;
             this.replyCode = replyCode;
         }
    
         public String toString() {
    
             return "A Login Exception occurred while executing method: " + methodName
                     + " in trying to login to server: " + this.server + " as user: " + this.user + ". Reply code: " + replyCode;
         }
    }  //Class Login
    
    
    /**
     * Connection failure; toString prints the method, the server and the supplied error message.
     */
    public class Connect extends Exception {
    
        private static final long serialVersionUID = -7994002721412424668L;
        private String methodName = "";
        private String server = "";
        private String message = "";
        
    
        /**
         * Package-private, as Login's is, so code outside the package reaches it through
         * ftpConnectException.
         */
        Connect(String methodName, String server, String message) {
            this.methodName = methodName;
            this.server = server;
            this.message = message;
        }
    
        public String toString() {
            return "Exception occurred in the connection process while calling method: " + methodName +
                      " using server: " + this.server + ". Error Message: " + this.message;
        }
        
    } //Class Connect



    /**
     * Operation tried in the wrong state; its constructor is public, but as an inner class it
     * still needs an FtpException instance to be created.
     */
    public class State extends Exception {
        private static final long serialVersionUID = -7994066721412424528L;
        private String methodName = "";
        private String server = "";
        private String stateMessage="";
        
        public State(String methodName, String server, String stateMessage) {
            this.methodName = methodName;
            this.server = server;
            this.stateMessage = stateMessage;
        }
         
        public String toString() {
            // The server and stateMessage are joined with no separator: server "host" and message
            // "busy" give "...using server: hostbusy.".
            return "Exception occurred, the state is incorrect for the operation you are trying to perform using method : " 
                      + methodName + " using server: " + 
                       this.server + this.stateMessage  + ".";
        }
    } //Class State



    /**
     * Transfer failure that also names the file involved; only ftpStateTransfer constructs it.
     */
    public class Transfer extends Exception {
        private static final long serialVersionUID = -7994002721412664528L;
        private String methodName = "";
        private String server = "";
        private String ftpfile ="";
        private String message ="";
        
        Transfer(String methodName, String server, String ftpfile,String message) {
            this.methodName = methodName;
            this.server = server;
            this.ftpfile = ftpfile;
            this.message = message;
        }
         
        public String toString() {
            return "Exception occurred in the file tranfer process while calling method: " + methodName  + 
                        " using server: " + this.server + " and file: " + this.ftpfile + ". Error Message: " + this.message;
        }
    }  //Class Transfer



    /**
     * Protocol error; commandAndReply holds the command sent and the reply received as one string,
     * which is printed as given.
     */
    public class Protocol extends Exception {
        private static final long serialVersionUID = -7994002621412424528L;
        private String methodName = "";
        private String server = "";
        private String commandAndReply = "";
        
        public Protocol(String methodName, String server, String commandAndReply) {
            this.methodName = methodName;
            this.server = server;
            this.commandAndReply = commandAndReply;
        }
         
        public String toString() {
            return "Protocol Exception occurred while executing method: " + methodName + " using server: " 
                   + this.server + ". The command used and reply received : " + this.commandAndReply;
        }
    }  //Class Protocol



    /**
     * Inside FtpException the simple name File means this class, not java.io.File.
     */
    public class File extends Exception {
        private static final long serialVersionUID = -7994002721412424568L;
        private String methodName = "";
        private String server = "";
        private String message = "";
        
    
        File(String methodName, String server, String message) {
            this.methodName = methodName;
            this.server = server;
            this.message = message;
        }
    
        /**
         * Unlike Transfer it has no file field, so its output names only the method, the server
         * and the message.
         */
        public String toString() {
            return "Exception occurred in the file transfer process while calling method: " + methodName +
                      " using server: " + this.server + ". Error Message: " + this.message;
            }
    } //Class File



    /**
     * Each factory only builds and returns the exception for the caller to throw; calling one
     * throws nothing itself.
     */
    public Connect ftpConnectException(String methodName, String server, String message) {
        return new Connect(methodName, server, message);
    }
    
    public State ftpStateException(String methodName, String server, String stateMessage) {
        return new State(methodName, server, stateMessage);
    }
    
    public Login ftpLoginException(String methodName, String server, String user, String reply) {
        return new Login(methodName, server, user, reply);
    }
    
    public Protocol ftpProtocolException(String methodName, String server, String commandAndReply) {
        return new Protocol(methodName, server, commandAndReply);
    }
    
    public File ftpFileException(String methodName, String server, String message) {
        return new File(methodName, server, message);
    }
    
    
    /**
     * The declared return type is plain Exception, so throwing the result directly needs throws
     * Exception at the call site, although a catch for FtpException.Transfer still matches at run
     * time.
     */
    public Exception ftpStateTransfer(String methodName, String server, String ftpfile, String message) {
       return new Transfer(methodName, server, ftpfile, message);
    }
}
