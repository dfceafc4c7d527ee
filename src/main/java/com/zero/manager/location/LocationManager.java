/*
 * Location module that callByJson reaches as "LocationManager.getLocation". On first use it
 * creates a shared Tencent location manager together with one static listener. Each call asks for
 * a single fresh fix, and the result arrives later, on the main looper, as a Lua event carrying a
 * JSON payload. A request that fails to start is reported immediately through the same event, so
 * the Lua side has one handler for both outcomes.
 */
package com.zero.manager.location;

import android.os.Bundle;
import android.os.Looper;

import com.sy7.UnityUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.unity3d.player.UnityPlayer;
import com.zero.main.BaseManager;
import com.zero.tools.ZLogger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Locale;

public class LocationManager extends BaseManager {

    private static TencentLocationManager tlManager;

    public static TencentLocationListener tlListener;

    /**
     * Lazy setup: the privacy-consent flag is set before getInstance is called, and the listener
     * is created once with the manager and reused by every request.
     */
    private static TencentLocationManager getTlManager(){
        if(tlManager == null){
            TencentLocationManager.setUserAgreePrivacy(true);
            tlManager = tlManager.getInstance(UnityPlayer.currentActivity);
            tlListener = new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation location, int error, String reason) {
                    if(error == 0){
                        // Results reach Lua as JSON with code 0 and "lat,lng", or code 1 and
                        // "error-reason". %f is formatted with Locale.US, so the decimal
                        // separator is always a point and the comma separator stays unambiguous.
                        UnityUtils.SendLuaEvent("NativeDefine.EVENT_LOCATION_MANAGER_GET_LOCATION", String.format(Locale.US, "{\"code\":0,\"location\":\"%f,%f\"}",location.getLatitude(),location.getLongitude()));
                    }else{
                        // A failure payload has code 1 and "error-reason". For example, error 2
                        // with reason x becomes {"code":1,"error":"2-x"}.
                        UnityUtils.SendLuaEvent("NativeDefine.EVENT_LOCATION_MANAGER_GET_LOCATION", String.format("{\"code\":1,\"error\":\"%d-%s\"}",error,reason));
                    }
                }

                @Override
                public void onStatusUpdate(String name, int status, String desc) {
                    // Status changes are only logged and are not forwarded to Lua.
                    ZLogger.Warning("onStatusUpdate: "+name+"code :("+status+")reason : "+desc);
                }
            };
        }
        return tlManager;
    }

    private static void getLocation(){
        TencentLocationRequest request = TencentLocationRequest.create();
        // A non-zero return means the request was not started, so the listener will not fire. The
        // error is then sent right away with fixed reason text.
        int error = getTlManager().requestSingleFreshLocation(request, tlListener, Looper.getMainLooper());
        if(error != 0){
            UnityUtils.SendLuaEvent("NativeDefine.EVENT_LOCATION_MANAGER_GET_LOCATION", String.format("{\"code\":1,\"error\":\"%d-%s\"}",error,"request location error"));
        }
    }

    /**
     * Returns an empty string at once, so callByJson gets an empty string back; the location
     * itself comes later as the event. The arguments are not read.
     */
    public String getLocation(JSONArray args) throws JSONException {
        getLocation();
        return "";
    }

    @Override
    public void start(Bundle savedInstanceState) {
        super.start(savedInstanceState);
    }
}
