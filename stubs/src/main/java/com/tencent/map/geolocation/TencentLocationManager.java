// Stand-in for the Tencent location SDK (an outside SDK that can't be had here). It answers a
// single fresh location request from Android's own location service: the current location of the
// first enabled provider (fused, network, gps) goes to the listener on the given looper with error
// 0. With no enabled provider, no location permission, or no fix before the platform's timeout, the
// listener gets error ERROR_NO_LOCATION and the reason instead. Until the user has agreed to the
// privacy terms (setUserAgreePrivacy(true)) a request is refused with ERROR_PRIVACY and not made.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {

    public static final int ERROR_NO_LOCATION = 1;
    public static final int ERROR_PRIVACY = 2;

    private static final String[] PROVIDERS = {
            LocationManager.FUSED_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};

    private static boolean sUserAgreePrivacy = false;
    private static TencentLocationManager sInstance;

    private final Context mContext;

    private TencentLocationManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void setUserAgreePrivacy(boolean agree) {
        sUserAgreePrivacy = agree;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationManager(context);
        }
        return sInstance;
    }

    /** 0 when the request is made (the answer comes to the listener later), else an error code */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        if (!sUserAgreePrivacy) {
            return ERROR_PRIVACY;
        }
        final Handler handler = new Handler(looper);
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        for (String p : PROVIDERS) {
            if (provider == null && lm.isProviderEnabled(p)) {
                provider = p;
            }
        }
        if (provider == null) {
            answer(handler, listener, null, "no location provider enabled");
            return 0;
        }
        try {
            lm.getCurrentLocation(provider, null, Runnable::run, location -> answer(handler, listener, location, "no location fix"));
        } catch (SecurityException e) {
            answer(handler, listener, null, "no location permission");
        }
        return 0;
    }

    private static void answer(Handler handler, final TencentLocationListener listener, final Location location, final String reason) {
        handler.post(() -> {
            if (location == null) {
                listener.onLocationChanged(null, ERROR_NO_LOCATION, reason);
                return;
            }
            listener.onLocationChanged(new TencentLocation() {
                @Override
                public double getLatitude() {
                    return location.getLatitude();
                }

                @Override
                public double getLongitude() {
                    return location.getLongitude();
                }
            }, 0, "ok");
        });
    }
}
