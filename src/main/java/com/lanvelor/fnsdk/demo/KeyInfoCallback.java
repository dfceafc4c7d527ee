/*
 * Callback that reads the mnqTag and keyx entries from the returned data, ignores code and msg,
 * and logs nothing.
 */
package com.lanvelor.fnsdk.demo;

import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

class KeyInfoCallback implements FNBack{

        private final FNBaseActivity activity;

        KeyInfoCallback(FNBaseActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onBack(int code, String msg, FNParam data) {
            data.get("mnqTag");
            data.get("keyx");
        }
    }
