// Stand-in for the Tencent location SDK (an outside SDK that can't be had here): one location fix.
package com.tencent.map.geolocation;

public interface TencentLocation {

    double getLatitude();

    double getLongitude();
}
