// Stand-in for the Tencent location SDK (an outside SDK that can't be had here): receives the
// answer of a location request; error 0 means `location` holds the fix, otherwise `reason` says why.
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
