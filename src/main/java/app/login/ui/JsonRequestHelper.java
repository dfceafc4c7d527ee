/*
 * Sends a RequestInfo through the shared Volley queue and turns the answer into an AlResult for a
 * ResultCallback. A successful response body is parsed as a JSON object on Volley's worker thread,
 * and its HTTP status is kept on the request. Delivery then hands both to HttpResponse.parseResult
 * with the caller's result class. Any Volley error, including a body that isn't JSON, goes through
 * toErrorResult, which logs what it can and maps the error type to a fixed code and message
 * resource.
 */
package app.login.ui;

import cn.m4399.login.union.R;
import cn.m4399.login.union.support.AlResult;
import cn.m4399.login.union.support.network.RequestInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestHelper {
    /**
     * prepare runs before the request is built, because JsonRequest reads the method and URL in
     * its constructor and the headers and params later.
     */
    public <T extends ResultParser> void enqueue(RequestInfo ri,
                                                 Class<T> clazz, ResultCallback<T> callback) {
        ri.prepare();
        RequestHelper.requestQueue.add(new JsonRequest<>(ri, clazz, callback));
    }

    static AlResult<?> toErrorResult(VolleyError error) {
        error.printStackTrace();

        // networkResponse is present only when the server answered; it is logged with its decoded
        // body for debugging.
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            // A body that can't be decoded only skips the log; the exception is swallowed so the
            // mapping below still runs.
            try {
                String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers,
                        "UTF-8"));
                Logger.debug(
                        "\nVolleyError: %s, \n\tContent-length: %s \n\tNetworkTime(ms): %s " +
                                "\n\tHeaders:%s \n\tBody: %s",
                        response.statusCode, body.length(), error.getNetworkTimeMs(),
                        response.headers, body);
            } catch (Exception ignored) {
            }
        } else {
            Logger.debug("VolleyError: NetworkTime %s ms", error.getNetworkTimeMs());
        }

        if (error instanceof AuthFailureError) {
            return new AlResult<>(181,
                    false, R.string.m4399_network_error_auth_failure);
        }
        if (error instanceof ClientError) {
            return new AlResult<>(182,
                    false, R.string.m4399_network_error_client);
        }
        // In Volley, NoConnectionError is a subclass of NetworkError, so it is tested first;
        // otherwise it would map to 183.
        if (error instanceof NoConnectionError) {
            return new AlResult<>(184,
                    false, R.string.m4399_network_error_no_connection);
        }
        if (error instanceof NetworkError) {
            return new AlResult<>(183,
                    false, R.string.m4399_network_error_network);
        }
        if (error instanceof ParseError) {
            return new AlResult<>(185,
                    false, R.string.m4399_network_error_parse);
        }
        // In Volley, ClientError extends ServerError, which is why ClientError is tested above; a
        // plain ServerError lands here as 186.
        if (error instanceof ServerError) {
            return new AlResult<>(186,
                    false, R.string.m4399_network_error_server);
        }
        if (error instanceof TimeoutError) {
            return new AlResult<>(187,
                    false, R.string.m4399_network_error_timeout);
        }

        // A VolleyError of any other type gets 188.
        return new AlResult<>(188,
                false, R.string.m4399_network_error_normal);
    }


    private static class JsonRequest<T extends ResultParser> extends Request<JSONObject> {
        /**
         * HTTP status of the last parsed response, written in parseNetworkResponse and read in
         * deliverResponse.
         */
        int statusCode;
        final RequestInfo requestInfo;
        final Class<T> clazz;
        final ResultCallback<T> callback;

        JsonRequest(RequestInfo ri, Class<T> clazz, ResultCallback<T> callback) {
            super(
                    ri.getMethod(),
                    ri.getUrl(),
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures and parse failures from parseNetworkResponse both
                            // arrive here.
                            callback.onResult(new AlResult<>(
                                    JsonRequestHelper.toErrorResult(error)));
                        }
                    }
            );
            this.requestInfo = ri;
            this.clazz = clazz;
            this.callback = callback;
            setRetryPolicy(RequestHelper.retryPolicy);
        }

        @Override
        protected synchronized void deliverResponse(JSONObject response) {
            if (null != callback) {
                // Reached only after parseNetworkResponse succeeded, so statusCode holds the
                // status of that response.
                AlResult<T> result = HttpResponse.parseResult(statusCode, response, clazz);
                callback.onResult(result);
            }
        }

        @Override
        public Map<String, String> getHeaders() {
            // Returns a fresh map on each call, so changes to it don't reach the RequestInfo.
            return new HashMap<>(requestInfo.getHeaders());
        }

        @Override
        protected Map<String, String> getParams() {
            return requestInfo.getParams();
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // HEAD responses carry no body
                String body = requestInfo.getMethod() == Request.Method.HEAD ? "{}" : new String(
                        response.data,
                        HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                Logger.debug("\nResponse: %s, \n\tContent-length: %s \n\tHeaders:%s \n\tBody: %s",
                        response.statusCode, body.length(), response.headers, body);
                this.statusCode = response.statusCode;
                // Body text that isn't a JSON object, for example an empty string, throws
                // JSONException and becomes a ParseError, which maps to code 185.
                return Response.success(new JSONObject(body),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // Raised when the charset named in the Content-Type header is unknown.
                return Response.error(new ParseError(e));
            } catch (JSONException e) {
                return Response.error(new ParseError(e));
            }
        }
    }
}
