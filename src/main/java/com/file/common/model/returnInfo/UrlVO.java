/*
 * Holds one url, the image address returned to callers.
 */
package com.file.common.model.returnInfo;

/**
 * 图片地址返回信息
 */
public class UrlVO {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
