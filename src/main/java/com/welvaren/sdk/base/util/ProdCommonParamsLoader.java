/*
 * Supplies the production host set's common routing parameters by copying every entry of the
 * shared common-parameter Bundle into a string map; a null Bundle yields null.
 */
package com.welvaren.sdk.base.util;

import android.os.Bundle;

import com.lanvelor.common.bgp.HostEntry;
import com.welvaren.net.Welvaren;

import java.util.HashMap;
import java.util.Map;

final class ProdCommonParamsLoader implements HostEntry.CommonParamsLoader {
    @Override
    public Map load() {
        Bundle b = Welvaren.getInstance().loadAllCommonParams();
        if (b == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (String key: b.keySet()) {
            // String concatenation turns each value into text, so a null value becomes "null".
            map.put(key, b.get(key) + "");
        }
        return map;
    }
}

//END OF FILE[ProdCommonParamsLoader.java]
