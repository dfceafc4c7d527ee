package com.welvaren.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * The answer of a synchronous request, read once with {@link #readString()}.
 */
public class ResponseStream {

    private final HttpResponse response;
    private final String charset;

    public ResponseStream(HttpResponse response, String charset) {
        this.response = response;
        this.charset = charset;
    }

    public int getStatusCode() {
        return response.getStatusLine().getStatusCode();
    }

    public String readString() throws IOException {
        HttpEntity entity = response.getEntity();
        return entity == null ? "" : EntityUtils.toString(entity, charset);
    }

    public void close() {
        try {
            EntityUtils.consume(response.getEntity());
        } catch (IOException e) {
            // nothing left to release
        }
    }
}
