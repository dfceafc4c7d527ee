package com.lanvelor.fnsdk.tool.adv;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * 广告网络的基类。回调码：0 成功 / 已就绪，1 失败 / 未就绪。
 */
public abstract class AbsAdv {

    private final String mAdvName;

    public AbsAdv(String advName) {
        mAdvName = advName;
    }

    public String getAdvName() {
        return mAdvName;
    }

    public abstract void init(Activity activity);

    public abstract void showBannerAD(Activity activity, SsjjFNParams params, SsjjFNListener listener);

    public abstract void closeBannerAD(Activity activity, SsjjFNParams params, SsjjFNListener listener);

    public abstract void showInterstitialAD(Activity activity, SsjjFNParams params, SsjjFNListener listener);

    public abstract void showVideoAD(Activity activity, SsjjFNParams params, SsjjFNListener listener);

    public abstract void hasLoadedVideo(Activity activity, SsjjFNParams params, SsjjFNListener listener);

    public abstract void release();

    /**
     * 网络自己的功能；不支持时返回 false
     */
    public abstract boolean invokeExt(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener);
}
