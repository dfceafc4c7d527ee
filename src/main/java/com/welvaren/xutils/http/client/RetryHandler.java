package com.welvaren.xutils.http.client;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

/**
 * Retries a request that failed on the way up to maxRetries times. A timeout or a failed TLS
 * handshake is not retried.
 */
public class RetryHandler implements HttpRequestRetryHandler {

    private final int maxRetries;

    public RetryHandler(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        if (exception == null || executionCount > maxRetries) {
            return false;
        }
        if (exception instanceof InterruptedIOException || exception instanceof SSLHandshakeException) {
            return false;
        }
        return exception instanceof NoHttpResponseException
                || exception instanceof UnknownHostException
                || exception instanceof SocketException;
    }
}
