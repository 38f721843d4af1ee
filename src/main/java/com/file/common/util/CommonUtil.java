/*
 * Static helper that makes random identifiers from UUID.randomUUID, using only lowercase hex
 * digits.
 */
package com.file.common.util;

import java.util.UUID;

/**
 * 通用工具类
 */
public class CommonUtil {

    // 生成32位不带连字符的uuid
    public static String getUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
