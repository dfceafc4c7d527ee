/*
 * Supplies the test host set's common routing parameters from the same shared Bundle as the
 * production loader, copied into a string map; a null Bundle yields null.
 */
package com.welvaren.sdk.base.util;

import android.os.Bundle;

import com.lanvelor.common.bgp.HostEntry;
import com.welvaren.net.Welvaren;

import java.util.HashMap;
import java.util.Map;

final class TestCommonParamsLoader implements HostEntry.CommonParamsLoader {
        @Override
        public Map load() {
            Bundle b = Welvaren.getInstance().loadAllCommonParams();
            if (b == null) {
                return null;
            }
            Map<String, String> map = new HashMap<>();
            for (String key: b.keySet()) {
                // Values are turned into text by concatenation, so a null value becomes the string
                // "null".
                map.put(key, b.get(key) + "");
            }
            return map;
        }
    }

//END OF FILE[TestCommonParamsLoader.java]
