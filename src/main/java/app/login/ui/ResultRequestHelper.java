/*
 * Queues a RequestInfo on the shared Volley queue and hands back the raw HttpResponse instead of
 * parsed JSON. parseNetworkResponse wraps the status, headers and body bytes without checking
 * them. Delivery chooses OK or BAD only by whether the status was 200. Volley errors reuse
 * JsonRequestHelper.toErrorResult, so their codes and messages match the JSON path.
 */
package app.login.ui;

import cn.m4399.login.union.support.AlResult;
import cn.m4399.login.union.support.network.RequestInfo;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

///
/// Send request from the request information, then parse the netresult, and callback
///
public class ResultRequestHelper {

    public void enqueue(RequestInfo ri,
                        ResultCallback<HttpResponse> callback) {
        // Called before the request is built, because the constructor reads its method and URL.
        ri.prepare();
        RequestHelper.requestQueue.add(new ResultRequest(ri, callback));
    }

    private static class ResultRequest extends Request<HttpResponse> {
        final RequestInfo requestInfo;
        final ResultCallback<HttpResponse> callback;

        ResultRequest(RequestInfo ri, ResultCallback<HttpResponse> callback) {
            super(
                    ri.getMethod(),
                    ri.getUrl(),
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            callback.onResult(new AlResult<>(JsonRequestHelper.toErrorResult(error)));
                        }
                    }
            );
            this.requestInfo = ri;
            this.callback = callback;
            setRetryPolicy(RequestHelper.retryPolicy);
        }

        @Override
        protected synchronized void deliverResponse(HttpResponse response) {
            // Only status 200 gives OK; any other status Volley lets through, for example 204, is
            // delivered as BAD with the response still attached.
            AlResult<HttpResponse> result = response.isStreaming() ?
                    new AlResult<>(AlResult.OK, response) : new AlResult<>(AlResult.BAD, response);
            callback.onResult(result);
        }

        @Override
        public Map<String, String> getHeaders() {
            // A fresh copy on each call, so the RequestInfo's map isn't changed through it.
            return new HashMap<>(requestInfo.getHeaders());
        }

        @Override
        protected Map<String, String> getParams() {
            return requestInfo.getParams();
        }

        @Override
        protected Response<HttpResponse> parseNetworkResponse(NetworkResponse response) {
            // This never fails, so every response that reaches parsing goes to deliverResponse and
            // never to the error listener.
            HttpResponse httpResponse = new HttpResponse();
            httpResponse.setStatusCode(response.statusCode)
                    .setStreaming(response.statusCode == 200) // HTTP_OK
                    .setHeaders(response.headers)
                    .setBody(response.data, response.data.length);
            httpResponse.logResponse();
            return Response.success(httpResponse,
                    HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}
