/*
 * Gathers the installation facts once, in the constructor, so that every getter only returns what
 * that single run of dspmqver found. A caller checks isOk first: on any failure the values stay
 * null and getError holds the reason. The bin folder is derived from InstPath, and getQm_list
 * reads mqs.ini under DataPath.
 */
package garrilor;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The common-services lookup: asks the installation's dspmqver command, found on PATH, for its
 * Version, InstPath and DataPath lines.
 */
public class CS {

  private Logger logger;
  private String error = null;
  private String mq_ver = null;
  private String install_directory = null;
  private String exe_directory = null;
  private String mq_directory = null;

  public CS() {
    logger = Logger.getInstanceOf();
    try {
      // Error output is merged into the read stream, so its lines are logged too and cannot fill
      // an unread pipe.
      Process p = new ProcessBuilder("dspmqver").redirectErrorStream(true).start();
      BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
      String line;
      while ((line = in.readLine()) != null) {
        logger.log("CS", "dspmqver: " + line, 'V');
        // Only the first colon splits, so "DataPath: C:\data" gives name "DataPath" and value
        // "C:\data"; later colons stay in the value.
        int colon = line.indexOf(':');
        if (colon < 0) {
          continue;
        }
        String name = line.substring(0, colon).trim();
        String value = line.substring(colon + 1).trim();
        if (name.equals("Version")) {
          mq_ver = value;
        } else if (name.equals("InstPath")) {
          install_directory = value;
        } else if (name.equals("DataPath")) {
          mq_directory = value;
        }
      }
      in.close();
      p.waitFor();
    } catch (Exception e) {
      error = "cannot run dspmqver: " + e.getMessage();
      return;
    }
    // Success is judged only by these three values, not by the command's exit code.
    if (mq_ver == null || install_directory == null || mq_directory == null) {
      error = "dspmqver gave no Version, InstPath or DataPath";
    } else {
      // For example, InstPath /opt/mqm gives /opt/mqm/bin on a Unix system.
      exe_directory = install_directory + File.separator + "bin";
    }
  }

  public boolean isOk() {
    return error == null;
  }

  public String getError() {
    return error;
  }

  public String getMq_ver() {
    return mq_ver;
  }

  public String getInstall_directory() {
    return install_directory;
  }

  public String getExe_directory() {
    return exe_directory;
  }

  public String getMq_directory() {
    return mq_directory;
  }

  /**
   * The queue managers of DataPath/mqs.ini; throws when it cannot be read.
   */
  public ArrayList getQm_list() throws Exception {
    // The file is read anew on each call.
    return new MqIniFile(mq_directory + File.separator + "mqs.ini", logger).getQueueManagers();
  }
}
