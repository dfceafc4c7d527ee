/*
 * Keeps one shared Volley request queue over HurlStack and sends each added request with a
 * 15-second timeout and no retries. init creates the queue once and installs a default TLS socket
 * factory for HttpsURLConnection. addRequest uses the queue directly, so init must have run first.
 */
package app.login.ui;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class RequestHelper {
    static RequestQueue requestQueue;
    /**
     * 15000 ms timeout, zero retries, default backoff multiplier.
     */
    static final DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
            1000 * 15, 0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    public static void init(Context context) {
        if (requestQueue == null) {
            HurlStack stack = new HurlStack();
            requestQueue = Volley.newRequestQueue(context, stack);
        }
        // SSL setup runs on every init call; any failure is printed, not thrown, so the queue is
        // still usable.
        try {
            RequestHelper.installDefaultSsl();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void addRequest(Request<?> request) {
        // Tagging by class name groups all requests of one class, so they can be cancelled
        // together by tag.
        request.setTag(request.getClass().getName());
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    public static void installDefaultSsl() throws NoSuchAlgorithmException, KeyManagementException {
        // Null trust managers keep the platform's default certificate validation
        final SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, null, new java.security.SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }
}
