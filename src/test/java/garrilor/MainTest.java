/*
 * Builds a data folder of mqs.ini, qm.ini, error logs and a trace file, runs whole collections
 * against it and checks the zip's entries, the files left in the run folder and the exit code and
 * standard error. Each test gets fresh data and work folders from setUp.
 */
package garrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Whole runs of the start class in a JVM of their own, with stubs/ on PATH and a data directory
 * of two queue managers: QM1 with a qm.ini and error logs, QM2 with neither.
 */
public class MainTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File data;
  private File work;
  private int exit;
  private String stdout;
  private String stderr;

  @Before
  public void setUp() throws Exception {
    data = tmp.newFolder("data");
    work = tmp.newFolder("work");
    // QM1's data path comes from Prefix plus qmgrs/QM1, and QM2's is given directly as DataPath.
    write("mqs.ini", "AllQueueManagers:\nQueueManager:\n   Name=QM1\n   Prefix=" + data + "\n   Directory=QM1\n"
        + "QueueManager:\n   Name=QM2\n   DataPath=" + data + "/qmgrs/QM2\n   Directory=QM2\n");
    write("qmgrs/QM1/qm.ini", "Log:\n   LogPath=/logs/QM1/\n");
    write("qmgrs/QM1/errors/AMQERR01.LOG", "qm error");
    write("errors/AMQERR01.LOG", "error");
    // The trace file belongs to the trace section only, so default runs must leave it out.
    write("trace/old/AMQ1.TRC", "trace");
    new File(data, "qmgrs/QM2").mkdirs();
  }

  private File write(String name, String text) throws Exception {
    File file = new File(data, name);
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
    return file;
  }

  private String definitions(String sections) throws Exception {
    return write("definitions.xml", "<BODY>" + sections + "</BODY>").getPath();
  }

  private void run(String... args) throws Exception {
    // A separate JVM lets System.exit codes and standard output be observed; it needs compiled
    // classes in target/classes.
    List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
        "-cp", "target/classes", "garrilor.Main", "-workdirectory", work.getPath()));
    cmd.addAll(Arrays.asList(args));
    ProcessBuilder pb = new ProcessBuilder(cmd);
    // The stubs folder comes first on PATH, so the stub dspmqver and other stub commands answer
    // before any real ones.
    pb.environment().put("PATH", new File("stubs").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
    pb.environment().put("MQ_DATA_PATH", data.getPath());
    // These values come back as MQD:: and MQ:: in substitutesTokensPerQueueManager.
    pb.environment().put("MQ_INSTALLATION_PATH", "/inst");
    File out = tmp.newFile();
    File err = tmp.newFile();
    Process p = pb.redirectOutput(out).redirectError(err).start();
    exit = p.waitFor();
    stdout = Files.readString(out.toPath()).trim();
    stderr = Files.readString(err.toPath());
  }

  private Set<String> entries() throws Exception {
    Set<String> names = new TreeSet<>();
    // stdout holds the zip path that Main printed.
    try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(stdout)) {
      zip.stream().forEach(e -> names.add(e.getName()));
    }
    return names;
  }

  private String folderFile(String name) throws Exception {
    // The run folder is kept after zipping; its path is the zip path without ".zip".
    return Files.readString(new File(stdout.replaceAll("\\.zip$", ""), name).toPath());
  }

  private String full(String name) {
    // The entry name ZipFile makes from a full path: "/tmp/x/data/mqs.ini" gives
    // "tmp/x/data/mqs.ini".
    return new File(data, name).getAbsolutePath().substring(1);
  }

  @Test
  public void collectsDefaultSectionsIntoZip() throws Exception {
    run();
    assertEquals(stderr, 0, exit);
    Set<String> names = entries();
    for (String name : new String[] {"console.log", "dspmqver.stdout", "ls_QM1.stdout", "ls_QM2.stdout",
        full("mqs.ini"), full("errors/AMQERR01.LOG"), full("qmgrs/QM1/qm.ini"), full("qmgrs/QM1/errors/AMQERR01.LOG")}) {
      assertTrue(name + " in " + names, names.contains(name));
    }
    // The trace section is not a default section.
    assertFalse(names.contains(full("trace/old/AMQ1.TRC")));
    assertTrue(folderFile("dspmqver.stdout").contains("DataPath:    " + data));
    assertTrue(folderFile("ls_QM2.stdout").contains(data + "/qmgrs/QM2"));
    // Each queue manager gets its own ls command, so QM1's listing does not reach QM2.
    assertFalse(folderFile("ls_QM1.stdout").contains("QM2"));
  }

  @Test
  public void sectionOptionChoosesSections() throws Exception {
    // A named section runs only sections carrying that name, so default commands such as dspmqver
    // are skipped.
    run("-section", "trace");
    Set<String> names = entries();
    assertTrue(names.contains(full("trace/old/AMQ1.TRC")));
    assertFalse(names.contains("dspmqver.stdout"));
    run("-section", "all");
    names = entries();
    assertTrue(names.contains(full("trace/old/AMQ1.TRC")));
    assertTrue(names.contains("dspmqver.stdout"));
    run("-section", "other", "-inputfile", definitions(
        "<COMMANDS platform='Linux' section='trace, other'><COMMAND name='echo' output='listed'/></COMMANDS>"));
    assertTrue(entries().contains("listed.stdout"));
  }

  @Test
  public void qmListLimitsQueueManagers() throws Exception {
    // QMX names no queue manager and is ignored; the space after the comma is trimmed.
    run("-qmlist", "QM2, QMX");
    Set<String> names = entries();
    assertTrue(names.contains("ls_QM2.stdout"));
    assertFalse(names.contains("ls_QM1.stdout"));
    // Files of excluded queue managers are not copied either.
    assertFalse(names.contains(full("qmgrs/QM1/qm.ini")));
  }

  @Test
  public void demoModeOnlyLogs() throws Exception {
    run("-demo");
    assertEquals(stderr, 0, exit);
    // Only console.log is really written, so it is the zip's single entry.
    assertEquals(Collections.singleton("console.log"), entries());
    String console = folderFile("console.log");
    // The logged command already shows the substituted data path.
    assertTrue(console.contains("would run ls -lR " + data + "/qmgrs/QM1"));
    assertTrue(console.contains("would add " + data + "/mqs.ini"));
  }

  @Test
  public void substitutesTokensPerQueueManager() throws Exception {
    // The name Q&1 shows how SQM:: differs from QM::, since the & becomes _.
    write("mqs.ini", "AllQueueManagers:\nQueueManager:\n   Name=Q&1\n   DataPath=" + data + "/q1\n   Directory=Q&1\n");
    write("q1/qm.ini", "Log:\n   LogPath=/logs/q1\n");
    run("-inputfile", definitions("<COMMANDS platform='Linux'><COMMAND name='echo MQ::'"
        + " args='MQD:: QM:: SQM:: QML:: QMD:: WorkDir:: ZIP::' qm='*' output='sub_SQM::'/></COMMANDS>"));
    String folder = stdout.replaceAll("\\.zip$", "") + "/";
    // Traced: MQ:: is /inst, MQD:: is data, QM:: is Q&1, SQM:: is Q_1, QML:: is /logs/q1, QMD:: is
    // data/q1, and WorkDir:: and ZIP:: both become the run folder with a trailing '/'.
    assertEquals("/inst " + data + " Q&1 Q_1 /logs/q1 " + data + "/q1 " + folder + " " + folder + "\n",
        folderFile("sub_Q_1.stdout"));
  }

  @Test
  public void brokenDefinitionsStopTheRun() throws Exception {
    String[][] cases = {
      {"<COMMANDS platform='Linux'/>", "unexpected <COMMANDS> tag"},
      {"<BODY><X/></BODY>", "unknown </X> tag"},
      {"<BODY><COMMANDS platform='Linux' colour='red'/></BODY>", "unrecognised attribute on <commands> tag"},
    };
    for (String[] c : cases) {
      run("-inputfile", write("bad.xml", c[0]).getPath());
      assertNotEquals(0, exit);
      assertTrue(stderr, stderr.contains(c[1]));
    }
  }

  @Test
  public void commandPastTimeoutIsStopped() throws Exception {
    long start = System.currentTimeMillis();
    run("-timeout", "1", "-inputfile", definitions("<COMMANDS platform='Linux'>"
        + "<COMMAND name='sleep' args='30' output='slow'/><COMMAND name='echo' args='next' output='next'/></COMMANDS>"));
    // The 20-second bound shows that sleep 30 was stopped, not waited for.
    assertTrue(System.currentTimeMillis() - start < 20000);
    // The command after the stopped one still runs.
    assertEquals("next\n", folderFile("next.stdout"));
    assertTrue(folderFile("console.log").contains("stopped after 1 seconds: sleep 30"));
  }

  @Test
  public void badCommandLineCollectsNothing() throws Exception {
    // These cover an unknown option, a non-numeric timeout and a timeout with no value.
    for (String[] args : new String[][] {{"-bogus", "x"}, {"-timeout", "soon"}, {"-timeout"}}) {
      run(args);
      assertNotEquals(0, exit);
      assertTrue(stderr, stderr.contains("usage:"));
      // Arguments are parsed before the run folder is made, so the work folder stays empty.
      assertEquals(0, work.list().length);
    }
  }
}
