/*
 * Reads a queue manager's qm.ini file and returns the LogPath value from its Log: stanza, or an
 * empty string when none is found.
 */
package garrilor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QmIniFile {

  public static final String SHORT_COPYRIGHT_STRING = 
    "(c) Copyright IBM Corporation 2005, 2011";
 
  public static final String SCCSID = 
    "@(#) com.ibm.mq.tools.ras/src/garrilor/QmIniFile.java, clienttools, k000, k000-L111005.1  1.1 11/08/17 14:20:27";
  
   public static final String LONG_COPYRIGHT_STRING = 
     "Licensed Materials - Property of IBM 63H9336 " + 
     "(c) Copyright IBM Corp. 2005, 2011. All Rights Reserved. " +
     "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   
   public static final String CLASSNAME="QmIniFile";
  
  public static String getLogDirectory(String filename, Logger logger) throws IOException {

    logger.log(CLASSNAME,"opening file " + filename);
    // The file is opened outside the try, so a missing file throws straight to the caller and
    // nothing needs closing.
    BufferedReader in = new BufferedReader(new FileReader(filename));

    try {
      int state = 0;
      boolean ok = true;
      boolean found_dir = false;
      String qm_logpath = "";

      // Reading stops at the first LogPath found or at end of file, so a later LogPath is never
      // seen.
      while (ok && !found_dir) {
        String line = in.readLine();
        if ( line == null ) {
          state = 4;
        } else {
          line = line.trim();
        }
        logger.log(CLASSNAME,"read line: " + line, 'V');
        // Blank lines and lines starting with # are skipped in every state; the null check lets
        // end of file reach case 4.
        if (line != null && (line.equals("") || line.startsWith("#"))) {
          // Just ignore blank lines, and comment lines
          continue;
        }
        switch(state) {
        case 0:
          if ( 0 == line.compareToIgnoreCase("Log:")) {
            state = 1;
          }
          continue;
        case 1: // Looking for LogPath
          {
            Pattern pattern = Pattern.compile("\\s*(.+)=(.+)\\s*");
            Matcher matcher = pattern.matcher(line);
            if ( matcher.matches() ) {
              // Example: after "Log:", a line "LogPrimaryFiles=3" is skipped while the parser
              // stays in state 1, and "LogPath=/var/mqm/log/QM1/" returns "/var/mqm/log/QM1/".
              if ( 0 == matcher.group(1).compareToIgnoreCase("LogPath") ) {
                qm_logpath = matcher.group(2);
                logger.log(CLASSNAME,"Found logpath ="+qm_logpath);
                found_dir = true;
              }
              continue;
            }
            // Any line that is not name=value ends the Log: stanza, so a later LogPath is read
            // only after another Log: header.
            state = 0;
            continue;
          }
        case 4: // end of file
          ok = false;
          continue;
        }
       } // eof
      return qm_logpath;
    } finally {
      // The reader is closed on both the return and the exception path.
      in.close();
    }
  }

 }
