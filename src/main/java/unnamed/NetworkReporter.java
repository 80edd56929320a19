/*
 * Builds a form-encoded POST body holding the platform SDK level and the device model, sends it as
 * UTF-8 and drains the reply. This happens in reaction to events delivered through the EventBus
 * registration made in the constructor.
 */
package unnamed;

import android.os.Build;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.szqd.shanji.core.client.IShanJiConstants;

public final class NetworkReporter {

  /**
   * Registers on the default EventBus, so each CheckInEvent posted afterwards sends one report on a
   * background thread.
   */
  public NetworkReporter() {
    EventBus.getDefault().register(this);
  }

  // posts device info to the report endpoint; the response is read and discarded
  public final void onEventBackgroundThread(CheckInEvent event) {
    HttpURLConnection conn = null;
    URL url;
    try {
      url = new URL(IShanJiConstants.url("https://api.notes.example") + "/si/nlci");
      conn = (HttpURLConnection) url.openConnection();
      StringBuffer params = new StringBuffer();
      params.append("a=1").append("&c=").append(Build.VERSION.SDK_INT).append("&d=").append(Build.MODEL)
          .append("&z=YOUR_APP_KEY");
      conn.setRequestMethod("POST");
      // setDoOutput must be on before getOutputStream is called, or writing the body fails.
      conn.setDoOutput(true);
      conn.setDoInput(true);
      byte[] data = params.toString().getBytes("utf8");
      OutputStream out = conn.getOutputStream();
      out.write(data);
      out.flush();
      out.close();
      // Reading the input stream completes the exchange; the returned text is not used.
      readResponse(conn);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Disconnects whether or not the request succeeded.
      if (conn != null)
        conn.disconnect();
    }
  }

  private static String readResponse(HttpURLConnection conn) throws IOException {
    BufferedInputStream in = null;
    try {
      in = new BufferedInputStream(conn.getInputStream());
      // Reads in 1024-byte chunks until read returns -1 at end of stream.
      byte[] buffer = new byte[1024];
      int len;
      StringBuffer builder = new StringBuffer();
      while ((len = in.read(buffer)) != -1) {
        builder.append(new String(buffer, 0, len, "utf8"));
      }
      return builder.toString();
    } finally {
      // The stream is closed even when reading throws, and the exception still reaches the caller.
      if (in != null) {
        in.close();
      }
    }
  }
}
