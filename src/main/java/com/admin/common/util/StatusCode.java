/*
 * Wraps four status numbers, 401 through 404, each readable as an Integer through getStatus.
 */
package com.admin.common.util;

/**
 * 状态码常量
 */
public enum StatusCode {
    STATUS_401(401),
    STATUS_402(402),
    STATUS_403(403),
    STATUS_404(404);

    private Integer status;
    StatusCode(int status) {
        this.status = status;
    }
    public Integer getStatus(){
       return status;
    }
}
