/*
 * Each run gets a new folder named from its start time plus a random suffix that
 * createTempDirectory appends, so two runs within the same second still get different folders, in
 * the form diagnostics_yyyyMMdd_HHmmss_ followed by that suffix.
 */
package garrilor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The folder of one run, made new under the work directory. Command outputs, registry exports
 * and console.log are written here, and ZipFile writes its zip beside it.
 */
public class ZipFolder {

  private String path;

  public ZipFolder(String workDirectory) throws IOException {
    String prefix = "diagnostics_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
    // The call throws when the work directory does not exist.
    path = Files.createTempDirectory(Paths.get(workDirectory).toAbsolutePath(), prefix).toString();
  }

  /**
   * The folder's absolute path, so that redirections built from it work from any directory.
   */
  public String toString() {
    return path;
  }
}
