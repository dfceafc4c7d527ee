package app.login.ui;

import org.json.JSONObject;

/**
 * Checks and parses a JSON API response.
 */
public interface ResultParser {
    /**
     * Decides success from the HTTP status and body. If it returns true, parse receives the
     * "result" object, or the whole body when that object is absent.
     */
    boolean isSuccess(int responseCode, JSONObject jsonResponse);

    void parse(JSONObject jsonResult);
}
