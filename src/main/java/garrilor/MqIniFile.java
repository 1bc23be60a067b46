/*
 * Parses an mqs.ini style file and builds a QM for each QueueManager stanza, with its name, data
 * path, directory, installation name and log path. The constructor does all the work: a
 * line-by-line state machine collects one stanza's attributes at a time. When the next stanza
 * starts, or the file ends, addQm turns the collected values into a QM. addQm reads the log path
 * from that queue manager's qm.ini through QmIniFile and falls back to the LogDefaults path.
 * getQueueManagers then hands out the finished list.
 */
package garrilor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MqIniFile {

  public static final String SHORT_COPYRIGHT_STRING = 
    "(c) Copyright IBM Corporation 2005, 2011";
 
  public static final String SCCSID = 
    "@(#) com.ibm.mq.tools.ras/src/garrilor/MqIniFile.java, clienttools, k000, k000-L111005.1  1.14 11/08/17 14:13:35";
  public static final String LONG_COPYRIGHT_STRING =
    "Licensed Materials - Property of IBM 63H9336 " + 
    "(c) Copyright IBM Corp. 2005, 2008. All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  private Logger logger;
  private ArrayList qm_list;

  public MqIniFile(String filename, Logger logger) throws Exception {

    this.logger = logger;
    this.qm_list = new ArrayList();

    logger.log("MqIniFile","opening file " + filename);
    BufferedReader in = new BufferedReader(new FileReader(filename));

    // Once state 2 is reached, no line moves the parser back to state 1, so a LogDefaults: stanza
    // takes effect only if it comes before the first QueueManager: stanza.
    int state = 0;
    boolean ok = true;

    // found_qm stops the end-of-file step from adding an empty queue manager when the file has no
    // QueueManager: stanza.
    boolean found_qm = false;
    String qm_name = "";
    String qm_prefix = "";
    String qm_datapath = "";
    String qm_library = "";
    String qm_directory = "";
    String default_log = "";
    String qm_installation = "";

    while (ok) {
      String line = in.readLine();
      // A null from readLine sets state 4 before the switch, so the null line is never compared
      // and case 4 ends the loop.
      if ( line == null ) {
        state = 4;
      } else {
        line = line.trim();
      }
      switch(state) {
      case 0: // looking for AllQueueManagers:
        // Lines are trimmed and compared ignoring case, so "  allqueuemanagers:" also matches.
        if ( 0 == line.compareToIgnoreCase("AllQueueManagers:")) {
          state = 1;
          continue;
        }
        continue;
      case 1: // Looking for QueueManager or LogDefaults
        if ( 0 == line.compareToIgnoreCase("QueueManager:") ) {
          found_qm = true;
          state = 2;
          continue;
        }
        if ( 0 == line.compareToIgnoreCase("LogDefaults:") ) {
          state = 3;
          continue;
        }
        continue;
      case 2: // Found a QueueManager so do all it's attributes
        {   
          // Group 1 is greedy, so the split falls at the last '=': "a=b=c" gives key "a=b" and
          // value "c". A key written with spaces, as in "Name = QM1", gives "Name ", which matches
          // no attribute.
          Pattern pattern = Pattern.compile("\\s*(.+)=(.+)\\s*");
          Matcher matcher = pattern.matcher(line);
          if ( matcher.matches() ) {
            logger.log("MqIniFile","found " + line);
            if ( 0 == matcher.group(1).compareToIgnoreCase("Name") ) {
              qm_name = matcher.group(2);
            } else if ( 0 == matcher.group(1).compareToIgnoreCase("Prefix") ) {
              qm_prefix = matcher.group(2);
            } else if ( 0 == matcher.group(1).compareToIgnoreCase("DataPath") ) {
              qm_datapath = matcher.group(2);
            } else if ( 0 == matcher.group(1).compareToIgnoreCase("Library") ) {
              qm_library = matcher.group(2);
            } else if ( 0 == matcher.group(1).compareToIgnoreCase("Directory") ) {
              qm_directory = matcher.group(2);
            } else if ( 0 == matcher.group(1).compareToIgnoreCase("InstallationName") ) {
              qm_installation = matcher.group(2);
            }
            state = 2; // Still looking for attributes
            continue;
          }
          // we didn't match a line of type name=value;
          if ( 0 == line.compareToIgnoreCase("QueueManager:") ) {
            // we've found a new queue manager, so process the data of the old queue manager
            logger.log("QM name: "+qm_name);
            logger.log("QM pre: "+qm_prefix);
            logger.log("QM data: "+qm_datapath);
            logger.log("QM Lib: "+qm_library);
            logger.log("QM Dir: "+qm_directory);
            logger.log("QM Inst: "+qm_installation);
            // Example: with Prefix=/var/mqm and Directory=QM1 on a '/' system, the data path
            // becomes /var/mqm/qmgrs/QM1.
            if ( qm_datapath.equals("") ) {
              // no datapath given in mqs.ini so calculate it
              qm_datapath = qm_prefix + File.separator + "qmgrs" + File.separator + qm_directory;
            }
            // Every queue manager gets the same default_log, so it must already be known. The
            // stanza fields are then cleared so no value carries into the next stanza, while
            // default_log stays shared.
            this.addQm(qm_name,qm_datapath,qm_library,qm_directory,qm_installation,default_log);
            qm_name = ""; // reset for next queue manager
            qm_datapath = "";
            qm_prefix = "";
            qm_library = "";
            qm_directory = "";
            qm_installation = "";
            state = 2; // Found new QM - Still looking for attributes
            
          }
          continue;
        }
      case 3: // Looking for LogDefaultPath
        {
          Pattern pattern = Pattern.compile("\\s*(.+)=(.+)\\s*");
          Matcher matcher = pattern.matcher(line);
          // Other LogDefaults attributes are skipped, and the parser stays in state 3, where
          // QueueManager: is not recognised, until a LogDefaultPath line appears.
          if ( matcher.matches() ) {
            if ( 0 == matcher.group(1).compareToIgnoreCase("LogDefaultPath") ) {
              default_log = matcher.group(2);
              state = 1;
            }
          }
          continue;
        }
      case 4:
        ok = false;
        // The same flush as at a new stanza header, without the reset, since parsing ends here.
        if ( found_qm ) {
            // end of file, so process the data of the last queue manager
            logger.log("QM name: "+qm_name);
            logger.log("QM pre: "+qm_prefix);
            logger.log("QM data: "+qm_datapath);
            logger.log("QM Lib: "+qm_library);
            logger.log("QM Dir: "+qm_directory);
            logger.log("QM Inst: "+qm_installation);
            if ( qm_datapath.equals("") ) {
              // no datapath given in mqs.ini so calculate it
              qm_datapath = qm_prefix + File.separator + "qmgrs" + File.separator + qm_directory;
            }
            this.addQm(qm_name,qm_datapath,qm_library,qm_directory,qm_installation,default_log);
        }
      }
    } // eof

    in.close();
  }

  /**
   * Builds one QM from a stanza's values and appends it to qm_list; it is called once per
   * QueueManager: stanza found.
   */
  private void addQm(String qm_name,
                     String qm_data,
                     String qm_library, // not used for now
                     String qm_directory,
                     String qm_installation,
                     String default_log) {
    
    String qm_log = "";
    try {
      // qm.ini is looked up directly under the data path; a missing file raises
      // FileNotFoundException, an IOException, which is caught here.
      qm_log = QmIniFile.getLogDirectory(qm_data+File.separator+"qm.ini",this.logger);
    } catch (IOException io) {
      logger.log("IO exception reading QM.ini");
      // but do nothing as the empty check below falls back to the default
    }
    // Reached when qm.ini is missing or unreadable, or has no LogPath under a Log: header.
    // Example: default /var/mqm/log and directory QM1 give /var/mqm/log/QM1.
    if (qm_log.equals("")) {
      logger.log("Failed to get log directory from QM.ini, using default");
      qm_log = default_log + File.separator + qm_directory;
    }
    logger.log("MqIniFile","adding qm: "+qm_name+", inst: "+qm_installation+", data: "+qm_data+", log: "+qm_log);
    // The directory name is passed as the mangled name, and QM trims trailing separators from the
    // log path.
    QM qm = new QM(qm_name,qm_data,qm_directory, qm_log, qm_installation);
    qm_list.add(qm);
  }

  /**
   * Returns the internal list itself, holding QM objects, so changes made by the caller alter this
   * object's list.
   */
  public ArrayList getQueueManagers() {
    return this.qm_list;
  }

}
