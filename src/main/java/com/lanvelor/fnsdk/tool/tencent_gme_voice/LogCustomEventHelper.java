/*
 * Sends one custom analytics event for the voice plugin. logYDCustomEvent builds a pipe-separated
 * value from the current state held by GMEAuthBufferHelper, adds a fresh random UUID and any
 * caller data, then passes it to FNLog2Manager under the fixed event name. Any failure is printed
 * and swallowed, so logging never throws back into the voice calls that trigger it.
 */
package com.lanvelor.fnsdk.tool.tencent_gme_voice;

import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.tool.tencent_gme_voice.tencent_api_helper.GMEAuthBufferHelper;

import java.util.UUID;

public class LogCustomEventHelper {

    /**
     * Used both as the category passed to logCustomEvent and as the "event" param, so the two
     * always match.
     */
    private static final String AD_YD_LOG_EVENT = "fnvoice";
    /*
    * 	采集自定义事件
    * 	eventName: 采集点命名
    * 	eventValue: 附加数据，拼接在默认字段之后
    * */
    public static void logYDCustomEvent(String eventName, String eventValue) {
        try {
            /*
            * 采集点eventValue格式
            * event:fnvoice
            * eventvalue: appId:xx|uid:xx|sdkVersion:xx|...|uuid:xx[|附加数据]
            *
            * */
            String ydCustomEventValue = getYDCustomEventValue(eventName, eventValue);
            // eventname and eventvalue are sent as separate params next to the fixed event tag.
            SsjjFNParams params = new SsjjFNParams();
            params.put("event", AD_YD_LOG_EVENT);
            params.put("eventname", eventName);
            params.put("eventvalue", ydCustomEventValue);
            FNLog2Manager.getInstance().logCustomEvent(AD_YD_LOG_EVENT, params);
            LogUtil.i(FNToolConfig.fn_pluginTag, "jh_push -> logYDCustomEvent eventName = " + eventName + " eventValue = " + ydCustomEventValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends fields in a fixed order, each as key:value after a pipe, reading GMEAuthBufferHelper
     * at call time; %s turns a null getter result into the text null. For example, eventValue
     * "code:0" yields appId:…|…|roomType:…|uuid:…|code:0.
     */
    private static String getYDCustomEventValue(String eventName, String eventValue) {
        String ydCustomEventValue = "";
        ydCustomEventValue += String.format("appId:%s", FNToolConfig.appId);
        ydCustomEventValue += String.format("|uid:%s", GMEAuthBufferHelper.getInstance().getUid());
        ydCustomEventValue += String.format("|sdkVersion:%s", GMEAuthBufferHelper.getInstance().getSdkVersion());
        ydCustomEventValue += String.format("|micPermission:%s", GMEAuthBufferHelper.getInstance().getMicPermission());
        ydCustomEventValue += String.format("|micVolume:%s", GMEAuthBufferHelper.getInstance().getMicVolume());
        ydCustomEventValue += String.format("|speakerVolume:%s", GMEAuthBufferHelper.getInstance().getSpeakerVolume());
        ydCustomEventValue += String.format("|isInRoom:%s", GMEAuthBufferHelper.getInstance().isInRoom());
        ydCustomEventValue += String.format("|roomId:%s", GMEAuthBufferHelper.getInstance().getRoomId());
        ydCustomEventValue += String.format("|roomType:%s", GMEAuthBufferHelper.getInstance().getRoomType());
        // A new UUID is made on every call, so two events with identical state still have distinct
        // values.
        ydCustomEventValue += String.format("|uuid:%s", UUID.randomUUID().toString());
        // A null or empty eventValue adds nothing, so the string then ends with the uuid field.
        if (!TextUtils.isEmpty(eventValue)) {
            ydCustomEventValue += String.format("|%s", eventValue);
        }
        return ydCustomEventValue;
    }
}
