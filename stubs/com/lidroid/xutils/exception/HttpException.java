package com.lidroid.xutils.exception;

/**
 * Stands in for xUtils 2's HTTP failure: the HTTP status (0 when no answer came) and the reason.
 */
public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
