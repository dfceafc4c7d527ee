package com.welvaren.xutils.exception;

/**
 * A failed request. The code is the HTTP status when the server answered, and 0 when no answer
 * came (no network, unknown host, timeout, ...).
 */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
