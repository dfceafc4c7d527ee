/*
 * Exposes voice recording, playback, audio-file and speech-to-text functions through the
 * framework's string-keyed invoke call. init posts plugin setup to the UI thread, creating a
 * SoundMgr from the configured keys and initialising AudioFileMgr. isInit turns true only when
 * that setup succeeds, and until then invoke returns false for every name. Recording, playback and
 * speech calls are posted to the UI thread and answer through the caller's listener. Path
 * creation, cleaning and directory lookup run directly on the calling thread. isSurportFunc
 * advertises the same names and reports speech-to-text only when both keys are set.
 */
package com.lanvelor.fnsdk.tool.fnsound;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.tool.fnsound.impl.AudioFileMgr;
import com.lanvelor.fnsdk.tool.fnsound.impl.SoundMgr;

public class FNToolAdapter extends SsjjFNAdapter {
    private Activity mActivity;
    /**
     * Holds the uid from logLoginFinish, or "0" before any login is logged.
     */
    private String mUid = "0";

	/**
	 * Set only after initPlugin completes without an exception; invoke checks it first.
	 */
	private boolean isInit = false;

	/**
	 * Null until initPlugin runs; the isInit check in invoke keeps the posted calls from reaching
	 * it while it is null.
	 */
	private SoundMgr mSoundMgr;

    /**
     * invoke matches these names case-insensitively.
     */
    static final private String FUNC_setCallbackRecordVoice = "setCallbackRecordVoice";
    static final private String FUNC_startRecordVoice = "startRecordVoice";
    static final private String FUNC_finishRecordVoice = "finishRecordVoice";
    static final private String FUNC_cancelRecordVoice = "cancelRecordVoice";
    static final private String FUNC_isRecordingVoice = "isRecordingVoice";
    static final private String FUNC_getRecordVoiceAmplitude = "getRecordVoiceAmplitude";
    static final private String FUNC_setCallbackPlayVoice = "setCallbackPlayVoice";
    static final private String FUNC_startPlayVoice = "startPlayVoice";
    static final private String FUNC_stopPlayVoice = "stopPlayVoice";
    static final private String FUNC_isPlayingVoice = "isPlayingVoice";
	static final private String FUNC_getPlayingVoicePath = "getPlayingVoicePath";
    static final private String FUNC_createRandomVoicePath = "createRandomVoicePath";
    static final private String FUNC_cleanVoiceFiles = "cleanVoiceFiles";
    static final private String FUNC_getVoiceFilesDir = "getVoiceFilesDir";
    static final private String FUNC_baiduSpeechToText = "baiduSpeechToText";


    @Override
    public boolean isSurportFunc(String funcName) {
        // Checks the fourteen plain function names; speech-to-text is handled separately below
        // because it depends on configuration.
        boolean result =
                isIn(funcName,
                        FUNC_setCallbackRecordVoice,
                        FUNC_startRecordVoice,
                        FUNC_finishRecordVoice,
                        FUNC_cancelRecordVoice,
                        FUNC_isRecordingVoice,
                        FUNC_getRecordVoiceAmplitude,
                        FUNC_setCallbackPlayVoice,
                        FUNC_startPlayVoice,
                        FUNC_stopPlayVoice,
                        FUNC_isPlayingVoice,
						FUNC_getPlayingVoicePath,
                        FUNC_createRandomVoicePath,
                        FUNC_cleanVoiceFiles,
                        FUNC_getVoiceFilesDir
                );
        // Any non-empty pair of keys counts as configured; the key values themselves are not
        // checked.
        if (!result && FUNC_baiduSpeechToText.equalsIgnoreCase(funcName)) {
            if (TextUtils.isEmpty(FNToolConfig.baiduApiKey) || TextUtils.isEmpty(FNToolConfig.baiduSecretKey)) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void init(final Activity activity, SsjjFNInitListener ssjjFNInitListener) {
        LogUtil.i("tool: init -> " + FNToolConfig.fn_pluginTag);
        mActivity = activity;
        // Setup runs later on the UI thread, so an invoke call made right after init can still
        // return false.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;
                long start = System.currentTimeMillis();
                // If initPlugin throws, the exception is only printed and isInit stays false, so
                // every later invoke returns false unless init is called again.
                try {
                    initPlugin(activity);
                    isInit = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logs the setup time whether or not setup succeeded.
                LogUtil.i("initPlugin -> " + (System.currentTimeMillis() - start) + "ms");
            }
        });
    }

	private void initPlugin(final Activity activity) {
		// SoundMgr receives the key values current at this moment; reassigning the config fields
		// afterwards does not reach this instance.
		mSoundMgr = new SoundMgr(FNToolConfig.baiduApiKey, FNToolConfig.baiduSecretKey);
		AudioFileMgr.getInstance().init(activity);
	}

    @Override
    public boolean invoke(final Activity activity, final String func, final SsjjFNParams params, final SsjjFNListener listener) {
        // true means the name was recognised and accepted, not that the work has finished; posted
        // branches run afterwards on the UI thread.
        boolean result = false;
        if (!isInit) {
            LogUtil.i("mSoundMsg init is not finished");
            return result;
        }
        // Each branch captures the final activity, params and listener and hands them to SoundMgr
        // on the UI thread.
        if (FUNC_setCallbackRecordVoice.equalsIgnoreCase(func)) {
            result = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSoundMgr.setRecordVoiceListener(params, listener);
                }
            });
        } else if (FUNC_startRecordVoice.equalsIgnoreCase(func)) {
            result = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					mSoundMgr.startRecordVoice(activity, params, listener);
                }
            });
        } else if (FUNC_finishRecordVoice.equalsIgnoreCase(func)) {
            result = true;
			activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSoundMgr.finishRecordVoice(params, listener);
                }
            });
        } else if (FUNC_cancelRecordVoice.equalsIgnoreCase(func)) {
            result = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSoundMgr.cancelRecordVoice(params, listener);
                }
            });
        } else if (FUNC_isRecordingVoice.equalsIgnoreCase(func)) {
            result = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					mSoundMgr.isRecordingVoice(params, listener);
                }
            });
        } else if (FUNC_getRecordVoiceAmplitude.equalsIgnoreCase(func)) {
            result = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					mSoundMgr.getRecordVoiceAmplitude(params, listener);
                }
            });
        } else if (FUNC_setCallbackPlayVoice.equalsIgnoreCase(func)) {
            result = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					mSoundMgr.setPlayVoiceListener(params, listener);
                }
            });
        } else if (FUNC_startPlayVoice.equalsIgnoreCase(func)) {
            result = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					mSoundMgr.startPlayVoice(activity, params, listener);
                }
            });
        } else if (FUNC_stopPlayVoice.equalsIgnoreCase(func)) {
            result = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					mSoundMgr.stopPlayVoice(params, listener);
                }
            });
        } else if (FUNC_isPlayingVoice.equalsIgnoreCase(func)) {
            result = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					mSoundMgr.isPlayingVoice(params, listener);
                }
            });
        } else if (FUNC_getPlayingVoicePath.equalsIgnoreCase(func)) {
            result = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					mSoundMgr.getPlayingVoicePath(params, listener);
                }
            });
        } else if (FNToolAdapter.FUNC_baiduSpeechToText.equalsIgnoreCase(func)) {
            result = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					// The result is posted again to the UI thread before it reaches the caller's
					// listener, whatever thread SoundMgr calls back on; with a null listener the
					// result is dropped.
					mSoundMgr.baiduSpeechToText(activity, params, new SsjjFNListener() {
                        @Override
                        public void onCallback(final int code, final String msg, final SsjjFNParams data) {
                            if (listener != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onCallback(code, msg, data);
                                    }
                                });
                            }
                        }
                    });
                }
            });
        } else if (FUNC_createRandomVoicePath.equalsIgnoreCase(func)) {
            result = true;
            // Picks the subdirectory: null params give "", and a missing "type" gives "normal",
            // both mapping to "v". Only "vnc", in any letter case, selects "vnc".
            String type = "";
            if (params != null) {
                type = params.get("type", "normal");
            }
            String dirType = "v";
            if (type.equalsIgnoreCase("vnc")) {
                dirType = "vnc";
            }
            // The new path is returned with code 0 under "voicePath"; with no listener it is
            // computed and discarded.
            String voicePath = AudioFileMgr.getInstance().genAudioFilePath(dirType);
            if (listener != null) {
                SsjjFNParams p = new SsjjFNParams();
                p.put("voicePath", voicePath);
                listener.onCallback(0, "", p);
            }
        } else if (FUNC_cleanVoiceFiles.equalsIgnoreCase(func)) {
            result = true;
            // With null params the call is still reported as handled, but nothing is cleaned and
            // the listener is not called.
            if (params == null) return result;

            // A missing "day" or "maxSize" is passed to clean as -1.
            int day = params.get("day", -1);
            long maxSize = params.get("maxSize", -1l);
            AudioFileMgr.getInstance().clean(day, maxSize, listener);
        } else if (FUNC_getVoiceFilesDir.equalsIgnoreCase(func)) {
            result = true;
            String type = "";
            if (params != null) {
                type = params.get("type", "normal");
            }
            String dirType = "v";
            if (type.equalsIgnoreCase("vnc")) {
                dirType = "vnc";
            }
            // Uses the static getDir rather than the singleton, and returns its absolute path
            // under "voiceDir".
            String dirPath = AudioFileMgr.getDir(dirType).getAbsolutePath();
            if (listener != null) {
                SsjjFNParams p = new SsjjFNParams();
                p.put("voiceDir", dirPath);

                listener.onCallback(0, "", p);
            }
        }
        // An unrecognised name falls through all branches and returns false.
        return result;
    }


    @Override
    public void login(Activity activity) {
        // Only refreshes the stored activity; no login flow runs here.
        mActivity = activity;
    }

    @Override
    public void logLoginFinish(String uid) {
        mUid = uid;
        LogUtil.i("tool: logLoginFinish(" + uid + ")");
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void switchUser(Activity activity) {
    }

    @Override
    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener payListener) {
    }

    @Override
    public void share(Activity activity) {
    }

    @Override
    public void showBBS(Activity activity) {
    }

    @Override
    public void showUserCenter(Activity activity) {
    }

    @Override
    public void showGameCenter(Activity activity) {
    }

    @Override
    public void showFloatBar(Activity activity) {
    }

    @Override
    public void hideFloatBar(Activity activity) {
    }

    @Override
    public void showPlatformExitDialog(SsjjFNExitDialogListener ssjjFNExitDialogListener) {
    }

    @Override
    public void exit(SsjjFNExitListener ssjjFNExitListener) {
        LogUtil.i("tool: exit");
    }

    @Override
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
    }

    @Override
    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
    }

    @Override
    public void logSelectServer(String roleLevel, String userName, String serverId) {
    }

    @Override
    public void logRoleLevel(String roleLevel, String serverId) {
    }

    @Override
    public void setUserListener(SsjjFNUserListener userListener) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void setOauthData(Activity activity, String oauthData) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
    }
}
