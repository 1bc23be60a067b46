/*
 * Writes small ini and registry files into a temporary folder and checks the name, data path,
 * directory and log path found for each queue manager, including defaults, key choice and missing
 * exports.
 */
package garrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The readers of the queue manager lists: mqs.ini with qm.ini, and a Windows registry export.
 */
public class IniFileTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private Logger logger = new Logger();

  public IniFileTest() throws Exception {
  }

  private String write(String name, String text) throws Exception {
    File file = new File(tmp.getRoot(), name);
    // Names such as qmgrs/QM!1/qm.ini need their parent folders made first.
    file.getParentFile().mkdirs();
    // Registry exports are written as UTF-16, the encoding regedit uses for exports that begin
    // with "Windows Registry Editor Version 5.00".
    Files.writeString(file.toPath(), text, name.endsWith(".reg") ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8);
    return file.getPath();
  }

  private void assertQm(Object qm, String name, String data, String directory, String log) {
    QM q = (QM) qm;
    assertEquals(name, q.getName());
    assertEquals(data, q.getDataPath());
    // The mangled name must equal the Directory value.
    assertEquals(directory, q.getMangledName());
    assertEquals(log, q.getLogpath());
  }

  @Test
  public void mqsIniGivesDataAndLogPaths() throws Exception {
    String root = tmp.getRoot().getPath();
    write("qmgrs/QM!1/qm.ini", "Log:\n   LogPrimaryFiles=3\n   LogPath=/logs/QM1/\n");
    String ini = write("mqs.ini", "AllQueueManagers:\n   DefaultPrefix=/var/mqm\nLogDefaults:\n   LogDefaultPath=/logs\n"
        + "QueueManager:\n   Name=QM.1\n   Prefix=" + root + "\n   Directory=QM!1\n"
        + "QueueManager:\n   Name=QM2\n   DataPath=/data/QM2\n   Directory=QM2\n");
    ArrayList qms = new MqIniFile(ini, logger).getQueueManagers();
    assertEquals(2, qms.size());
    // QM.1 takes Prefix plus qmgrs/Directory, so DefaultPrefix is not used; its qm.ini LogPath
    // /logs/QM1/ loses the trailing slash.
    assertQm(qms.get(0), "QM.1", root + "/qmgrs/QM!1", "QM!1", "/logs/QM1");
    // QM2 has no qm.ini under /data/QM2, so its log path is LogDefaultPath plus Directory:
    // /logs/QM2.
    assertQm(qms.get(1), "QM2", "/data/QM2", "QM2", "/logs/QM2");
  }

  @Test
  public void registryExportGivesWorkPathAndQueueManagers() throws Exception {
    String key = "[HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\MQSeries\\CurrentVersion";
    String root = tmp.getRoot().getPath();
    write("QM1/qm.ini", "Log:\n   LogPath=/logs/QM1\n");
    write("QM10/qm.ini", "Log:\n   LogPath=/logs/QM10\n");
    String newReg = write("new.reg", "Windows Registry Editor Version 5.00\n\n"
        + "[HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\WebSphere MQ]\n\"WorkPath\"=\"C:\\\\mq data\"\n\n"
        + "[HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\WebSphere MQ\\Installation]\n\"WorkPath\"=\"C:\\\\other\"\n");
    String oldReg = write("old.reg", "Windows Registry Editor Version 5.00\n\n" + key + "]\n\"WorkPath\"=\"C:\\\\old\"\n\n"
        + key + "\\Configuration]\n\n" + key + "\\Configuration\\QueueManager]\n\n"
        + key + "\\Configuration\\QueueManager\\QM1]\n\"Name\"=\"QM1\"\n\"DataPath\"=\"" + root + "/QM1\"\n\"Directory\"=\"QM1\"\n\n"
        + key + "\\Configuration\\QueueManager\\QM10]\n\"Name\"=\"QM10\"\n\"DataPath\"=\"" + root + "/QM10\"\n\"Directory\"=\"QM10\"\n");

    WinRegistry reg = new WinRegistry(newReg, "HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\WebSphere MQ", logger);
    // Only the WorkPath directly under the given key counts, not the one in its Installation
    // subkey, and the doubled backslash is read as one.
    assertEquals("C:\\mq data", reg.getWork_path());

    ArrayList qms = new WinRegistry(oldReg, "HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\MQSeries", logger).getQueueManagers();
    assertEquals(2, qms.size());
    assertQm(qms.get(0), "QM1", root + "/QM1", "QM1", "/logs/QM1");
    // QM10 must stay separate from QM1 even though its key name starts with QM1's.
    assertQm(qms.get(1), "QM10", root + "/QM10", "QM10", "/logs/QM10");

    // For the older key, a missing export gives a null list instead of throwing.
    assertNull(new WinRegistry(root + "/none.reg", "HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\MQSeries", logger).getQueueManagers());
    try {
      new WinRegistry(root + "/none.reg", "HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\WebSphere MQ", logger);
      throw new AssertionError("a missing export of the new key must throw");
    } catch (FileNotFoundException expected) {
    }
  }
}
