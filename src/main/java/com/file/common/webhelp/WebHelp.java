/*
 * Hands a param string to httpRequestHelp.sendPost with the youxin address.
 */
package com.file.common.webhelp;

import net.sf.json.JSONObject;

/*
 *http请求
 */
public class WebHelp {
    public JSONObject saveImage(String param){
        return httpRequestHelp.sendPost(Webutil.youxin, param);
    }

}
