/*
 * Unchecked business exception whose message comes either from an ExceptionEnum entry's text or
 * straight from the caller.
 */
package com.file.common.exception;

/**
 * 业务异常
 */
public class DescribeException extends RuntimeException {

    public DescribeException(ExceptionEnum exceptionEnum) {
        super(exceptionEnum.getMsg());
    }

    public DescribeException(String message) {
        super(message);
    }
}
