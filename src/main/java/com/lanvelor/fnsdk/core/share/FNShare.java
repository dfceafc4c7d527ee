package com.lanvelor.fnsdk.core.share;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;

/**
 * 分享入口：把分享交给支持该渠道（功能名 = shareTo）的平台适配器或工具插件。
 * 插件回调 code 0 为成功，2 为取消，其它为失败。
 */
public class FNShare {

    private static final int CODE_SUCCEED = 0;
    private static final int CODE_CANCEL = 2;

    private static final FNShare sInstance = new FNShare();

    public static FNShare getInstance() {
        return sInstance;
    }

    public void share(Activity activity, String shareTo, final FNShareItem item, final FNShareListener listener) {
        item.shareTo = shareTo;
        if (shareTo == null || !SsjjFNSDK.getInstance().isSurportFunc(shareTo)) {
            if (listener != null) {
                listener.onFail(item, "不支持的分享渠道: " + shareTo);
            }
            return;
        }
        SsjjFNParams params = new SsjjFNParams();
        params.put("type", item.type);
        params.put("title", item.title);
        params.put("desc", item.desc);
        params.put("link", item.link);
        params.put("imagePath", item.imagePath);
        params.put("compress", String.valueOf(item.compress));
        params.put("btnText", item.btnText);
        params.put("btnLink", item.btnLink);
        SsjjFNSDK.getInstance().invoke(activity, shareTo, params, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                ShareStat.getInstance().shareStat(null, item, code);
                if (listener == null) {
                    return;
                }
                if (code == CODE_SUCCEED) {
                    listener.onSucceed(item);
                } else if (code == CODE_CANCEL) {
                    listener.onCancel(item);
                } else {
                    listener.onFail(item, msg);
                }
            }
        });
    }
}
