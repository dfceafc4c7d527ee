/*
 * Turns the Bundle from Welvaren.getInstance().loadAllCommonParams() into a string map for
 * HostEntry. It returns null when no Bundle comes back. Otherwise it builds one entry per key,
 * whose value is the object joined to an empty string, so a null value is stored as the text
 * "null".
 */
package com.welvaren.sdk.base.util;

import android.os.Bundle;

import com.lanvelor.common.bgp.HostEntry;
import com.welvaren.net.Welvaren;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class CommonParamsLoaderImpl implements HostEntry.CommonParamsLoader {
    @Override
    public Map load() {
        Bundle bundle = Welvaren.getInstance().loadAllCommonParams();
        Map<String,String> map=null;
        if(bundle==null) return  null;
        else{
            map=new HashMap<>();
        }
        Set<String> set = bundle.keySet();
        Iterator<String> iterator = set.iterator();
        while(iterator.hasNext()){
            String k = iterator.next();
            String v = ""+bundle.get(k);
            map.put(k,v);
        }
        return map;
    }
}
