/*
 * Parses the arguments once in the constructor into fields whose defaults hold when an option is
 * absent; the getters only return them. Flags take no value. Every other option consumes the next
 * argument, so an option given last with nothing after it fails before it is even recognised.
 */
package garrilor;

/**
 * Reads the options of the command line. An unknown option, or a missing or non-numeric value,
 * throws IllegalArgumentException.
 */
public class CommandLineArguments {

  public static final String USAGE =
    "usage: java -jar garrilor-1.0.jar [-inputfile FILE] [-workdirectory DIR] [-section NAME|all]" +
    " [-qmlist QM1,QM2] [-timeout SECONDS] [-demo] [-v]";

  private String inputFile = null;
  /**
   * The run folder is made under this directory, the current one by default.
   */
  private String workDirectory = ".";
  private String section = "";
  private CommaSeparatedList qmList = null;
  /**
   * The number of seconds each single command may run.
   */
  private int timeout = 10;
  private boolean demoMode = false;
  private boolean verbose = false;

  public CommandLineArguments(String[] args) {
    for (int i = 0; i < args.length; i++) {
      String option = args[i];
      if (option.equals("-demo")) {
        demoMode = true;
      } else if (option.equals("-v")) {
        verbose = true;
      } else {
        // "-timeout" given last gets this message; "-bogus x" reaches the unknown-option message
        // only after x has been consumed.
        if (i + 1 >= args.length) {
          throw new IllegalArgumentException("ERROR: unknown option or missing value: " + option);
        }
        // The pre-increment also moves the loop past the value.
        String value = args[++i];
        if (option.equals("-inputfile")) {
          inputFile = value;
        } else if (option.equals("-workdirectory")) {
          workDirectory = value;
        } else if (option.equals("-section")) {
          section = value;
        } else if (option.equals("-qmlist")) {
          qmList = new CommaSeparatedList(value);
        } else if (option.equals("-timeout")) {
          try {
            // A signed number is accepted; "soon" ends up in the catch below.
            timeout = Integer.parseInt(value);
          } catch (NumberFormatException e) {
            throw new IllegalArgumentException("ERROR: -timeout needs a number of seconds: " + value);
          }
        } else {
          throw new IllegalArgumentException("ERROR: unknown option: " + option);
        }
      }
    }
  }

  /**
   * Null when -inputfile is not given: the definitions file shipped in the jar is used.
   */
  public String getInputFile() {
    return inputFile;
  }

  public String getWorkDirectory() {
    return workDirectory;
  }

  /**
   * "" when no -section is given.
   */
  public String getSection() {
    return section;
  }

  public boolean processAllSections() {
    // "ALL" or "All" select every section as well.
    return section.equalsIgnoreCase("all");
  }

  /**
   * Sections without a section attribute run only when no section, or all of them, is asked for.
   */
  public boolean processDefaultSections() {
    // For example, -section trace gives false, so sections without a section attribute are
    // skipped.
    return section.length() == 0 || processAllSections();
  }

  /**
   * Null when -qmlist is not given.
   */
  public CommaSeparatedList getQMList() {
    return qmList;
  }

  public int getTimeout() {
    return timeout;
  }

  public boolean getDemoMode() {
    return demoMode;
  }

  public boolean getVerbose() {
    return verbose;
  }
}
