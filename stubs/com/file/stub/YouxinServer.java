/*
 * Stand-in for the Youxin server, which cannot be had here. JDK only, so it runs on its own as
 * `java stubs/com/file/stub/YouxinServer.java`. It listens on localhost:8083 at /youxin/youxin1
 * (Webutil.youxin), decrypts the form field youxinAction with AesDestoC's key, prints and accepts
 * ({"youxinResultStatus":"0"}) an updateAvatar action with a non-empty userId and avatar, and
 * answers status "1" for anything else.
 */
package com.file.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class YouxinServer {

    // AesDestoC的密钥，同时用作向量
    private static final String KEY = "yxAvatar";

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8083), 0);
        server.createContext("/youxin/youxin1", exchange -> {
            String status = "1";
            try {
                String body = read(exchange.getRequestBody());
                String action = decrypt(body.substring(body.indexOf("youxinAction=") + "youxinAction=".length()));
                // youxinActionData may come as a nested object or as an escaped JSON string
                action = action.replace("\\\"", "\"").replace("\\/", "/");
                String userId = field(action, "userId");
                String avatar = field(action, "avatar");
                if ("updateAvatar".equals(field(action, "youxinActionType")) && !userId.isEmpty() && !avatar.isEmpty()) {
                    System.out.println("updateAvatar: user " + userId + " avatar " + avatar);
                    status = "0";
                } else {
                    System.out.println("refused: " + action);
                }
            } catch (Exception e) {
                System.out.println("refused: " + e);
            }
            byte[] answer = ("{\"youxinResultStatus\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.out.println("Youxin server stand-in on http://localhost:8083/youxin/youxin1");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String decrypt(String hex) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(key));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    // 取JSON文本中字符串字段的值，没有时为空串
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }
}
