/*
 * Builds the parameter map for one timed event. Fluent setters add the action and filter keys,
 * markStart records a start time, and report adds the elapsed milliseconds as "tc" and uploads the
 * map.
 */
package app.login.ui;

import java.util.HashMap;
import java.util.Map;

// Timed tracking event, uploaded through the usage statistics.
public class TrackEvent {
    private final Map<String, String> params = new HashMap<>();
    private long startTime;

    public TrackEvent() {
        params.put("traceKey", "onekey");
    }

    public TrackEvent setAction(String action) {
        params.put("action", action);
        return this;
    }

    public TrackEvent markStart() {
        startTime = System.currentTimeMillis();
        return this;
    }

    public void report() {
        // If markStart was never called, startTime is 0 and tc becomes the full epoch time in
        // milliseconds.
        String timeCost = String.valueOf(System.currentTimeMillis() - startTime);
        params.put("tc", timeCost);
        StatsReporter.upload(params);
    }

    public TrackEvent setFilter(String vendor, String appkey, String gameId) {
        // The three values are joined with colons, and a null value appears as "null".
        String filter = vendor + ":" + appkey + ":" + gameId;
        params.put("filter", filter);
        return this;
    }
}
