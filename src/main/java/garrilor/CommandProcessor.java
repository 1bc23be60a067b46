/*
 * Each call starts one shell, waits for it and logs its exit code, a timeout or a start failure;
 * nothing is thrown, so a caller's next command always runs. The shell's own output is discarded,
 * so a command keeps output only through redirections in its line, which land in the run folder.
 */
package garrilor;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Runs one command line through the platform shell, in the run folder, so that the redirections
 * in the line write there. In demo mode the line is only logged.
 */
public class CommandProcessor {

  private static final String CLASSNAME = "CommandProcessor";
  private ZipFolder folder;
  private boolean demoMode;
  private String osName;
  private Logger logger;

  public CommandProcessor(ZipFolder folder, boolean demoMode, String osName, Logger logger) {
    this.folder = folder;
    this.demoMode = demoMode;
    this.osName = osName;
    this.logger = logger;
  }

  /**
   * Waits at most timeoutSeconds, then stops the command and what it started.
   */
  public void run(String cmd, int timeoutSeconds) {
    if (demoMode) {
      logger.log(CLASSNAME, "demo mode: would run " + cmd);
      return;
    }
    logger.log(CLASSNAME, "running " + cmd);
    ProcessBuilder pb;
    // Any other name, not only Unix ones, uses sh.
    if (osName.equals("Windows")) {
      // cmd /c drops the first and last quote of a line that starts with one, so the line is
      // quoted once more to reach cmd as written.
      pb = new ProcessBuilder("cmd", "/c", "\"" + cmd + "\"");
    } else {
      pb = new ProcessBuilder("sh", "-c", cmd);
    }
    pb.directory(new File(folder.toString()));
    pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
    pb.redirectError(ProcessBuilder.Redirect.DISCARD);
    try {
      Process p = pb.start();
      // Closing input makes a command that reads input see its end at once instead of waiting
      // until the timeout.
      p.getOutputStream().close();
      if (p.waitFor(timeoutSeconds, TimeUnit.SECONDS)) {
        logger.log(CLASSNAME, "exit code " + p.exitValue() + " from " + cmd);
      } else {
        // Descendants are found through the shell's process, so they are stopped while it still
        // lives, and before it.
        p.descendants().forEach(ProcessHandle::destroyForcibly);
        p.destroyForcibly();
        logger.log(CLASSNAME, "Error: stopped after " + timeoutSeconds + " seconds: " + cmd);
      }
    } catch (Exception e) {
      logger.log(CLASSNAME, "Error: cannot run " + cmd + ": " + e.getMessage());
    }
  }
}
