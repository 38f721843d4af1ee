/*
 * Builds the youxin endpoint address from a local host and port 8083.
 */
package com.file.common.webhelp;

public class Webutil {
    //本地host
    public static final String Host = "http://localhost:";

    public static final String Port = "8083";

    public static final String youxin = Host + Port + "/youxin/youxin1?";

}
