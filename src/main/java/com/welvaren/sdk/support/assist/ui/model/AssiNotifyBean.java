package com.welvaren.sdk.support.assist.ui.model;

import com.welvaren.sdk.support.config.AssiItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of the assistant names itself: {"title":"公告","show":1}; show: the dialog's title bar
 * shows while the page is open.
 */
public class AssiNotifyBean {
    public String title = "";
    public boolean show;
    public AssiItem item;

    public AssiNotifyBean() {
    }

    public AssiNotifyBean parse(String json, AssiItem item) throws JSONException {
        JSONObject obj = new JSONObject(json);
        title = obj.optString("title");
        show = AssiNotice.flag(obj, "show");
        this.item = item;
        return this;
    }
}
