/*
 * Holds string constants used as Redis key names, key patterns and a request header name for user,
 * token and group lookups.
 */
package com.file.common.constants;

/**
 * The {0} in several keys is a slot to fill before use, so one pattern yields a separate key per
 * value.
 */
public class RedisKeyConst {
    /**
      * 兼容集团admin用户token
     */
    public  static final String USER_TOKEN_COOKIE = "USER_TOKEN_COOKIE";
    /**
     * admin用户信息
     */
    public static final String USER_SESSION_KEY_ADMIN = "USER_SESSION_KEY_ADMIN";
    /**
     * 用户信息KEY
     */
    public static final String USER_INFO_KEY = "USER-INFO-{0}";

    /**
     * 用户信息KEY
     */
    public static final String USER_INFO_KEY_ID = "USER-INFO-ID-{0}";

    /**
     * header Authorization
     */
    public static final String AUTHORIZATION = "Authorization";

    /**
     * 用户组
     */
    public static final String GROUP_USER_MAP = "GROUP-USER-{0}";

    /**
     * 精灵组
     */
    public static final String AGENT_TOKEN_GROUP_MAP = "AGENT-TOKEN-GROUP";
}
