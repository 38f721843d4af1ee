package com.file.common.constants;

/**
 * 通用常量值
 * 
 * @Title CommonConst.java
 * 
 */
public class CommonConst {
    //type和id连接用的连字符
    public final static String HYPHEN = "-&&&&-";

    /** 处理信息 */
    public final static String MESSAGE = "message";

    /** 用户登陆密钥 */
    public static final String REDIS_USER_SESSION_KEY = "REDIS_USER_SESSION_KEY";

    /** 用户登陆状态区分 */
    public static final String REDIS_MEMBER_SESSION_KEY = "REDIS-MEMBER-SESSION-KEY";

    /** cookie的最大持续时间 */
    public static final int MAX_INACTIVE_INTERVALIN_SECONDS = 60 * 30;

}
