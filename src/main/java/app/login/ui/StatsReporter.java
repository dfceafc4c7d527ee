/*
 * Sends a usage-statistics HTTP request with the given params to a fixed endpoint and ignores the
 * outcome.
 */
package app.login.ui;

import cn.m4399.login.union.support.AlResult;
import cn.m4399.login.union.support.network.HttpRequest;

import java.util.Map;

// Usage Statistics.
public class StatsReporter {
    public static void upload(Map<String, String> params) {
        // The callback does nothing, so failed uploads are silent and nothing is retried.
        HttpRequest.create()
                .url("https://stats.example/8010/o.jpg")
                .params(params)
                .send(new ResultCallback<HttpResponse>() {
                    @Override
                    public void onResult(AlResult<HttpResponse> result) {
                        // Do not care about the usage statistics result.
                    }
                });
    }
}
