/*
 * Checks only that each FtpException factory's text names the method, the server and the detail it
 * was given.
 */
package garrilor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FtpExceptionTest {

  @Test
  public void factoriesNameMethodServerAndDetail() {
    FtpException ftp = new FtpException();
    Exception[] all = {
      ftp.ftpConnectException("connect", "host1", "refused"),
      ftp.ftpStateException("connect", "host1", " refused"),
      ftp.ftpLoginException("connect", "host1", "user1", "refused"),
      ftp.ftpProtocolException("connect", "host1", "refused"),
      ftp.ftpFileException("connect", "host1", "refused"),
      ftp.ftpStateTransfer("connect", "host1", "file1", "refused"),
    };
    for (Exception e : all) {
      String text = e.toString();
      // contains still finds "refused" in the detail " refused", whose leading space is allowed.
      assertTrue(text, text.contains("connect") && text.contains("host1") && text.contains("refused"));
    }
  }
}
