/*
 * One ZipOutputStream opened in the constructor receives every add, so all adds must come before
 * close, and entries appear in the order they are added. Both public adds end in the private
 * addFile, which makes the entry name and, when copy is false, only logs.
 */
package garrilor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The zip of one run, written beside its folder as folder.zip.
 */
public class ZipFile {

  private static final String CLASSNAME = "ZipFile";
  private String path;
  private ZipOutputStream out;
  private Logger logger;

  public ZipFile(ZipFolder folder, Logger logger) throws IOException {
    // For example, folder W/diagnostics_X gives W/diagnostics_X.zip.
    this.path = folder.toString() + ".zip";
    this.logger = logger;
    out = new ZipOutputStream(new FileOutputStream(path));
  }

  /**
   * With fullPath the entry is named by the file's full path, otherwise by its name alone. When
   * copy is false the file is only logged. Throws when the file cannot be read.
   */
  public void addFile(String path, boolean copy, boolean fullPath) throws Exception {
    File file = new File(path);
    addFile(file, fullPath ? file.getAbsolutePath() : file.getName(), copy);
  }

  /**
   * Adds each file of the folder, and of its subfolders when recursive. Entries are named by full
   * path, or else relative to the folder. A failure is logged and the rest are still added.
   */
  public void addFiles(File folder, boolean copy, boolean fullPath, boolean recursive) {
    addFiles(folder, fullPath ? folder.getAbsolutePath() : "", copy, recursive);
  }

  private void addFiles(File folder, String name, boolean copy, boolean recursive) {
    File[] files = folder.listFiles();
    if (files == null) {
      logger.log(CLASSNAME, "Error: cannot list folder " + folder);
      return;
    }
    for (int i = 0; i < files.length; i++) {
      // An empty name gives bare names, so folder/sub/a.log becomes sub/a.log.
      String entry = name.length() > 0 ? name + "/" + files[i].getName() : files[i].getName();
      // Folders get no entry of their own, so an empty folder leaves no trace in the zip.
      if (files[i].isDirectory()) {
        if (recursive) {
          addFiles(files[i], entry, copy, recursive);
        }
        continue;
      }
      try {
        addFile(files[i], entry, copy);
      } catch (Exception e) {
        logger.log(CLASSNAME, "Error: file copying has failed: " + e.getMessage());
      }
    }
  }

  private void addFile(File file, String entry, boolean copy) throws IOException {
    // Entries use '/' and no drive colon, and have no leading separator.
    entry = entry.replace('\\', '/').replace(":", "");
    // For example, "C:\mq\x.log" becomes "C/mq/x.log", and "/var/mqm/mqs.ini" becomes
    // "var/mqm/mqs.ini".
    while (entry.startsWith("/")) {
      entry = entry.substring(1);
    }
    if (!copy) {
      logger.log(CLASSNAME, "demo mode: would add " + file + " as " + entry);
      return;
    }
    // The file is opened before its entry is started, so an unreadable file leaves no empty entry
    // behind.
    FileInputStream in = new FileInputStream(file);
    try {
      out.putNextEntry(new ZipEntry(entry));
      in.transferTo(out);
      out.closeEntry();
      logger.log(CLASSNAME, "added " + file + " as " + entry);
    } finally {
      in.close();
    }
  }

  public void close() throws IOException {
    out.close();
  }

  public String toString() {
    return path;
  }
}
