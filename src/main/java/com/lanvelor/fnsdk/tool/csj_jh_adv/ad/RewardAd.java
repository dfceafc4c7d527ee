/*
 * Holds the state of one rewarded video ad: the TTRewardVideoAd plus loading, ready, auto-show,
 * load-time and error fields that callers set. No method here loads or shows an ad. isReady()
 * combines three checks. The ad must be no older than 50 minutes since setLoadedTime, the
 * mediation manager must report it playable, and the caller's own ready flag must be true.
 */
package com.lanvelor.fnsdk.tool.csj_jh_adv.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanvelor.fnsdk.core.LogUtil;

public class RewardAd {
    private TTRewardVideoAd rewardAd;
    private String videoId;
    private boolean isLoading;
    private boolean isReady;
    private boolean isNeedAutoShow;
    private long loadedTime;
    private String rewardAdLoadErrorMsg;

    /**
     * isReady stays at its default false and rewardAd at null, so isReady() returns false until
     * setAd and setReady(true) are both called.
     */
    public RewardAd(Activity context, String videoId){
        this.videoId = videoId;
        this.isLoading = false;
        this.isNeedAutoShow = false;
        this.loadedTime = 0;
        this.rewardAdLoadErrorMsg = "";
    }

    public String getVideoId(){
        return videoId;
    }


    public void setReady(boolean ready){
        isReady = ready;
    }

    public boolean isLoading(){
        return isLoading;
    }

    public void setLoading(boolean isLoading){
        this.isLoading = isLoading;
    }

    public boolean isReady(){//预加载视频广告是否已准备好，默认否
        long curTime = System.currentTimeMillis();
        LogUtil.i("curTime:" + curTime + ", loadedTime:" + loadedTime);
        // 50 minutes is 3,000,000 ms. For an ad loaded at 1,000,000 and checked at 4,100,000, the
        // gap is 3,100,000, which is over the limit, so it returns false. A loadedTime of 0 skips
        // this check.
        if (loadedTime > 0 && (curTime - loadedTime) > (50 * 60 * 1000)){//超过50分钟没使用当前缓存池
            LogUtil.i("预加载激励视频广告缓存已超过50分钟，需要重新加载");
            return false;
        }
        LogUtil.i("预加载激励视频广告缓存未超过50分钟，继续判断");
        try {
            // A null ad, or any exception from the mediation manager, falls through to false.
            if (rewardAd != null) {
                boolean permitReady = rewardAd.getMediationManager().isReady();//该广告是否已经加载到可播放的状态
                boolean rewardReady = permitReady && isReady;
                LogUtil.i("预加载激励视频广告是否就绪" + rewardReady);
                return rewardReady;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public void setAd(TTRewardVideoAd ad){
        rewardAd = ad;
    }

    public TTRewardVideoAd getAd(){
        return rewardAd;
    }

    public void setAutoShow(boolean autoShow){
        isNeedAutoShow = autoShow;
    }

    public boolean isNeedAutoShow() {
        return isNeedAutoShow;
    }

    /**
     * Must be in epoch milliseconds, as from System.currentTimeMillis, for the 50-minute check in
     * isReady to hold; 0 turns the check off.
     */
    public void setLoadedTime(long times){
        loadedTime = times;
    }

    public String getRewardAdLoadErrorMsg(){
        return rewardAdLoadErrorMsg;
    }

    public void setRewardAdLoadErrorMsg(String str){
        rewardAdLoadErrorMsg = str;
    }
}
