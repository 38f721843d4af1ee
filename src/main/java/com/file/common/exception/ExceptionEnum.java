/*
 * Fixed error messages for business failures; each constant carries its text, which
 * DescribeException takes as its exception message.
 */
package com.file.common.exception;

/**
 * 异常信息枚举
 */
public enum ExceptionEnum {
    UNKNOW_ERROR("未知错误"),
    IMPORT_FILE_FORMAT_ERROR("导入文件格式错误，只能导入.xls或.xlsx文件"),
    IMPORT_FILE_NOT_FOUND_FIELD_ERROR("导入对象没有配置@ExcelColumn注解的属性");

    private String msg;

    ExceptionEnum(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
