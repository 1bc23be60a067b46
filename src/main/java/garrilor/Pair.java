/*
 * Holds two strings that are set once in the constructor and read back through getS1 and getS2.
 * There are no setters, so a Pair's two references never change after construction. Either value
 * may be null, because the constructor stores whatever it is given.
 */
package garrilor;

public class Pair {
  
  public static final String SHORT_COPYRIGHT_STRING =
    "(c) Copyright IBM Corporation 2005, 2008";
  
  public static final String SCCSID = 
    "@(#) com.ibm.mq.tools.ras/src/garrilor/Pair.java, clienttools, k000, k000-L111005.1  1.4 10/02/20 08:01:36";
  
  public static final String LONG_COPYRIGHT_STRING = 
    "Licensed Materials - Property of IBM 63H9336 " +
    "(c) Copyright IBM Corp. 2005, 2008. All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private String s1 = null;
    private String s2 = null;
    
    public Pair(String s1, String s2) {
      this.s1 = s1;
      this.s2 = s2;
    }
      
      public String getS1() {
        return this.s1;
      }
      
      public String getS2() {
        return this.s2;
      }
      
}
