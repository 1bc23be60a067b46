/*
 * Writes timestamped log lines to a console.log file and keeps them in memory until a directory is
 * given. The first Logger constructed becomes the shared instance that getInstanceOf returns, and
 * it returns null before that. Lines logged before setFile are buffered in store and written out
 * in order when setFile opens the file. After that, each line is printed and flushed at once.
 */
package garrilor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class Logger {

  public static final String SHORT_COPYRIGHT_STRING = 
    "(c) Copyright IBM Corporation 2005, 2008";
  public static final String SCCSID = 
    "@(#) com.ibm.mq.tools.ras/src/garrilor/Logger.java, clienttools, k000, k000-L111005.1  1.8 10/05/08 08:05:52";
  public static final String LONG_COPYRIGHT_STRING = 
    "Licensed Materials - Property of IBM 63H9336 " +
    "(c) Copyright IBM Corp. 2005, 2008. All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  private static Logger the_logger = null;
  private FileOutputStream out;
  private PrintStream ps = null;
  private ArrayList store;
  private boolean verboseMode;

  public boolean isVerboseMode() {
    return this.verboseMode;
  }

  public void setVerboseMode() {
    this.verboseMode = true;
    log("", "running in verbose mode ", Logger.DEFAULT);
  }

  public Logger() throws IOException {
    out = null;
    verboseMode = false;
    store = new ArrayList();
    // Only the first instance is recorded; later instances work on their own but getInstanceOf
    // never returns them.
    if (the_logger == null) {
      the_logger = this;
    }
  }

  public static Logger getInstanceOf() {
    return the_logger;
  }

  public void setFile(String path) throws Exception {
    // FileOutputStream opened with a plain path truncates any existing console.log in that
    // directory.
    out =
        new FileOutputStream(path + File.separator +
                             "console.log");
    ps = new PrintStream(out);
    Iterator it = store.iterator();
    while (it.hasNext()) {
      String s = (String)it.next();
      ps.println(s);
      ps.flush();
    }
    store.clear();
  }

  /**
   * These are private, so callers outside pass the literal character, as QmIniFile does with 'V'.
   */
  private static final char DEFAULT = 'N';
  private static final char VERBOSE = 'V';

  public void log(String class_name, String s, char type) {
    // Only the 'V' type is filtered: it logs only in verbose mode, and any other character always
    // logs.
    boolean ok = (type == VERBOSE && isVerboseMode()) || type != VERBOSE;
    
    if (ok) {
      String timeStamp = getDate();
      if (ps == null) {
        String line = class_name + ":" + s;
        // class_name must be non-null because its length is read; an empty name leaves out the
        // name prefix.
        if (class_name.length() > 0) {
          line = timeStamp + ":     " + class_name + ":" + s;
        } else {
          line = timeStamp + ":    " + s;
        }
        store.add(line);
      } else {
        ps.print(timeStamp + ":    ");
        if (class_name.length() > 0) {
          ps.print(class_name + ":");
        }
        ps.println(s);
        ps.flush();
      }
    }
  }

  public void log(String s) {
    log("", s, DEFAULT);
  }
  public void log(String class_name, String s) {
    log(class_name, s, DEFAULT);
  }
  
  /**
   * Throws if setFile was never called, because then no print stream exists to close.
   */
  public void close() throws Exception {
    if (ps != null) {
      ps.close();
      ps = null;
      out = null;
      store = null;
    } else {
      throw new Exception("ERROR: console file has not been opened");
    }
  }

  public String getDate() {
    return new Date().toString();
  }

}
