package garrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoggerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Logs before and after setFile, so the file must also hold the lines written before it existed.
   */
  private List<String> logLines(boolean verbose) throws Exception {
    Logger logger = new Logger();
    if (verbose) {
      logger.setVerboseMode();
    }
    logger.log("A", "first");
    // A 'V' line is written only in verbose mode.
    logger.log("", "detail", 'V');
    logger.log("second");
    File dir = tmp.newFolder();
    logger.setFile(dir.getPath());
    logger.log("B", "third");
    logger.close();
    return Files.readAllLines(new File(dir, "console.log").toPath());
  }

  @Test
  public void consoleLogKeepsOrderAndVerboseLinesOnlyInVerboseMode() throws Exception {
    List<String> lines = logLines(false);
    assertEquals(3, lines.size());
    assertTrue(lines.get(0).endsWith("A:first"));
    assertTrue(lines.get(1).endsWith("second"));
    assertTrue(lines.get(2).endsWith("B:third"));
    lines = logLines(true);
    assertEquals(5, lines.size());
    // Verbose mode adds two lines, and the detail line is the third.
    assertTrue(lines.get(2).endsWith("detail"));
  }
}
