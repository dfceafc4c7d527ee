package com.lanvelor.fnsdk.tool.adv;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;

/**
 * 广告插件：按名字创建包里的广告网络（AbsAdv），init 时初始化它，把广告功能交给它：
 * showBannerAD、closeBannerAD、showInterstitialAD、showVideoAD、hasLoadedVideo，其余交给 invokeExt。
 */
public class FNToolAdapter extends SsjjFNAdapter {

    /** 广告网络的类名，按顺序取第一个存在的 */
    private static final String[] ADV_CLASSES = {
            "com.lanvelor.fnsdk.tool.csj_jh_adv.AdvCsjJH"
    };

    private static final String[] FUNCS = {
            "showBannerAD", "closeBannerAD", "showInterstitialAD", "showVideoAD", "hasLoadedVideo"
    };

    /** invokeExt 里的功能 */
    private static final String[] EXT_FUNCS = {
            "fnadv_loadVideoAD", "fnadv_initAD"
    };

    private AbsAdv mAdv;

    public FNToolAdapter() {
        for (String name : ADV_CLASSES) {
            try {
                mAdv = (AbsAdv) Class.forName(name).getConstructor().newInstance();
                LogUtil.i("adv: " + mAdv.getAdvName());
                break;
            } catch (ClassNotFoundException e) {
                LogUtil.i("adv absent: " + name);
            } catch (Throwable t) {
                LogUtil.e("adv " + name + " failed: " + t);
            }
        }
    }

    @Override
    public void init(Activity activity, SsjjFNInitListener listener) {
        if (mAdv != null) {
            mAdv.init(activity);
        }
    }

    @Override
    public void exit(SsjjFNExitListener listener) {
        if (mAdv != null) {
            mAdv.release();
        }
    }

    @Override
    public boolean isSurportFunc(String funcName) {
        return mAdv != null && (isIn(funcName, FUNCS) || isIn(funcName, EXT_FUNCS));
    }

    @Override
    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        if (mAdv == null) {
            return false;
        }
        if ("showBannerAD".equalsIgnoreCase(funcName)) {
            mAdv.showBannerAD(activity, params, listener);
        } else if ("closeBannerAD".equalsIgnoreCase(funcName)) {
            mAdv.closeBannerAD(activity, params, listener);
        } else if ("showInterstitialAD".equalsIgnoreCase(funcName)) {
            mAdv.showInterstitialAD(activity, params, listener);
        } else if ("showVideoAD".equalsIgnoreCase(funcName)) {
            mAdv.showVideoAD(activity, params, listener);
        } else if ("hasLoadedVideo".equalsIgnoreCase(funcName)) {
            mAdv.hasLoadedVideo(activity, params, listener);
        } else {
            return mAdv.invokeExt(activity, funcName, params, listener);
        }
        return true;
    }
}
