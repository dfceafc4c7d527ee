// Stand-in for the Tencent location SDK (an outside SDK that can't be had here): a location
// request; the stand-in's requests carry no options.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
