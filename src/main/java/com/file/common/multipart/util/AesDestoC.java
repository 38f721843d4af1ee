/*
 * Encrypts text with single DES in CBC mode and PKCS5 padding under a fixed eight-byte key that
 * also serves as the IV, and returns the ciphertext as lowercase hexadecimal.
 */
package com.file.common.multipart.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 与有信服务器约定的DES加密
 */
public class AesDestoC {

    // 8位密钥，同时用作向量
    private static final String KEY = "yxAvatar";

    // DES/CBC/PKCS5Padding加密，返回十六进制字符串
    public static String EncodeDES(String data) throws Exception {
        byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(key));
        StringBuilder hex = new StringBuilder();
        // Each byte gives two digits, negative bytes included; for example, a 10-byte input pads
        // to 16 bytes and yields 32 characters.
        for (byte b : cipher.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
