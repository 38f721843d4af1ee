/*
 * Sends a form-encoded POST and parses the reply with json-lib into a JSON object. The connection
 * is opened, the whole body is written, and the full response is read into memory before parsing.
 */
package com.file.common.webhelp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONObject;

/*
 *发送http请求
 */
public class httpRequestHelp {

    // 以表单方式POST参数，返回应答的JSON
    public static JSONObject sendPost(String url, String param) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                // String.valueOf sends a null param as the text "null"; closing the stream
                // completes the request body before the response is read.
                out.write(String.valueOf(param).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return JSONObject.fromObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Connection and read failures surface as an unchecked exception so callers need no
            // throws clause. These include error statuses, which make getInputStream throw.
            throw new UncheckedIOException(e);
        }
    }
}
