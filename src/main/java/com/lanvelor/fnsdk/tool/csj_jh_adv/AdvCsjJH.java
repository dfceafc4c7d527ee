/*
 * Connects the host's AbsAdv ad calls to the TTAdSdk with mediation enabled, for three ad kinds: a
 * banner shown inside a BannerDialog, a full-screen interstitial, and rewarded videos tracked per
 * unit id. Each kind keeps loading and ready flags, so a show request either plays a ready ad,
 * starts a load that plays it on arrival, or marks a pending show while a load is running. After
 * an ad is shown, its slot is loaded again so the next request finds it ready. Rewarded video unit
 * ids are resolved from an explicit id, then a key looked up in a configured map, then the
 * configured default. Results go back to caller listeners on the UI thread, and rewarded-video
 * lifecycle events go to FNLog2Manager. init must run first because it sets the activity and the
 * maps every other path uses.
 */
package com.lanvelor.fnsdk.tool.csj_jh_adv;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.tool.adv.AbsAdv;
import com.lanvelor.fnsdk.tool.adv.BannerDialog;
import com.lanvelor.fnsdk.tool.csj_jh_adv.ad.RewardAd;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdvCsjJH extends AbsAdv {

    /**
     * Set in init and used for every UI-thread post, SDK ad request and show call, so no other
     * method can run before init.
     */
    private Activity mActivity;
    /**
     * Wall-clock seconds when a rewarded video started showing, or 0 when unknown. The
     * elapsed-time math in the video callbacks depends on this.
     */
    private long mVideoStartTime = 0;
    /**
     * Seconds a rewarded video was on screen. It is computed when the video ends, errors or is
     * skipped, and is read by the close and finish log events.
     */
    private long mVideoShowTime = 0;
    /**
     * Written into the "res" part of the error and show-fail custom events.
     */
    private String mExceptionStr = "";
    /**
     * Last resolved rewarded unit id. It is used as the unit id in every log event and as the id
     * reloaded after a reward arrives.
     */
    private String mCurVideoId = FNToolConfig.videoId;
    /**
     * Tells whether mCurVideoId came from the configured default or from the caller. It is written
     * into each rewarded custom event as adSource.
     */
    private String mCurVideoIdSource = VIDEO_ID_SOURCE_DEFAULT;
    /**
     * App id passed to initAD. It is kept only for the log lines and event payloads.
     */
    private String mAppId = FNToolConfig.appId;

    /**
     * One RewardAd per unit id. Starting a new load for an id replaces its entry, so each lookup
     * returns the newest load for that id.
     */
    private Map<String, RewardAd> mRewardAdMap;
    /**
     * Written from SDK callbacks and read from caller threads, hence volatile.
     */
    private volatile boolean isVideoLoading = false;
    private volatile boolean isVideoReady = false;
    /**
     * Receives the result of the current rewarded show. It is replaced by each showVideoAD call
     * and cleared after close, reward or skip, so later callbacks never reach an old caller.
     */
    private SsjjFNListener videoListener;

    /**
     * Created once on the first banner show, then reused.
     */
    private BannerDialog bannerDialog;
    private SsjjFNListener bannerListener;
    /**
     * Ad object from the most recent banner load. Its view is the one the dialog displays.
     */
    private TTNativeExpressAd mBannerAd;
    private View mBannerView;
    private boolean isBannerLoading = false;
    private boolean isBannerReady = false;
    /**
     * When true, a finishing banner load shows the banner at once. showBannerAD sets it if it is
     * called while a load is running.
     */
    private boolean isNeedBannerShow = false;

    private TTFullScreenVideoAd mInterstitialAd;
    private SsjjFNListener interstitialListener;
    private boolean isInterstitialLoading = false;
    private boolean isInterstitialReady = false;
    /**
     * When true, a finishing interstitial load plays the ad at once. It is set by a show request
     * made during loading.
     */
    private boolean isNeedInterstitialShow = false;

    /**
     * Maps caller keys to rewarded unit ids. It is parsed once from FNToolConfig.videoIdMap and
     * consulted through adUnitIdKey.
     */
    private Map<String, String> mVideoIdMap;
    private static final String AD_LOAD_SUCC_REWARDED_VIDEO 	= "ad_load_succ_rewarded_video"; 						/* 激励视频加载成功 */
    private static final String AD_LOAD_FAIL_REWARDED_VIDEO 	= "ad_load_fail_rewarded_video"; 						/* 激励视频拉取失败 */
    private static final String AD_SHOW_SUCC_REWARDED_VIDEO 	= "ad_show_succ_rewarded_video"; 						/* 激励视频展示成功 */
    private static final String AD_SHOW_FAIL_REWARDED_VIDEO 	= "ad_show_fail_rewarded_video"; 						/* 激励视频展示失败 */
    private static final String AD_SHOW_ERROR_REWARDED_VIDEO 	= "ad_show_error_rewarded_video"; 						/* 激励视频播放错误 */
    private static final String AD_SHOW_START_REWARDED_VIDEO 	= "ad_show_start_rewarded_video"; 						/* 激励视频开始 */
    private static final String AD_CLOSE_REWARDED_VIDEO 		= "ad_close_rewarded_video"; 							/* 激励视频关闭时 */
    private static final String VIDEO_ID_SOURCE_CUSTOM 			= "custom";											/* videoId来源-自定义 */
    private static final String VIDEO_ID_SOURCE_DEFAULT 			= "default";											/* videoId来源-默认 */
    private static final String FUNC_LOAD_VIDEO_AD 				= "fnadv_loadVideoAD";								/* 加载视频广告 */
    private static final String FUNC_INIT_AD 						= "fnadv_initAD";									/* 初始化广告 */
    /*自定义事件*/
    private static final String AD_YD_LOG_EVENT                     = "fnadv";                                          /* 自定义事件Name */
    /**
     * Sent as the "tid" field of each logYDAdEvent record.
     */
    private static final String AD_YD_LOG_TID                       = "NujBgh2ZMrALO0O0OBO0O0Om";                                          /* 自定义事件Tid */

    public AdvCsjJH() {
        // Passes this adapter's fixed key to AbsAdv.
        super("csj_jh");
    }

    @Override
    public void init(Activity activity) {
        // The activity must be stored before anything below, because initAD and the preloads in
        // its success callback use mActivity.
        mActivity = activity;
        mRewardAdMap = new LinkedHashMap<>();
        InitVideoIdMap();
        // Without a configured app id the SDK is not started here. The FUNC_INIT_AD path of
        // invokeExt can start it later.
        if (!TextUtils.isEmpty(FNToolConfig.appId)) {
            initAD(activity, FNToolConfig.appId);
        }
    }

    /**
     * Every override returns the superclass answer, including the nested MediationPrivacyConfig,
     * so the device-data and privacy settings handed to TTAdConfig are the library defaults.
     */
    private TTCustomController getTTCustomController() {
        return new TTCustomController() {

            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public String getDevOaid() {

                return super.getDevOaid();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }
        };
    }

    /**
     * Parses text such as "k1,id1;k2,id2" into mVideoIdMap. The null check makes it run only once
     * per instance.
     */
    private void InitVideoIdMap(){
        if(mVideoIdMap == null){
            mVideoIdMap = new LinkedHashMap<String, String>();
            try {
                String videoIdMapStr = FNToolConfig.videoIdMap;
                if(videoIdMapStr != null && videoIdMapStr.trim().length() > 0){
                    // Parsing happens only if a comma appears after the first character. Text
                    // without one leaves the map empty.
                    if(videoIdMapStr.indexOf(",") > 0){
                        LogUtil.i( "found videoIdMap");
                        videoIdMapStr = videoIdMapStr.trim();
                        // All whitespace and "<br/>" are stripped, so multi-line or HTML-pasted
                        // config still parses. For example "a , 1\n; b,2" becomes "a,1;b,2", which
                        // gives {a=1, b=2}.
                        videoIdMapStr = videoIdMapStr.replace("\n", "");
                        videoIdMapStr = videoIdMapStr.replace("\r", "");
                        videoIdMapStr = videoIdMapStr.replace("\t", "");
                        videoIdMapStr = videoIdMapStr.replace(" ", "");
                        // Full-width comma and semicolon are turned into ASCII so they split like
                        // the normal separators.
                        videoIdMapStr = videoIdMapStr.replace("，", ",");
                        videoIdMapStr = videoIdMapStr.replace("；", ";");
                        videoIdMapStr = videoIdMapStr.replace("<br/>", "");
                        String[] videoIdArray = videoIdMapStr.split(";");
                        for(String videoId: videoIdArray){
                            String[] data = videoId.split(",");
                            // An entry needs a non-blank key and id. "a" alone is logged and
                            // skipped, while "a,1,x" keeps a=1 and ignores the rest. A repeated
                            // key keeps its last id.
                            if(data.length > 1
                                    && data[0] != null && data[0].trim().length() > 0
                                    && data[1] != null && data[1].trim().length() > 0
                            ){
                                mVideoIdMap.put(data[0], data[1]);
                            }else{
                                LogUtil.i( "videoIdMap err: "+videoId);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception keeps whatever entries were already added.
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取应用名称
     */
    public String getAppName() {
        String versionName = "";
        try {
            PackageManager packageManager = mActivity.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    mActivity.getApplicationContext().getPackageName(),
                    PackageManager.GET_META_DATA);
            versionName += applicationInfo.loadLabel(mActivity.getApplicationContext().getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Requests an express banner sized 320x100 dp on the UI thread. The first ad returned becomes
     * mBannerAd, and if a show is pending it is displayed right away.
     */
    private void loadBannerAD(final boolean isNeedShow) {
        LogUtil.i(FNToolConfig.fn_pluginTag, "Banner是否自动播放：" + isNeedShow);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Written inside the runnable so it shares the UI thread with showBannerAD, which
                // may later flip it to true while this load runs.
                isNeedBannerShow = isNeedShow;
                isBannerLoading = true;
                isBannerReady = false;

                int orientation = FNToolConfig.isHorizontal ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL;
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(FNToolConfig.bannerId)
                        .setSupportDeepLink(true)
                        .setOrientation(orientation)
                        .setImageAcceptedSize(dip2px(320f), dip2px(100f))
                        .build();
                TTAdSdk.getAdManager().createAdNative(mActivity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtil.i(FNToolConfig.fn_pluginTag, "Banner广告：onError code = " + code + ", msg = " + message);

                        // After a failure both flags are false, so the next showBannerAD starts a
                        // fresh load instead of waiting.
                        isBannerLoading = false;
                        isBannerReady = false;
                    }

                    @Override
                    public void onNativeExpressAdLoad(final List<TTNativeExpressAd> list) {
                        if (null != list && list.size() > 0){
                            LogUtil.i(FNToolConfig.fn_pluginTag, "Banner广告：onAdLoaded");
                            // Posted to the UI thread so the view and flags are handled on the
                            // same thread as showBannerAD.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Ready is set before the pending-show check, so the nested
                                    // showBannerAD call takes its display branch.
                                    isBannerReady = true;

                                    /*
                                     * 设置交互监听
                                     **/
                                    mBannerAd = list.get(0);
                                    // Both callbacks are shared fields. Their onAdShow,
                                    // onRenderFail and onSelected handlers drive the reload and
                                    // dialog dismissal for whichever banner is current.
                                    mBannerAd.setExpressInteractionListener(expressAdInteractionListener);
                                    /*
                                     * 设置dislike监听
                                     **/
                                    mBannerAd.setDislikeCallback(mActivity, dislikeInteractionCallback);

                                    mBannerView = mBannerAd.getExpressAdView();

                                    if (isNeedBannerShow) {
                                        LogUtil.i(FNToolConfig.fn_pluginTag, "加载完成自动播放");
                                        // Reuses the listener from the show request that asked for
                                        // the banner, so its result callback reaches that caller.
                                        showBannerAD(mActivity, null, bannerListener);
                                    }

                                    // Cleared only after the auto-show call, so a show during this
                                    // window still counts as in progress.
                                    isBannerLoading = false;
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showBannerAD(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerListener = listener;
                if (isBannerReady) {
                    if (null != mBannerView) {
                        if (null == bannerDialog) {
                            bannerDialog = new BannerDialog(mActivity);
                        }
                        // The dialog is placed bottom-center and sized to its content. Attributes
                        // are changed only when the window supplies them.
                        WindowManager.LayoutParams layoutParams = bannerDialog.getAttributes();
                        if(null != layoutParams) {
                            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

                            bannerDialog.setDialogAttributes(layoutParams);
                        }
                        // The reused container is emptied before the current banner view is added.
                        // This removes a previous banner and detaches this view if it is still
                        // there, since adding a view that already has a parent throws.
                        bannerDialog.getView().removeAllViews();
                        bannerDialog.getView().addView(mBannerView);

                        bannerDialog.show();
                        LogUtil.i(FNToolConfig.fn_pluginTag, "展示banner广告");
                    }else{
                        LogUtil.i(FNToolConfig.fn_pluginTag, "mBannerView is null!");
                        // Reports code 1 to the banner listener when the ready flag is set but no
                        // view was captured.
                        bannerCallBackOnMainThread(1, "bannerView is null");
                    }
                }else if(!isBannerLoading){
                    LogUtil.i(FNToolConfig.fn_pluginTag, "banner未加载，开始加载");
                    // Nothing is loading, so a load starts with auto-show on.
                    loadBannerAD(true);
                }else{
                    // A load is already running, so its completion will show the banner.
                    isNeedBannerShow = true;
                    LogUtil.i(FNToolConfig.fn_pluginTag, "banner加载中");
                }
            }
        });
    }

    @Override
    public void closeBannerAD(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerDialog != null) {
                    bannerDialog.dismiss();
                }
            }
        });
    }

    /**
     * Requests a full-screen video ad for the configured interstitial id. The result is stored in
     * mInterstitialAd and played at once when a show is pending.
     */
    private void loadInterstitialAD(final boolean isNeedShow) {
        LogUtil.i(FNToolConfig.fn_pluginTag, "插屏是否自动播放：" + isNeedShow);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Captured on the UI thread, where showInterstitialAD can set it to true during
                // the load.
                isNeedInterstitialShow = isNeedShow;
                int orientation = FNToolConfig.isHorizontal ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL;
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(FNToolConfig.interstitialId)
                        .setOrientation(orientation)
                        .setSupportDeepLink(true)
                        .build();
                TTAdSdk.getAdManager().createAdNative(mActivity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtil.i(FNToolConfig.fn_pluginTag, "插屏广告：onError code = " + code + ", msg = " + message);

                        isInterstitialLoading = false;
                        isInterstitialReady = false;
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                        LogUtil.i(FNToolConfig.fn_pluginTag, "插屏广告：onFullScreenVideoAdLoad");
                        isInterstitialLoading = false;
                        isInterstitialReady = true;

                        mInterstitialAd = ttFullScreenVideoAd;

                        if (isNeedInterstitialShow) {
                            LogUtil.i(FNToolConfig.fn_pluginTag, "加载完毕，自动播放");
                            if (mInterstitialAd != null) {
                                // The interaction listener is attached before playing, so its
                                // onAdShow reports to the caller and starts the next load.
                                mInterstitialAd.setFullScreenVideoAdInteractionListener(fullScreenVideoAdInteractionListener);
                                mInterstitialAd.showFullScreenVideoAd(mActivity);
                            }
                        }
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                        LogUtil.i(FNToolConfig.fn_pluginTag, "插屏广告：onFullScreenVideoCached");
                    }

                    @Override
                    public void onFullScreenVideoCached() {

                    }
                });

                // The flags are set at the end of the same UI-thread runnable that issued the
                // request.
                isInterstitialLoading = true;
                isInterstitialReady = false;
            }
        });
    }

    @Override
    public void showInterstitialAD(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialListener = listener;
                if (isInterstitialReady) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.setFullScreenVideoAdInteractionListener(fullScreenVideoAdInteractionListener);
                        mInterstitialAd.showFullScreenVideoAd(mActivity);
                    }else{
                        LogUtil.i(FNToolConfig.fn_pluginTag, "mInterstitialAd is null");
                        // The ready flag is set but no ad object exists, so a fresh load is
                        // started with auto-show.
                        loadInterstitialAD(true);
                    }
                }else if(!isInterstitialLoading){
                    LogUtil.i(FNToolConfig.fn_pluginTag, "插屏未加载，开始加载");
                    loadInterstitialAD(true);
                }else{
                    LogUtil.i(FNToolConfig.fn_pluginTag, "插屏加载中");
                    isNeedInterstitialShow = true;
                }
            }
        });
    }

    /**
     * Starts a rewarded load for one unit id and records it in mRewardAdMap. Internal reloads pass
     * a null listener, which keeps the current videoListener instead of clearing it.
     */
    private void loadVideoAd(String videoId, final boolean autoShow, SsjjFNListener listener) {
        if(null != listener){
            videoListener = listener;
        }
        LogUtil.i(FNToolConfig.fn_pluginTag, "Start load video ad");
        isVideoLoading = true;
        // An empty id falls back to the configured default. For example loadVideoAd("", false,
        // null) from initAD loads FNToolConfig.videoId.
        if (TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(FNToolConfig.videoId)) {
            videoId = FNToolConfig.videoId;
            mCurVideoIdSource = VIDEO_ID_SOURCE_DEFAULT;
            LogUtil.i(FNToolConfig.fn_pluginTag, "Custom videoId is empty and default videoId is not empty, use default videoId");
        } else {
            mCurVideoIdSource = VIDEO_ID_SOURCE_CUSTOM;
            LogUtil.i(FNToolConfig.fn_pluginTag, "Custom videoId is not empty, use custom videoId");
        }
        LogUtil.i(FNToolConfig.fn_pluginTag, "load videoId = " + videoId + ", source = " + mCurVideoIdSource + ", appId = " + mAppId);
        
        // With an empty id and a listener, the caller gets code 1 and no load starts.
        if (TextUtils.isEmpty(videoId) && null != listener) {
            listener.onCallback(1, "videoId为空", null);
            isVideoLoading = false;
            return;
        }

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        // A fresh RewardAd per load carries the auto-show wish that onRewardVideoCached checks.
        final RewardAd rewardAd = new RewardAd(mActivity, videoId);
        rewardAd.setAutoShow(autoShow);
        // Removing before putting moves the id to the end of the LinkedHashMap. A plain put on an
        // existing key would keep its old position.
        mRewardAdMap.remove(videoId);
        mRewardAdMap.put(videoId, rewardAd);
        // Updated before the request, so events logged by this load's callbacks name this id.
        mCurVideoId = videoId;
        //穿山甲激励视频回调监听
        TTAdNative.RewardVideoAdListener  rewardVideoAdListener = buildRewardVideoAdListener(rewardAd);

        int orientation = FNToolConfig.isHorizontal ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(videoId)
                .setOrientation(orientation)
                .setSupportDeepLink(true)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, rewardVideoAdListener);
    }

    /**
     * Each listener is bound to one RewardAd, so callbacks from an earlier load update that load's
     * own entry, not whichever entry is newest.
     */
    private TTAdNative.RewardVideoAdListener  buildRewardVideoAdListener(final RewardAd rewardAd){
        return new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.i(FNToolConfig.fn_pluginTag, String.format("激励视频 -> onError, code = %s, msg = %s", errorCode, errorMsg));
                // Every state change is reset and the message is stored where hasLoadedVideo
                // reports it. The waiting caller then gets code 1 with errorCode and errorMsg, and
                // the same params go into the failure event as JSON.
                isVideoLoading = false;
                rewardAd.setLoadedTime(0L);
                rewardAd.setLoading(false);
                rewardAd.setReady(false);
                rewardAd.setRewardAdLoadErrorMsg("errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                SsjjFNParams params = new SsjjFNParams();
                params.put("errorCode", String.valueOf(errorCode));
                params.put("errorMsg", errorMsg);
                playVideoCallbackOnMainThread(1, "激励视频加载失败", params);
                logYDCustomEvent(AD_LOAD_FAIL_REWARDED_VIDEO, params.toJson());
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogUtil.i(FNToolConfig.fn_pluginTag, "激励视频 -> onRewardVideoAdLoad");
                // The ad is marked ready with its load time. The interaction listener is attached
                // only later, in onRewardVideoCached.
                isVideoLoading = false;
                rewardAd.setLoading(false);
                rewardAd.setReady(true);
                rewardAd.setAd(ttRewardVideoAd);
                rewardAd.setLoadedTime(System.currentTimeMillis());
                isVideoReady = true;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                LogUtil.i(FNToolConfig.fn_pluginTag, "激励视频 -> onRewardVideoCached");
                // The ad is stored again, and the interaction listener and auto-show are handled
                // here, so a requested auto-show plays only after this cache callback.
                rewardAd.setAd(ttRewardVideoAd);
                logYDCustomEvent(AD_LOAD_SUCC_REWARDED_VIDEO, "");
                // Read only for the log line that follows.
                boolean isReady = ttRewardVideoAd.getMediationManager().isReady();
                LogUtil.i(FNToolConfig.fn_pluginTag, "激励视频 -> onRewardVideoCached isReady = " + isReady);
                //设置激励视频广告的交互监听回调
                rewardAd.getAd().setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtil.i(FNToolConfig.fn_pluginTag, "激励视频 -> onAdShow show");
                        // Auto-show is cleared once the ad is on screen, so a later cache callback
                        // for this RewardAd cannot show it again.
                        rewardAd.setAutoShow(false);
                        // The start time is kept in whole seconds to match how elapsed time is
                        // computed when the video ends.
                        mVideoStartTime = System.currentTimeMillis() / 1000;
                        mVideoShowTime = 0;
                        logYDAdEvent("show");
                        logYDCustomEvent(AD_SHOW_SUCC_REWARDED_VIDEO, "");
                        rewardAd.setLoading(false);
                        rewardAd.setLoadedTime(0L);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.i(FNToolConfig.fn_pluginTag, "激励视频 -> onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        LogUtil.i(FNToolConfig.fn_pluginTag, "激励视频 -> onRewardedAdClosed callback  ");
                        // State is reset and the close events are logged with the show time
                        // computed earlier by the reward, error or skip callback. The listener is
                        // cleared so no later callback reaches this caller.
                        isVideoLoading = false;
                        rewardAd.setLoading(false);
                        rewardAd.setReady(false);
                        rewardAd.setLoadedTime(0L);
                        isVideoReady = false;
                        logYDAdEvent("close");
                        logYDCustomEvent(AD_CLOSE_REWARDED_VIDEO, "");
                        videoListener = null;
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.i(FNToolConfig.fn_pluginTag, "激励视频 -> onVideoComplete");
                        // Only resets the load state. The reward result is reported by
                        // onRewardArrived.
                        isVideoLoading = false;
                        rewardAd.setLoading(false);
                        rewardAd.setReady(false);
                        rewardAd.setLoadedTime(0L);
                        isVideoReady = false;
                    }

                    @Override
                    public void onVideoError() {
                        LogUtil.i(FNToolConfig.fn_pluginTag, "激励视频 -> onVideoError");
                        isVideoLoading = false;
                        rewardAd.setLoading(false);
                        rewardAd.setReady(false);
                        rewardAd.setLoadedTime(0L);
                        isVideoReady = false;
                        // Elapsed seconds are computed only if a start was recorded. A start of
                        // 1000 and a current time of 1012 give 12. Otherwise both values return to
                        // 0.
                        if (mVideoStartTime > 0) {
                            mVideoShowTime = System.currentTimeMillis() / 1000 - mVideoStartTime;
                        } else {
                            mVideoStartTime = 0;
                            mVideoShowTime = 0;
                        }
                        logYDCustomEvent(AD_SHOW_ERROR_REWARDED_VIDEO, "");
                        // Playback errors reach the waiting caller as code 1.
                        playVideoCallbackOnMainThread(1, "激励视频播放失败", new SsjjFNParams());
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        LogUtil.i(FNToolConfig.fn_pluginTag, "激励视频 -> onRewardArrived, isRewardValid = " + isRewardValid + ", rewardType = " + rewardType + ", extraInfo = " + extraInfo);
                        try {
                            isVideoLoading = false;
                            rewardAd.setLoading(false);
                            rewardAd.setReady(false);
                            rewardAd.setLoadedTime(0L);
                            isVideoReady = false;
                            if (mVideoStartTime > 0) {
                                mVideoShowTime = System.currentTimeMillis() / 1000 - mVideoStartTime;
                            } else {
                                mVideoStartTime = 0;
                                mVideoShowTime = 0;
                            }
                            // Success code 0 goes out only for a valid reward. An invalid one
                            // produces no callback and clears the listener.
                            if (isRewardValid) {
                                playVideoCallbackOnMainThread(0, "succ", new SsjjFNParams());
                                LogUtil.i("playVideoCallbackOnMainThread CODE_SUCCEED");
                                logYDAdEvent("finish");
                            }
                            // playVideoCallbackOnMainThread has already captured the listener, so
                            // clearing the field here does not lose the success callback.
                            videoListener = null;
                            // Immediately preloads the same unit id without auto-show, so the next
                            // showVideoAD can play without waiting.
                            loadVideoAd(mCurVideoId, false, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtil.i(FNToolConfig.fn_pluginTag, "激励视频 -> rewardVideoAd has onSkippedVideo");
                        // The skip is reported as code 1 and the listener is dropped. The ready
                        // flag is not changed here.
                        rewardAd.setLoading(false);
                        rewardAd.setLoadedTime(0L);
                        if (mVideoStartTime > 0) {
                            mVideoShowTime = System.currentTimeMillis() / 1000 - mVideoStartTime;
                        } else {
                            mVideoStartTime = 0;
                            mVideoShowTime = 0;
                        }
                        playVideoCallbackOnMainThread(1, "玩家跳过了广告", new SsjjFNParams());
                        videoListener = null;
                    }
                });

                boolean isNeedAutoShow = rewardAd.isNeedAutoShow();
                LogUtil.i(FNToolConfig.fn_pluginTag, "激励视频 -> onRewardVideoCached isNeedAutoShow = " + isNeedAutoShow);
                // showVideoAD is reached with mCurVideoId and the current listener. showVideoAD
                // overwrites videoListener with that same value, so the pending caller still
                // receives the result.
                if (rewardAd.isNeedAutoShow()) {
                    SsjjFNParams params = new SsjjFNParams();
                    params.put("adUnitId", mCurVideoId);
                    showVideoAD(mActivity, params, videoListener);
                    rewardAd.setAutoShow(false);
                }
            }

            @Override
            public void onRewardVideoCached() {

            }
        };
    }

    @Override
    public void showVideoAD(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        videoListener = listener;
        LogUtil.i(FNToolConfig.fn_pluginTag, "showVideoAD, params = " + params);
        String videoId = "";
        if(params != null){
            // adUnitId, or AdUnitID as the fallback, is read first. A key found in mVideoIdMap
            // overrides it. An unmapped key is used as the id itself only when no explicit id was
            // given. For example {adUnitIdKey:"a"} with a=1 gives "1", and {adUnitId:"x",
            // adUnitIdKey:"b"} with b unmapped gives "x".
            videoId = getFixKV(params, "adUnitId", "AdUnitID");
            String adUnitIdKey = getFixKV(params, "adUnitIdKey", "AdUnitIDKey");
            if (!TextUtils.isEmpty(adUnitIdKey)) {
                String adUnitIdVal = mVideoIdMap.get(adUnitIdKey);
                if(!TextUtils.isEmpty(adUnitIdVal)){
                    videoId = adUnitIdVal;
                }else if (TextUtils.isEmpty(videoId)) {
                    videoId = adUnitIdKey;
                }
            }
        }
        if (TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(FNToolConfig.videoId)) {
            videoId = FNToolConfig.videoId;
            mCurVideoIdSource = VIDEO_ID_SOURCE_DEFAULT;
            LogUtil.i(FNToolConfig.fn_pluginTag, "Custom videoId is empty and default videoId is not empty, use default videoId");
        } else {
            // "custom" is recorded whenever the default is not used, even when both ids are empty.
            mCurVideoIdSource = VIDEO_ID_SOURCE_CUSTOM;
            LogUtil.i(FNToolConfig.fn_pluginTag, "Custom videoId is not empty, use custom videoId");
        }
        LogUtil.i(FNToolConfig.fn_pluginTag, "showVideoAD real videoId = " + videoId + ", source = " + mCurVideoIdSource + ", appId = " + mAppId);
        
        if (TextUtils.isEmpty(videoId) && null != listener) {
            listener.onCallback(1, "videoId为空", null);
            isVideoLoading = false;
            return;
        }
        mCurVideoId = videoId;

        RewardAd rewardAd = mRewardAdMap.get(videoId);
        // During a load only the auto-show flag is set, and onRewardVideoCached then calls back
        // into this method.
        if (rewardAd != null && rewardAd.isLoading()) {
            rewardAd.setAutoShow(true);
        } else {
            // Timing is reset before a new show so the elapsed values cannot carry over from the
            // previous video.
            mVideoStartTime = 0;
            mVideoShowTime = 0;
            if (rewardAd != null && rewardAd.getAd() != null && (rewardAd.isReady() || rewardAd.isLoading()) ) {
                // The click and show-start events are logged just before the SDK is asked to play.
                logYDAdEvent("click");
                logYDCustomEvent(AD_SHOW_START_REWARDED_VIDEO, "");
                rewardAd.getAd().showRewardVideoAd(mActivity);
            } else {
                // No usable ad exists for this id, so a load starts that plays once cached.
                loadVideoAd(videoId, true, null);
            }
        }
    }

    private void playVideoCallbackOnMainThread(final int code, final String msg, final SsjjFNParams params) {
        // 取当前监听器，避免回调执行前字段被置空
        final SsjjFNListener listener = videoListener;
        // Nothing is posted when no caller is waiting.
        if (null != listener) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCallback(code, msg, params);
                }
            });
        }
    }

    private void bannerCallBackOnMainThread(final int code, final String msg) {
        // bannerListener is read again when the runnable runs, so a show request made in between
        // receives the result.
        if (null != bannerListener) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onCallback(code, msg, new SsjjFNParams());
                }
            });
        }
    }

    private void interstitialCallbackOnMainThread(final int code, final String msg) {
        if (null != interstitialListener) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onCallback(code, msg, new SsjjFNParams());
                }
            });
        }
    }

    @Override
    public void hasLoadedVideo(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        LogUtil.i(FNToolConfig.fn_pluginTag, "hasLoadedVideo, params = " + params);
        String videoId = "";
        if(params != null){
            videoId = getFixKV(params, "adUnitId", "AdUnitID");
            String adUnitIdKey = getFixKV(params, "adUnitIdKey", "AdUnitIDKey");
            if (!TextUtils.isEmpty(adUnitIdKey)) {
                String adUnitIdVal = mVideoIdMap.get(adUnitIdKey);
                if(!TextUtils.isEmpty(adUnitIdVal)){
                    videoId = adUnitIdVal;
                }else if (TextUtils.isEmpty(videoId)) {
                    videoId = adUnitIdKey;
                }
            }
        }
        if (TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(FNToolConfig.videoId)) {
            videoId = FNToolConfig.videoId;
            mCurVideoIdSource = VIDEO_ID_SOURCE_DEFAULT;
            LogUtil.i(FNToolConfig.fn_pluginTag, "Custom videoId is empty and default videoId is not empty, use default videoId");
        } else {
            mCurVideoIdSource = VIDEO_ID_SOURCE_CUSTOM;
            LogUtil.i(FNToolConfig.fn_pluginTag, "Custom videoId is not empty, use custom videoId");
        }
        LogUtil.i(FNToolConfig.fn_pluginTag, "hasLoadedVideo real videoId = " + videoId + ", source = " + mCurVideoIdSource + ", appId = " + mAppId);
        
        if (TextUtils.isEmpty(videoId) && null != listener) {
            listener.onCallback(1, "videoId为空", null);
            isVideoLoading = false;
            return;
        }
        mCurVideoId = videoId;

        RewardAd rewardAd = mRewardAdMap.get(videoId);

        // Without a listener only the readiness is logged, and no load is started.
        if(listener == null) {
            LogUtil.e(FNToolConfig.fn_pluginTag, "SsjjFNListener is null! Video is ready ? " + (null != rewardAd && rewardAd.isReady()));
            return;
        }
        SsjjFNParams callbackParams = new SsjjFNParams();
        int retCode;
        String msg;
        if (rewardAd != null && rewardAd.isReady()) {
            retCode = 0;
            msg = "视频已就绪";
        } else if (rewardAd != null && rewardAd.isLoading()) {
            retCode = 1;
            msg = "视频正在加载中，请稍后";
        }
        else {
            retCode = 1;
            if(rewardAd != null) {
                msg = "视频已加载失败，错误信息：" + rewardAd.getRewardAdLoadErrorMsg();
            }else{
                msg = "视频未开始加载";
            }
        }
        LogUtil.i(msg);
        listener.onCallback(retCode, msg, callbackParams);
        if (rewardAd == null || (!rewardAd.isReady() && !rewardAd.isLoading())) {
            loadVideoAd(videoId, false, null);
        }
    }

    private void initAD(Activity activity, String appId) {
        mAppId = appId;
        // Mediation is enabled, the app label comes from getAppName, and the debug flag comes from
        // config.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .appName(getAppName())
                .useMediation(true)
                .customController(getTTCustomController())
                .debug(FNToolConfig.isDebug)
                .build();
        TTAdSdk.init(activity, config);
        // The preloads run only after start reports success. Each configured ad kind is loaded
        // without auto-show, and a failure is only logged.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                LogUtil.i(FNToolConfig.fn_pluginTag, "穿山甲聚合SDK初始化成功");
                if (!TextUtils.isEmpty(FNToolConfig.videoId)) {
                    loadVideoAd("", false, null);
                }
                if (!TextUtils.isEmpty(FNToolConfig.bannerId)) {
                    loadBannerAD(false);
                }
                if (!TextUtils.isEmpty(FNToolConfig.interstitialId)) {
                    loadInterstitialAD(false);
                }
            }

            @Override
            public void fail(int code, String msg) {
                LogUtil.i(FNToolConfig.fn_pluginTag, "穿山甲聚合SDK初始化失败，code = " + code + ", msg = " + msg);
            }
        });
    }

    @Override
    public void release() {

    }

    @Override
    public boolean invokeExt(Activity activity, final String funcName, SsjjFNParams params, SsjjFNListener listener) {
        try {
            if (FUNC_LOAD_VIDEO_AD.equals(funcName)) {/*加载视频广告*/
                LogUtil.i(FNToolConfig.fn_pluginTag, "loadVideoAD, params = " + params);
                String videoId = "";
                if(params != null){
                    videoId = getFixKV(params, "adUnitId", "AdUnitID");
                    String adUnitIdKey = getFixKV(params, "adUnitIdKey", "AdUnitIDKey");
                    if (!TextUtils.isEmpty(adUnitIdKey)) {
                        String adUnitIdVal = mVideoIdMap.get(adUnitIdKey);
                        if(!TextUtils.isEmpty(adUnitIdVal)){
                            videoId = adUnitIdVal;
                        }else if (TextUtils.isEmpty(videoId)) {
                            videoId = adUnitIdKey;
                        }
                    }
                }
                if (TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(FNToolConfig.videoId)) {
                    videoId = FNToolConfig.videoId;
                    mCurVideoIdSource = VIDEO_ID_SOURCE_DEFAULT;
                    LogUtil.i(FNToolConfig.fn_pluginTag, "Custom videoId is empty and default videoId is not empty, use default videoId");
                } else {
                    mCurVideoIdSource = VIDEO_ID_SOURCE_CUSTOM;
                    LogUtil.i(FNToolConfig.fn_pluginTag, "Custom videoId is not empty, use custom videoId");
                }
                LogUtil.i(FNToolConfig.fn_pluginTag, "loadVideoAD real videoId = " + videoId + ", source = " + mCurVideoIdSource + ", appId = " + mAppId);
                
                // With an empty id and a listener, code 1 is returned at once.
                if (TextUtils.isEmpty(videoId) && null != listener) {
                    listener.onCallback(1, "videoId为空", null);
                    return true;
                }

                // The reply of code 0 means the load was started, not finished. Readiness is
                // queried through hasLoadedVideo.
                loadVideoAd(videoId, false, null);
                if (null != listener) {
                    listener.onCallback(0, "", null);
                }
            } else if (FUNC_INIT_AD.equals(funcName)) {/*初始化广告*/
                LogUtil.i(FNToolConfig.fn_pluginTag, "initAD, params = " + params);
                String appId = params.get("appId", "");
                if (!TextUtils.isEmpty(appId)) {
                    if (listener != null) {
                        if (activity != null) {
                            // The success reply is sent once init and start have been called. The
                            // asynchronous start result appears only in the log.
                            initAD(activity, appId);
                            listener.onCallback(0, "穿山甲聚合SDK初始化成功", null);
                        } else {
                            listener.onCallback(1, "穿山甲聚合SDK初始化失败，activity为null", null);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onCallback(1, "穿山甲聚合SDK初始化失败，appId为空", null);
                    }
                }
            }else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onCallback(1, e.getMessage(), null);
            }
        }
        return true;
    }

    /**
     * Returns the value under key1, or under key2 when the first is empty. For example
     * {AdUnitID:"x"} with keys adUnitId and AdUnitID gives "x". It returns "" when neither key
     * holds a value.
     */
    private String getFixKV(SsjjFNParams params, String key1, String key2) {
        String value1 = params.get(key1, "");
        if (TextUtils.isEmpty(value1)) {
            value1 = params.get(key2, "");
        }
        return value1;
    }

    /**
     * Wraps the built value under the fixed event name and hands it to FNLog2Manager. Exceptions
     * are printed and swallowed, so logging cannot interrupt an ad callback.
     */
    public void logYDCustomEvent(String eventName, String extParams) {
        try {
            String eventValue = getYDCustomEventValue(eventName, extParams);
            SsjjFNParams params = new SsjjFNParams();
            params.put("event", AD_YD_LOG_EVENT);
            params.put("eventname", eventName);
            params.put("eventvalue", eventValue);
            FNLog2Manager.getInstance().logCustomEvent(AD_YD_LOG_EVENT, params);
            LogUtil.i(FNToolConfig.fn_pluginTag, "csj -> logYDCustomEvent eventName = " + eventName + " eventValue = " + eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a pipe-separated record. A close event gives
     * "adType:rewarded_video|appId:A|adUnitId:U|showTime:12|adSource:custom|uuid:..." with
     * extParams appended only when non-empty.
     */
    private String getYDCustomEventValue(String eventName, String extParams) {
        String event = "";
        event += String.format("adType:%s", "rewarded_video");
        event += String.format("|appId:%s", mAppId);
        event += String.format("|adUnitId:%s", mCurVideoId);
        if (eventName.equals(AD_CLOSE_REWARDED_VIDEO)) {
            event += String.format("|showTime:%s", mVideoShowTime);
        } else if (eventName.equals(AD_SHOW_ERROR_REWARDED_VIDEO) || eventName.equals(AD_SHOW_FAIL_REWARDED_VIDEO)) {
            event += String.format("|res:%s", mExceptionStr);
        }
        // Every rewarded event constant here contains "rewarded_video", so each of them gets
        // adSource.
        if (eventName.toLowerCase().contains("rewarded_video")) {
            event += String.format("|adSource:%s", mCurVideoIdSource);
        }
        // A new random UUID makes each record distinct, even for identical events.
        event += String.format("|uuid:%s", UUID.randomUUID().toString());
        if (!TextUtils.isEmpty(extParams)) {
            event += String.format("|extParams:%s", extParams);
        }
        return event;
    }

    /**
     * Logs a rewarded-video milestone (show, click, finish or close) with the current time in
     * seconds and mCurVideoId. Only finish and close carry the measured show time.
     */
    public void logYDAdEvent(String eventName) {
        try {
            SsjjFNParams params = new SsjjFNParams();
            params.put("tid", AD_YD_LOG_TID);
            params.put("event_uuid", UUID.randomUUID().toString());
            params.put("event_name", eventName);
            params.put("event_value", String.valueOf(System.currentTimeMillis() / 1000));
            params.put("wx_ad_id", mCurVideoId);
            if (eventName.equals("finish") || eventName.equals("close")) {
                params.put("ad_show_time", String.valueOf(mVideoShowTime));
            } else {
                params.put("ad_show_time", "");
            }
            FNLog2Manager.getInstance().logFkEvent(params);
            LogUtil.i(FNToolConfig.fn_pluginTag, "csj -> logYDAdEvent eventName = " + eventName + " mCurVideoId = " + mCurVideoId + " mVideoShowTime = " + mVideoShowTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int dip2px(float dpValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example
        // 100 dp at density 2.625 is 262.5 + 0.5, which gives 263.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Shared by every banner load. A shown or failed banner triggers a silent reload, so the next
     * showBannerAD finds a ready ad.
     */
    private final TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            LogUtil.i(FNToolConfig.fn_pluginTag, "Banner广告：onAdClicked");
        }

        @Override
        public void onAdShow(View view, int type) {
            LogUtil.i(FNToolConfig.fn_pluginTag, "Banner广告：onAdShow");
            // Success is reported when the banner appears. The flags are then cleared and a new
            // banner loads without auto-show, while the current view stays in the dialog.
            bannerCallBackOnMainThread(0, "banner展示成功");
            isBannerLoading = false;
            isBannerReady = false;
            loadBannerAD(false);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            LogUtil.i(FNToolConfig.fn_pluginTag, "Banner广告：onRenderFail code = " + code + ", msg = " + msg);
            // A render failure reports code 1, starts a silent reload, and hides the dialog.
            bannerCallBackOnMainThread(1, "banner渲染失败");
            isBannerLoading = false;
            isBannerReady = false;
            loadBannerAD(false);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (bannerDialog != null) {
                            bannerDialog.dismiss();
                        }
                    } catch (Exception e) {
                        // If dismiss throws, the dialog is dropped so the next show builds a new
                        // one.
                        bannerDialog = null;
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            LogUtil.i(FNToolConfig.fn_pluginTag, "Banner广告：onRenderSuccess width = " + width + ", height = " + height);
        }
    };

    private final TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback = new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onShow() {
            LogUtil.i(FNToolConfig.fn_pluginTag, "Banner广告：" + "Dislike onShow");
        }

        @Override
        public void onSelected(int position, String value, boolean enforce) {
            LogUtil.i(FNToolConfig.fn_pluginTag, "Banner广告：" + "Dislike onSelected position = " + position + ", value = " + value + ", enforce = " + enforce);
            // Choosing a dislike reason hides the dialog on the UI thread. A failed dismiss drops
            // the dialog so the next show recreates it.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (bannerDialog != null) {
                            bannerDialog.dismiss();
                        }
                    } catch (Exception e) {
                        bannerDialog = null;
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onCancel() {
            LogUtil.i(FNToolConfig.fn_pluginTag, "Banner广告：" + "Dislike onCancel");
        }
    };

    /**
     * Shared by every interstitial that is played. Only onAdShow changes state; the other
     * callbacks just log.
     */
    private final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

        @Override
        public void onAdShow() {
            LogUtil.i(FNToolConfig.fn_pluginTag, "插屏广告：onAdShow");
            // Code 0 reaches the interstitial listener as soon as the ad shows. The flags are then
            // cleared and a silent reload prepares the next one.
            interstitialCallbackOnMainThread(0, "插屏视频播放完成");
            isInterstitialLoading = false;
            isInterstitialReady = false;
            loadInterstitialAD(false);
        }

        @Override
        public void onAdVideoBarClick() {
            LogUtil.i(FNToolConfig.fn_pluginTag, "插屏广告：onAdVideoBarClick");
        }

        @Override
        public void onAdClose() {
            LogUtil.i(FNToolConfig.fn_pluginTag, "插屏广告：onAdClose");
        }

        @Override
        public void onVideoComplete() {
            LogUtil.i(FNToolConfig.fn_pluginTag, "插屏广告：onVideoComplete");
        }

        @Override
        public void onSkippedVideo() {
            LogUtil.i(FNToolConfig.fn_pluginTag, "插屏广告：onSkippedVideo");
        }
    };

}
