/*
 * Sends form-encoded POST requests and plain GET requests over HttpURLConnection, and turns the
 * JSON bodies into objects with a Gson instance held by the client. Each client fixes its base URI
 * at construction from scheme, host and an optional port. httpPost appends a path to that base
 * URI, while httpPost2 takes an address without a scheme and prefixes the configured protocol.
 * post and post2 wrap those calls and parse the body with the client's Gson, which
 * setSerializeNulls can swap. Static helpers build form data and drain input streams into strings
 * or byte arrays.
 */
package org.eclipse.szqd.shanji.core.client;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import lombok.SneakyThrows;
import unnamed.LogUtil2;

/**
 * Shan Ji API client superclass
 *
 */
public class ShanJiClient {

    /**
     * Starts as the shared GsonUtils instance. setSerializeNulls replaces it, which changes later
     * post, post2 and parseJson calls on this client.
     */
    Gson gson;
    /**
     * Holds the scheme, "://", the host and, for a positive port, ":port". Every constructor ends
     * in the three-argument one that sets it.
     */
    protected final String baseUri;

    public static ShanJiClient createClient(String url) {
        try {
            URL parsed = new URL(url);
            return new ShanJiClient(parsed.getHost(), parsed.getPort(), parsed.getProtocol());
        } catch (IOException e) {
            // MalformedURLException is an IOException, so a bad address surfaces as an unchecked
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    public ShanJiClient(String host,int port,String schme){
        gson = GsonUtils.getGson();
        StringBuilder builder = new StringBuilder(schme).append("://").append(host);
        // A port of zero or below is omitted, so the scheme's default port applies.
        if (port > 0) {
            builder.append(':').append(port);
        }
        this.baseUri = builder.toString();
    }
    public static ShanJiClient createAttachClient(String host) {
        return new ShanJiClient(host,0);
    }


    /**
     * Create client for API host
     */
    public ShanJiClient() {
        // HOST_API follows the quicknote.server property when that property is set.
        this(IShanJiConstants.HOST_API);
    }

    /**
     * Create client for host
     *
     * @param host
     */
    public ShanJiClient(String host) {
        this(host, 0,IShanJiConstants.PROTOCOL_HTTPS);
    }

    /**
     * Create client for host
     *
     * @param host
     * @param port
     */
    public ShanJiClient(String host, int port) {
        this(host, port,IShanJiConstants.PROTOCOL_HTTPS);
    }

    /**
     * Create uri from path
     *
     * @param path
     * @return uri
     */
    public String createUri(String path) {
        // The path is joined by plain concatenation, so it must begin with "/", as the SEGMENT
        // constants do.
        return baseUri + path;
    }

    /**
     * @param serializeNulls whether or not to serialize nulls
     * @return this client
     */
    public ShanJiClient setSerializeNulls(boolean serializeNulls) {
        gson = GsonUtils.getGson(serializeNulls);
        return this;
    }

    /**
     * Serialize a parameter map to form-encoded request data
     *
     * @param object
     * @return request data
     * @throws IOException
     */
    @SneakyThrows
    protected String toJson(Object object) {
        try {
            // The cast expects a Map of String to String. The charset argument is passed along,
            // but the helper still encodes in UTF-8.
            String s = getRequestData((Map<String, String>) object, "utf-8").toString();
            Log.d("jdoe", s);
            return s;
        } catch (JsonParseException e) {
            // Wraps the parse error in an IOException; @SneakyThrows lets it escape although the
            // method declares no checked exception.
            IOException io = new IOException("Parse exception converting object to JSON");
            io.initCause(e);
            throw io;
        }
    }

    /**
     * Build form-encoded data from the given arguments; values are always encoded as UTF-8
     *
     * @param postArgs
     * @param encode
     * @return form-encoded data, empty on failure
     */
    public static StringBuffer getRequestData(Map<String, String> postArgs, String encode) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : postArgs.entrySet()) {
                // Null values become empty strings, and keys are appended without encoding. For
                // example, {a="x y", b=null} gives "a=x+y&b=&" before trimming. The pairs follow
                // the map's iteration order.
                stringBuffer.append(entry.getKey()).append("=").append(
                        URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "utf-8")).append("&");

            }
            // Drops the trailing "&". On an empty map this throws StringIndexOutOfBoundsException,
            // which the catch absorbs, so the result is an empty buffer.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return stringBuffer;
    }


    public <V> V parseJson(String json, Type type) {
        try {
            V fromJson = gson.fromJson(json, type);
            return fromJson;
        } catch (JsonParseException e) {
            // Replaces the Gson message with a fixed one and keeps the original error as the
            // cause.
            JsonParseException jsonParseException = new JsonParseException("数据出错");
            jsonParseException.initCause(e);
            throw jsonParseException;
        }
    }

    /**
     * Post the arguments to a path on the base URI and parse the response
     *
     * @param urlStr
     * @param postArgs
     * @param type
     * @param <V>
     * @return parsed response
     */
    public <V> V post(String urlStr, Map<String, String> postArgs, Type type) {
        // When the status is not 200, httpPost returns "", which Gson parses to null.
        return gson.fromJson(httpPost(urlStr, postArgs), type);
    }

    /**
     * Post the arguments to a full address without scheme and parse the response
     *
     * @param urlStr
     * @param postArgs
     * @param type
     * @param <V>
     * @return parsed response
     * @throws IOException
     */
    public <V> V post2(String urlStr, Map<String, String> postArgs, Type type) throws IOException {
        // As with post, a non-200 status yields "" and therefore a null result.
        return gson.fromJson(httpPost2(urlStr, postArgs), type);
    }


    /**
     * Post form-encoded arguments to a path on the base URI
     *
     * @return response body, or an empty string if the status is not 200
     */
    @SneakyThrows
    public String httpPost(String urlStr, Map<String, String> postArgs) {
        StringBuilder builder = new StringBuilder();
        // With no arguments the request body is sent empty.
        if (!postArgs.isEmpty()) {

            for (Map.Entry<String, String> item : postArgs.entrySet()) {
                builder.append(item.getKey()).append("=").append(
                        URLEncoder.encode(item.getValue() == null ? "" : item.getValue(), "utf-8")).append("&");
            }

            builder.deleteCharAt(builder.length() - 1);
        }
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(createUri(urlStr));
            urlConnection = (HttpURLConnection) url.openConnection();
            // Enabling output makes HttpURLConnection send the request as a POST.
            urlConnection.setDoOutput(true);
            // A connect or read that exceeds 10 seconds throws SocketTimeoutException, which is
            // rethrown below.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            // The body must be written before getResponseCode, because that call sends the
            // request.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(urlConnection.getOutputStream(), "utf-8");
            outputStreamWriter.write(builder.toString());
            outputStreamWriter.flush();
            outputStreamWriter.close();
            LogUtil2.logDebug(getClass().getName(), " response code : " + urlConnection.getResponseCode());
            // getResponseCode is read twice; the second call returns the status the connection
            // already received. Any other status falls through to the "" return after finally
            // disconnects.
            if (urlConnection.getResponseCode() == 200) {
                InputStream inputStream = urlConnection.getInputStream();

                byte[] readInputStream = readInputStream(inputStream);

                // Decoded with the platform default charset.
                String response = new String(readInputStream);

                Log.d(this.getClass().getName(), response);

                return response;
            }
        } catch (Exception e) {
            // Rethrown unchanged; @SneakyThrows lets checked exceptions pass without a throws
            // clause.
            throw e;
        } finally {
            if (urlConnection != null) {
                // Runs on success, on a non-200 status and on failure alike.
                urlConnection.disconnect();
            }
        }
        return "";
    }


    public String httpPost2(String urlStr, Map<String, String> postArgs) throws IOException {
        StringBuilder builder = new StringBuilder();
        if (!postArgs.isEmpty()) {

            for (Map.Entry<String, String> item : postArgs.entrySet()) {
                builder.append(item.getKey()).append("=").append(
                        URLEncoder.encode(item.getValue() == null ? "" : item.getValue(), "utf-8")).append("&");
            }

            builder.deleteCharAt(builder.length() - 1);
        }
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(IShanJiConstants.PROTOCOL_HTTPS + "://" + urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(urlConnection.getOutputStream(), "utf-8");
            outputStreamWriter.write(builder.toString());
            outputStreamWriter.flush();
            outputStreamWriter.close();
            LogUtil2.logDebug("mlee", " reesponse code : " + urlConnection.getResponseCode());
            if (urlConnection.getResponseCode() == 200) {
                InputStream inputStream = urlConnection.getInputStream();

                byte[] readInputStream = readInputStream(inputStream);
                String response = new String(readInputStream);

                return response;
            }
        } catch (Exception e) {
            // Prints the stack trace before passing the exception to the caller.
            e.printStackTrace();
            throw e;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return "";
    }

    /**
     * 从输入流中获取字符串
     *
     * @param inputStream
     * @return
     * @throws IOException
     */
    public static String readStringFromStream(InputStream inputStream) throws IOException {
        StringBuffer out = new StringBuffer();
        byte[] b = new byte[1024];
        try {
            // Reads up to 1024 bytes at a time until end of stream, decoding each chunk as UTF-8.
            // The finally block closes the stream even when a read throws.
            for (int n; (n = inputStream.read(b)) != -1; ) {
                out.append(new String(b, 0, n, "utf8"));
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return out.toString();
    }


    public static byte[] readInputStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Copies every chunk until read returns -1. The stream is closed only after a complete
        // read.
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * Read the body of a GET request to the given URL
     *
     * @param urlStr
     * @return response body, or null if the URL is malformed
     * @throws IOException
     */
    public String get(String urlStr) throws IOException {
        HttpURLConnection conn = null;
        LogUtil2.logDebug("jdoe", "url --> " + urlStr);

        byte[] buf = new byte[500];

        try {
            // Needs a full address with scheme, because the base URI is not applied. The
            // connection uses the default GET method.
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            // Uses 4-second limits, shorter than the 10 seconds used by the POST methods.
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(4000);
            InputStream in = new BufferedInputStream(conn.getInputStream());

            StringBuffer out = new StringBuffer();

            // Decodes each chunk of up to 500 bytes as UTF-8.
            for (int n; (n = in.read(buf, 0, 500)) != -1; )
                out.append(new String(buf, 0, n, "utf8"));

            return out.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return null;
    }

}
