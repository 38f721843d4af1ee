/*
 * Plain data holder for a user's id and avatar address, read and written as bean properties
 * through its getters and setters.
 */
package com.file.common.model;

/**
 * 发送给有信的用户信息
 */
public class UserVo {

    private String userId;
    // 头像地址
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
