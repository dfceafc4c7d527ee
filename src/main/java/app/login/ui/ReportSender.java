package app.login.ui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

// Error and crash reports, uploaded through the usage statistics.
public class ReportSender {
    /**
     * Each top-level member becomes one param; nested objects are sent as their JSON text.
     */
    public static void send(JSONObject report) {
        final Map<String, String> params = new HashMap<>();
        final Iterator<String> keys = report.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            params.put(key, String.valueOf(report.opt(key)));
        }
        StatsReporter.upload(params);
    }
}
