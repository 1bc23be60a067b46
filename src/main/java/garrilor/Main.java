/*
 * Bad arguments print the usage and exit with 2 before any folder exists. After that, logging goes
 * to the folder's console.log, and any failure is logged, printed to standard error and exits with
 * 1. The definitions are streamed through myHandler, which runs the commands and copies, and only
 * then is the folder itself zipped.
 */
package garrilor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import javax.xml.parsers.SAXParserFactory;

/**
 * Starts a run: finds the installation, runs the definitions file's commands and copies its files,
 * then packs the run folder into one zip file and prints its path.
 */
public class Main {

  public static void main(String[] args) throws Exception {
    Logger logger = new Logger();
    CommandLineArguments arguments;
    try {
      arguments = new CommandLineArguments(args);
    } catch (IllegalArgumentException e) {
      System.err.println(e.getMessage());
      System.err.println(CommandLineArguments.USAGE);
      System.exit(2);
      return;
    }
    if (arguments.getVerbose()) {
      logger.setVerboseMode();
    }
    ZipFolder folder = new ZipFolder(arguments.getWorkDirectory());
    logger.setFile(folder.toString());
    try {
      Registry registry = new Registry(folder, arguments.getDemoMode(), arguments.getQMList(), arguments.getTimeout());
      InputStream in = arguments.getInputFile() == null
        ? Main.class.getResourceAsStream("/definitions.xml")
        : new FileInputStream(arguments.getInputFile());
      ZipFile zip = new ZipFile(folder, logger);
      SAXParserFactory.newInstance().newSAXParser().parse(in, new myHandler(folder, registry, zip, arguments, logger));
      // The zip lies beside the folder, not in it, so it is never added into itself; entries are
      // named relative to the folder, such as console.log.
      zip.addFiles(new File(folder.toString()), true, false, true);
      zip.close();
      logger.close();
      // The zip path on standard output is the run's only result; MainTest reads it from there.
      System.out.println(zip);
    } catch (Exception e) {
      logger.log("Main", "ERROR: " + e);
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }
}
