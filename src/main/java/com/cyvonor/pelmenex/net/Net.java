/*
 * Sends one PNG image plus text fields as a multipart/form-data POST and hands the parsed JSON
 * reply to the listener. Each call starts a new thread, so listener methods run off the caller's
 * thread, and UI work must be posted back. A non-200 status, a body that is not a JSON object, or
 * an I/O failure goes to onErrorResponse.
 */
package com.cyvonor.pelmenex.net;

import com.cyvonor.pelmenex.intf.net.HttpListener;
import com.cyvonor.pelmenex.log.MsgLoger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Multipart upload of one PNG file with text parts. Runs on its own thread and answers the
 * listener on that thread.
 */
public class Net {

    private static final String TAG = Net.class.getName();
    /**
     * Separates the parts, so the text values and file bytes must not contain this string or the
     * server will split the body early.
     */
    private static final String BOUNDARY = "----PelmeNexBoundary7MA4YWxkTrZu0gW";
    /**
     * Multipart framing uses CRLF line ends, not a bare newline.
     */
    private static final String LINE_END = "\r\n";

    public static void sendMultipart(final String url, final HashMap<String, String> params, final byte[] file,
                                     final HttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    // Each text part is a boundary line, its disposition header, a blank line,
                    // then the value. Names and values are written as UTF-8 without escaping.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        out.write(("--" + BOUNDARY + LINE_END
                                + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                                + LINE_END + entry.getValue() + LINE_END).getBytes(StandardCharsets.UTF_8));
                    }
                    // The file part always uses field name file and filename image.png, whatever
                    // the bytes hold.
                    out.write(("--" + BOUNDARY + LINE_END
                            + "Content-Disposition: form-data; name=\"file\"; filename=\"image.png\"" + LINE_END
                            + "Content-Type: image/png" + LINE_END + LINE_END).getBytes(StandardCharsets.UTF_8));
                    out.write(file);
                    // The closing boundary ends with two dashes; without it the server sees an
                    // unfinished body.
                    out.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    out.close();

                    // Reading the status completes the request. Codes of 400 and above carry their
                    // body on the error stream, which may be null, hence the null checks below.
                    int code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while (in != null && (n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                    if (in != null) {
                        in.close();
                    }
                    // Only 200 counts as success; any other code, including other 2xx codes, is
                    // reported as an error and its body is dropped.
                    if (code != HttpURLConnection.HTTP_OK) {
                        listener.onErrorResponse("upload failed: HTTP " + code);
                        return;
                    }
                    // Throws if the body is not a JSON object; the catch below then reports it as
                    // an error.
                    listener.onResponse(new JSONObject(body.toString("UTF-8")));
                } catch (Exception e) {
                    MsgLoger.e(TAG, "upload failed", e);
                    // getMessage may be null, so the listener can receive null.
                    listener.onErrorResponse(e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
