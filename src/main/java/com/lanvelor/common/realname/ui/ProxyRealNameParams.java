package com.lanvelor.common.realname.ui;

import java.util.Map;

/**
 * 自定义实名界面的参数（showCustomRealNameUI 保存的 from、mode、money、callBack）。
 */
public class ProxyRealNameParams {
    public String from;
    public int mode;
    public int money;
    public ResultCallback callback;

    /**
     * map 为 null 时各字段保持默认值
     */
    public ProxyRealNameParams fromMap(Map map) {
        if (map != null) {
            from = (String) map.get("from");
            mode = map.get("mode") instanceof Integer ? (Integer) map.get("mode") : 0;
            money = map.get("money") instanceof Integer ? (Integer) map.get("money") : 0;
            callback = (ResultCallback) map.get("callBack");
        }
        return this;
    }
}
