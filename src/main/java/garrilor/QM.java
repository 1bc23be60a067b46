/*
 * Holds one queue manager's name, data path, mangled name, log path and installation name, as
 * MqIniFile builds them; the setters let each value be changed later.
 */
package garrilor;

import java.io.File;

public class QM {
  public static final String SHORT_COPYRIGHT_STRING =
    "(c) Copyright IBM Corporation 2005, 2011";
  public static final String SCCSID =
    "@(#) com.ibm.mq.tools.ras/src/garrilor/QM.java, jmscc, k000, k000-L111005.1  1.8 11/08/22 09:11:28";
  public static final String LONG_COPYRIGHT_STRING =
    "Licensed Materials - Property of IBM 63H9336 " +
    "(c) Copyright IBM Corp. 2005, 2008. All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private String name;
  private String dataPath;
  private String mangledName;
  private String logPath;
  private String installationName;

  public QM(String qmName,String qmDataPath,String qmMangledName,String qmLogPath,String qmInstallationName) {
    this.name = qmName;
    this.dataPath = qmDataPath;
    this.mangledName = qmMangledName;
    this.logPath = qmLogPath;
    // Any number of trailing separators are removed: "/var/mqm/log/QM1//" becomes
    // "/var/mqm/log/QM1", and "/" becomes an empty string. A null log path throws here.
    while (logPath.endsWith(File.separator))
    {
      logPath = logPath.substring(0, logPath.length() - 1);
    }
    this.installationName = qmInstallationName;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDataPath() {
    return this.dataPath;
  }
  
  public String getLogpath() {
    return this.logPath;
  }
  
  public void setDataPath(String dataPath) {
    this.dataPath = dataPath;
  }

  public String getMangledName() {
    return this.mangledName;
  }

  public void setMangledName(String mangledName) {
    this.mangledName = mangledName;
  }
  
  /**
   * Unlike the constructor, this setter keeps trailing separators as given.
   */
  public void setLogPath(String logPath) {
    this.logPath = logPath;
  }
  
  public String getInstallationName() {
    return this.installationName;
  }

  public void setInstallationname(String installationName) {
    this.installationName = installationName;
  }
}
