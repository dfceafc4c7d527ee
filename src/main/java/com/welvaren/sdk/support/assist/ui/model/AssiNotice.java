package com.welvaren.sdk.support.assist.ui.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An unread-message notice from the customer-service page:
 * {"unReadCount":3,"isShow":1,"isShowInHelper":1}. isShow: the badge shows; isShowInHelper: the
 * game is told as well.
 */
public class AssiNotice {
    private int unreadCount;
    private boolean show;
    private boolean showInHelper;

    public AssiNotice() {
    }

    public AssiNotice parse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        unreadCount = obj.optInt("unReadCount");
        show = flag(obj, "isShow");
        showInHelper = flag(obj, "isShowInHelper");
        return this;
    }

    /** true, 1 or "1" */
    static boolean flag(JSONObject obj, String key) {
        Object value = obj.opt(key);
        return Boolean.TRUE.equals(value) || "1".equals(String.valueOf(value)) || "true".equals(value);
    }

    public boolean isShow() {
        return show;
    }

    public int getCount() {
        return unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isNeedShow() {
        return show;
    }

    public boolean isShowInHelper() {
        return showInHelper;
    }
}
