/*
 * Builds the whole multipart body in a memory buffer, then posts it in one fixed-length request
 * and returns the reply as UTF-8 text. The form string is split on '&' and '=' and each value is
 * URL-decoded. Each file path is read fully into the same buffer, so large files raise memory use.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

import org.eclipse.szqd.shanji.core.client.ShanJiClient;

/**
 * Uploads a form as multipart/form-data: every field of the form-encoded body is sent as a text
 * part, and every name/path pair as a file part with the file's bytes.
 */
public class MultipartUploader {

    /**
     * Text-only form: with an empty file list, only the fields and the closing boundary are
     * written.
     */
    public String upload(String url, String body) throws IOException {
        return upload(url, body, Collections.<NameValuePair>emptyList());
    }

    /**
     * @return the response body, or an empty string if the status is not 200
     */
    public String upload(String url, String body, List<NameValuePair> files) throws IOException {
        // Four dashes plus the clock and nanoTime in hex, so each call gets its own boundary.
        String boundary = "----" + Long.toHexString(System.currentTimeMillis()) + Long.toHexString(System.nanoTime());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (body != null && body.length() > 0) {
            for (String pair : body.split("&")) {
                int i = pair.indexOf('=');
                // A pair with no '=' becomes a field with an empty value. For example, "a=1&b"
                // gives a="1" and b="". Names are written without decoding.
                String name = i < 0 ? pair : pair.substring(0, i);
                String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
                out.write(value.getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        for (NameValuePair file : files) {
            // Each pair's value is a file path. If a file cannot be opened, FileInputStream throws
            // before any request is sent.
            File f = new File(file.getValue());
            InputStream in = new FileInputStream(f);
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getName() + "\"; filename=\""
                    + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing delimiter is the boundary followed by "--". It is written even when there
        // are no parts.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        byte[] data = out.toByteArray();

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Sends the exact byte count as Content-Length instead of chunking, which is why the
            // body is built fully first.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.close();
            // Any status other than 200 yields "" rather than an exception. Connect and read
            // timeouts are 10 s and 30 s.
            if (conn.getResponseCode() == 200) {
                return new String(ShanJiClient.readInputStream(conn.getInputStream()), "UTF-8");
            }
            return "";
        } finally {
            // Runs on every path, including after an IOException.
            conn.disconnect();
        }
    }
}
