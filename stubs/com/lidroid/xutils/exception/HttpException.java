// Stand-in for xUtils (com.lidroid.xutils), not served by any registry: error of an HttpUtils request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    /** HTTP status of the reply, or 0 when no reply came. */
    public int getExceptionCode() { return exceptionCode; }
}
