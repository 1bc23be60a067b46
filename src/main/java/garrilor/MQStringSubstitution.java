/*
 * Rewrites a line by replacing installation tokens and queue-manager tokens with real directories
 * and names, using the registry and the helpers inherited from StringSubstitution. The constructor
 * reads the install and data directories from the registry once, so an existing instance does not
 * see later registry changes. processLine always applies the MQ:: and MQD:: tokens, and applies
 * the queue-manager tokens only when a QM is given.
 */
package garrilor;

public class MQStringSubstitution extends StringSubstitution {
  
  static final String copyright_notice = "Licensed Materials - Property of IBM " +
                                         "5724-H72, 5655-R36, 5724-L26               " +
                                         "(c) Copyright IBM Corp. 2010 All Rights Reserved. " +
                                         "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  public static final String SHORT_COPYRIGHT_STRING =
    "(c) Copyright IBM Corporation 2010";
  public static final String SCCSID = 
    "@(#) com.ibm.mq.tools.ras/src/garrilor/MQStringSubstitution.java, clienttools, k000, k000-L111005.1  1.4 10/10/18 10:50:13";
  public static final String LONG_COPYRIGHT_STRING =
    "Licensed Materials - Property of IBM 63H9336 " +
    "(c) Copyright IBM Corp. 2010. All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
                                 
    
  private static String qm = "QM::";
  private static String sqm = "SQM::";
  private static String qml = "QML::";
  private static String qmd = "QMD::";
  private static String mq = "MQ::";
  private static String mqd = "MQD::";
  private String mqInstall = "";
  private String mqData = "";
  
  public MQStringSubstitution(Registry reg) {
    super(reg);
    getMQDirs();
  }
  
  private void getMQDirs() {
    mqInstall = reg.getInstall_directory();
    mqData = reg.getMqDirectory();
  }
  
  
  public String processLine(String line, QM qmObj) {
    // An empty line is returned unchanged and is not logged; a null line throws here.
    if (!line.equalsIgnoreCase("")) {
      logger.log("MQStringSub","Old Line: "+line);
      // NOTE: The order is important when tokens share the same characters,
      // e.g. SQM:: has to be replaced before QM::
      String replacement = replace(line, mq, mqInstall);
      // MQ:: and MQD:: never overlap as text, so their relative order does not matter.
      replacement = replace(replacement, mqd, mqData);
      // With no queue manager, the QM::, SQM::, QML:: and QMD:: tokens are left in the line
      // unchanged.
      if (qmObj != null) {   
        // Only the name and the mangled name go through the inherited helpers; the log and data
        // paths are inserted exactly as the QM holds them.
        String qmName = makeNameSafe(qmObj.getName());
        String mangledName = makeOutputSafe(qmObj.getMangledName());
        replacement = replace(replacement, sqm, mangledName);
        replacement = replace(replacement, qml, qmObj.getLogpath());
        replacement = replace(replacement, qmd, qmObj.getDataPath());
        replacement = replace(replacement, qm, qmName);
      }
      
      logger.log("MQStringSub","New Line: "+replacement);
      return replacement;
    } 
    return line;
  }
}
