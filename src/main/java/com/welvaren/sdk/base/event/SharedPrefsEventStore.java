/*
 * Implements the event store by keeping two JSON array strings in one private SharedPreferences
 * file: the pending events and a sending backup. Events are built as JSONObjects holding id, name,
 * value and a timestamp in seconds. Saving serialises the whole list and loading parses it back; a
 * failed parse keeps whatever objects were read before the failure. Sending posts the serialised
 * list over HTTP and succeeds only when the response body is "1".
 */
package com.welvaren.sdk.base.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.SdkLog;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseStream;
import com.welvaren.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SharedPreferences {@link EventStore} 实现
 */
public class SharedPrefsEventStore extends EventStore {

    private static String prefsName = "event_log_base";
    private static String eventsKey = "events";
    private static String sendingKey = "event_sending";

    private static String toJsonString(ArrayList events){
        JSONArray list = new JSONArray();
        for (int i = 0; i < events.size(); i++) {
            list.put(events.get(i));
        }
        return list.toString();
    }

    /**
     * An empty or malformed string, or an element that is not an object, throws; the exception is
     * swallowed, false is returned, and objects added before the failure stay in the list.
     */
    private static boolean parseJsonInto(ArrayList list, String jsonEvents){
        try {
            JSONArray jsonArray = new JSONArray(jsonEvents);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                list.add(object);
            }
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    private SharedPreferences getPrefs(Context context){
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public Object createEvent(String id, String name, String value) {
        return buildEvent(id, name, value);
    }

    @Override
    public ArrayList loadEvents(Context context) {
        String jsonSending = readEventsJson(context);
        ArrayList objects = new ArrayList();
        // The parse result is ignored, so empty or unreadable storage simply yields an empty list.
        parseJsonInto(objects, jsonSending);

        return objects;
    }

    public void saveEventsJson(Context context, String json){

        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // apply writes asynchronously, unlike the commit calls used for the sending slot, which
        // block until the write is done.
        editor.putString(eventsKey, json).apply();
    }

    @Override
    public boolean sendEvents(Context context, ArrayList events) {
        SdkLog.debug("event", "-- send event--: \n" +
                toJsonString(events).replace("},{", "},\n{"));

        RequestParams params = LoginConfig.buildParams(context,
                toJsonString(events));
        HttpUtils http = new HttpUtils();
        String result = "";
        http.configUserAgent("android - gamesdk " + WelvarenSDK.SDK_VERSION);
        params.addHeader("Cookie", "");
        http.getHttpClient().getParams()
                .setParameter("http.protocol.allow-circular-redirects", true);

        try {

            String url = LoginManager.eventUrl;
            ResponseStream response = http.sendSync(HttpRequest.HttpMethod.POST,
                    url, params);
            result = response.readString();

            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Concatenation turns a null body into the text "null", so only an exact "1" returns true.
        String line = "" + result;

        // 服务端返回 "1" 表示接收成功
        if ("1".equals(line)) {
            return true;
        }

        return false;
    }

    public JSONObject buildEvent(String eventId, String name, String value) {

        // An empty id returns null, which makes the dispatcher drop the event; an id that fails
        // StringUtils.isValid instead yields an empty object, and that object is still stored.
        if (TextUtils.isEmpty(eventId)) {
            return null;
        }

        JSONObject obj = new JSONObject();

        if (!StringUtils.isValid(eventId)) {
            return obj;
        }

        try {
            obj.put("id", eventId);
            obj.put("n", name);
            obj.put("v", value);
            // Timestamp in whole seconds, as a string: 5999 milliseconds become "5".
            obj.put("t", (System.currentTimeMillis() / 1000) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;

    }

    @Override
    public void backupEvents(Context context) {
        // The sending slot is overwritten with the raw pending JSON, replacing any earlier backup.
        copyEventsToSending(context);
    }

    @Override
    public void clearEvents(Context context) {
        // Storing the empty string clears the list, since loading it parses to nothing.
        saveEventsJson(context, "");
    }

    @Override
    public void saveEvents(Context context, ArrayList events) {
        saveEventsJson(context, toJsonString(events));
    }

    @Override
    public ArrayList loadSendingEvents(Context context) {
        String jsonSending = readSendingJson(context);
        ArrayList objects = new ArrayList();
        parseJsonInto(objects, jsonSending);

        return objects;
    }

    @Override
    public void clearSendingEvents(Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(sendingKey, "").commit();
    }

    public String readEventsJson(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // A missing key gives the empty string, which loads as no events.
        return prefs.getString(eventsKey, "");
    }


    public void copyEventsToSending(Context context){
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(sendingKey, readEventsJson(context)).commit();
    }

    public String readSendingJson(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(sendingKey, "");
    }
}
