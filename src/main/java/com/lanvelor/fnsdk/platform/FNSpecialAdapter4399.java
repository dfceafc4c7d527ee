/*
 * Connects named special functions of the fn layer to the Welvaren SDK. invoke sends each function
 * name to a helper that reads SsjjFNParams keys, calls Welvaren and turns its callbacks into
 * SsjjFNListener calls, mostly with 0 for failure, 1 for success and 2 for cancel. init subscribes
 * to the fn "init" event, and each success event installs a Welvaren register listener that logs,
 * posts a "reg" event and notifies every listener added through setRegisterListener. All real-name
 * results pass through one shared WelvarenRealNameLister that fills params from Welvaren's map and
 * notifies up to three stored listeners. The assistant-menu check polls through a static Handler
 * every 500 ms.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.lanvelor.fnsdk.core.listener.FNEventManager;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.welvaren.net.DialogError;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenRealNameLister;
import com.welvaren.net.WelvarenUploadPictureListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 4399的特殊接口
 */
public class FNSpecialAdapter4399 extends SsjjFNSpecialAdapter {
    private static final String TAG = "FNSpecialAdapter4399";
    /**
     * Overwritten with the listener of every invoke call, including unrecognised names; being
     * static, it is shared by all instances of this adapter.
     */
    public static SsjjFNListener fnListener;
    private Activity mActivity;
    private FNAdapter4399 mAdapter;
    /**
     * Appended on the UI thread by setRegisterListener and never pruned, so the same listener
     * added twice is notified twice; null entries are kept but skipped when notifying.
     */
    private List<SsjjFNListener> registerListeners = new ArrayList<>();
    /**
     * Each of these three slots holds only the listener of the latest call to its own real-name
     * function, and all three are notified by mSsjjRealNameLister.
     */
    private SsjjFNListener mRealNameInfoLister;
    private SsjjFNListener mGetRealNameInfoLister;
    private SsjjFNListener mRealNameStateCustomLister;
    //是否使用4399自带的实名认证dialog
    private Boolean mIsUseSDKRealNameDialog = true;
    //是否必须要重设实名制监听
    private boolean needReSetRNListener = false;

    /**
     * 在这里SetRegistListener
     *
     * @param activity
     * @param adapter
     */
    @Override
    public void init(Activity activity, SsjjFNAdapter adapter) {
        // super.init runs first. The adapter is cast after the event listener is registered, so a
        // non-FNAdapter4399 adapter throws ClassCastException with the listener already added.
        super.init(activity, adapter);
        mActivity = activity;
        registerFNEvent(activity);
        this.mAdapter = (FNAdapter4399) adapter;
    }

    /**
     * 注册fn初始化事件，初始化成功后设置注册监听
     *
     * @param activity
     */
    private void registerFNEvent(final Activity activity) {
        SsjjFNParams params = new SsjjFNParams();
        params.put("eventName", "init");
        SsjjFNSDK.getInstance().invoke(activity, "addFNEventListener", params, new SsjjFNListener() {
            @Override
            public void onCallback(int type, String msg, SsjjFNParams params) {
                String eventName = params.get("eventName");
                String eventState = params.get("eventState");
                // Both keys must be present: a missing eventName or eventState throws
                // NullPointerException here. Only state "1" (case ignored) for the "init" event
                // installs the register listener, and it does so on every such event.
                if (eventName.equalsIgnoreCase("init") && eventState.equalsIgnoreCase("1")) {
                    initRegisterListener(activity);

                    //必须要再次重设实名制监听
                    if (needReSetRNListener) {
                        // needReSetRNListener is set by any earlier real-name call and never
                        // cleared, so each successful init reinstalls the shared listener with the
                        // current dialog flag inverted, as setRealNameListener does.
                        Welvaren.getInstance().setWelvarenRealNameListener(mSsjjRealNameLister,!mIsUseSDKRealNameDialog);
                    }
                }
            }
        });

    }

    /**
     * 初始化注册相关监听
     *
     * @param activity
     */
    private void initRegisterListener(Activity activity) {
        Welvaren.getInstance().invokeMethod(activity, "setRegisterListener", new WelvarenDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(Bundle values) {
                // The uid comes from the "suid" key of the Welvaren bundle and is published
                // everywhere below under other names.
                String uid = values.getString("suid");
                String username = values.getString("username");
                LogUtil.i("register onComplete: " + uid);

                // Order of reporting: log2 first, then the fn "reg" event, then each registered
                // listener. Both helpers catch their own exceptions, so a failure there does not
                // stop the listeners below.
                logForYD(uid, username);

                postFnRegEvent(uid, username);

                // Each listener gets a new params object with callback type 1 and an empty
                // message. An exception thrown by one listener is caught so the rest are still
                // notified.
                for (SsjjFNListener listener : registerListeners) {
                    if (listener != null) {
                        SsjjFNParams params = new SsjjFNParams();
                        params.put("4399_param_register_uid", uid);
                        params.put("4399_param_register_username", username);

                        try {
                            listener.onCallback(1, "", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(DialogError e) {

            }

            @Override
            public void onWelvarenException(WelvarenException e) {

            }
        });
    }

    /**
     * 开启log2时上报注册日志
     *
     * @param uid
     * @param username
     */
    private void logForYD(String uid, String username) {
        try {
            // Register logging happens only when log2 is enabled. Any Throwable is swallowed so
            // that logging cannot break register handling.
            if (FNLog2Manager.getInstance().isEnableLog2()) {
                FNLog2Manager.getInstance().logRegister(uid, username);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 发送fn注册事件
     *
     * @param uid
     * @param username
     */
    private void postFnRegEvent(String uid, String username) {
        try {
            SsjjFNParams params = new SsjjFNParams();
            params.put("eventName", "reg");
            params.put("eventState", "1");
            params.put("uid", uid);
            params.put("username", username);
            // The event carries the same eventName/eventState shape that registerFNEvent reads for
            // "init", with state "1" and the uid and username added.
            FNEventManager.getInstance().notifyAll("reg", params);
            LogUtil.i("postFnRegEvent: " + uid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSurportApi(String funcName) {
        boolean ret = isIn(funcName,
                "4399CheckAssiFupportFunc",
                "4399LoginByQRCodeFunc",
                "4399Share",
                "4399ConfirmQRCodeLoginFunc",
                "4399UploadPictureFunc",
                "4399AssiSupportFunc",
                "4399GiftcodeUpload",
                "4399SetRegisterListener",
                "4399SetRealNameListener",
                "getRealNameInfo",
                "setCallbackRealNameStateListener",
                "submitCustomRealNameInfo",
                "cancelCustomRealName",
                "launchWXMiniProgram",
                "setCallbackWXMiniProgramLaunchAppOnResp"
        );
        // The names listed above are always reported as supported. Anything else is left for the
        // SDK to decide.
        if (!ret) {
            // This runs only for names not in the fixed list, so the fixed names are reported
            // without asking Welvaren.
            ret = Welvaren.getInstance().isSupportFnCustomMethod(mActivity, funcName);
        }
        return ret;
    }

    @Override
    public void invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        fnListener = listener;
        // The first six names are matched ignoring case and the rest exactly. A null funcName
        // passes the earlier checks and throws NullPointerException at the first funcName.equals
        // branch.
        if ("4399CheckAssiFupportFunc".equalsIgnoreCase(funcName)) {
            checkAssiSupportFuncList(listener);
        } else if ("4399LoginByQRCodeFunc".equalsIgnoreCase(funcName)) {
            loginByQRCode(activity, params, listener);
        } else if ("4399ConfirmQRCodeLoginFunc".equalsIgnoreCase(funcName)) {
            confirmQRCodeLogin(activity, listener);
        } else if ("4399Share".equalsIgnoreCase(funcName)) {
            share(activity, params, listener);
        } else if ("4399UploadPictureFunc".equalsIgnoreCase(funcName)) {
            uploadPicture(activity, params, listener);
        } else if ("4399AssiSupportFunc".equalsIgnoreCase(funcName)) {
            showSupportFunc(activity, params, listener);
        } else if ("4399GiftcodeUpload".equals(funcName)) {
            giftcodeUpload(activity, params, listener);
        } else if ("4399SetRegisterListener".equals(funcName)) {
            setRegisterListener(activity, params, listener);
        } else if (funcName.equals("4399SetRealNameListener")) {
            //记住回调方法
            mRealNameInfoLister = listener;
            setRealNameListener(activity, params, listener);
        } else if (funcName.equals("getRealNameInfo")) {
            // All three slots stay set once assigned, so one Welvaren real-name result reaches
            // every listener stored by these three functions, not just the latest caller.
            mGetRealNameInfoLister = listener;
            setRealNameListener(activity, params, listener);
        } else if (funcName.equals("setCallbackRealNameStateListener")) {
            mRealNameStateCustomLister = listener;
            setRealNameListener(activity, params, listener);
        } else if ("submitCustomRealNameInfo".equals(funcName)) {//提交实名信息
            // params must be non-null here. Name and idNumber go to Welvaren with a null dialog
            // listener, so this branch never calls the fn listener.
            String name = params.get("name");
            String idNumber = params.get("idNumber");
            Welvaren.getInstance().invokeMethod(
                    activity, "submitCustomRealNameInfo", null, name, idNumber);
        } else if ("cancelCustomRealName".equals(funcName)) {//取消实名认证
            Welvaren.getInstance().invokeMethod(
                    activity, "cancelCustomRealName", null);
        } else if (Welvaren.getInstance().isSupportFnCustomMethod(activity, funcName)) {
            // Names reach this branch only when Welvaren reports support for them; otherwise
            // invoke does nothing and the listener is never called. The dialog listener ignores
            // all four outcomes, and params and the fn listener are passed as extra arguments.
            if (params == null) {
                params = new SsjjFNParams();
            }
            Welvaren.getInstance().invokeMethod(
                    activity, funcName, new WelvarenDialogListener() {
                        @Override
                        public void onComplete(Bundle values) {

                        }

                        @Override
                        public void onWelvarenException(WelvarenException e) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(DialogError e) {

                        }
                    }, params, listener);
        }
    }


    //region 实名制认证

    private void setRealNameListener(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        // Marks that the real-name listener must be installed again after the next successful init
        // event in registerFNEvent.
        needReSetRNListener = true;
        if (params != null) {
            String data = params.get("isUseSDKRealNameDialog");
            if (!TextUtils.isEmpty(data)) {
                // Boolean.valueOf is true only for "true" in any case, so "1" or "yes" turn the
                // SDK dialog off. A missing or empty value keeps the previous flag, which starts
                // as true.
                mIsUseSDKRealNameDialog = Boolean.valueOf(data);
            }
            LogUtil.i("是否用sdk实名制认证ui:" + mIsUseSDKRealNameDialog);
        }
        // The flag is passed inverted: with the default true, false is passed. A caller sending
        // isUseSDKRealNameDialog "false" makes the flag false and passes true.
        Welvaren.getInstance().setWelvarenRealNameListener(mSsjjRealNameLister,!mIsUseSDKRealNameDialog);
    }

    /**
     * Created as a field initializer, so the same instance is used by every setRealNameListener
     * call and by the reinstall after init.
     */
    private WelvarenRealNameLister mSsjjRealNameLister = new WelvarenRealNameLister() {
        @Override
        public void onRealNameCallback(int state, String message, Map data) {
            LogUtil.i("=实名制认证回调=" + state);
            // Always created, so a null data map still produces an empty params object for the
            // listeners.
            SsjjFNParams params = new SsjjFNParams();
            // For state 1 only the age is read from data. Any other state with data reads
            // login_mode, pay_mode, state and mode.
            if (state == 1 && data != null) {
                //实名注册信息
                String age = (String) data.get("age");
                // Values are cast to String, so a non-String age throws ClassCastException inside
                // the callback.
                params.put("age", age);
            } else if (data != null) {
                //实名信息
                String loginMode = (String) data.get("login_mode");
                // login_mode and pay_mode are cast to String; a missing key puts null into params.
                String payMode = (String) data.get("pay_mode");
                params.put("loginMode", loginMode);
                params.put("payMode", payMode);

                if (data != null) {
                    Object value = data.get("state");
                    int stateInt = -1;
                    try {
                        // An Integer 101 gives "101" and then 101. A missing key gives "null",
                        // parsing fails and the state stays -1, so params carry "state" = "-1".
                        stateInt = Integer.parseInt(String.valueOf(value));
                    } catch (Throwable e) {
                    }

                    params.put("state", "" + stateInt);
                    // The mode is included only for state 101, when the map holds it as an
                    // Integer.
                    if (stateInt == 101 && data.get("mode") instanceof Integer) {
                        params.put("mode", "" + ((Integer) data.get("mode")).intValue());
                    }
                }
            }

            //setRealNameListener的回调
            if (mRealNameInfoLister != null) {
                // Welvaren state 1 is reported to fn listeners as type 0, and any other state
                // passes through unchanged, so state 2 reaches onCallback as 2. The two blocks
                // below apply the same mapping.
                if (state == 1) {
                    mRealNameInfoLister.onCallback(0, message, params);
                } else {
                    mRealNameInfoLister.onCallback(state, message, params);
                }
            }
            //getRealNameInfo的回调
            if (mGetRealNameInfoLister != null) {
                if (state == 1) {
                    mGetRealNameInfoLister.onCallback(0, message, params);
                } else {
                    mGetRealNameInfoLister.onCallback(state, message, params);
                }
            }
            //setCallbackRealNameStateListener的回调
            if (mRealNameStateCustomLister != null) {
                if (state == 1) {
                    mRealNameStateCustomLister.onCallback(0, message, params);
                } else {
                    mRealNameStateCustomLister.onCallback(state, message, params);
                }
            }
        }
    };
    //endregion

    private void uploadPicture(Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        // With null params the upload returns after a log line and the listener is never called.
        if (params == null) {
            Log.i("uploadPicture", "params is null");
            return;
        }

        WelvarenUploadPictureListener picListener = new WelvarenUploadPictureListener() {

            // One params object is reused for every progress call and cleared first, so a listener
            // keeping the reference sees it change on the next update.
            private SsjjFNParams mResult;

            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    // On success the Welvaren result string is the message and params are null.
                    listener.onCallback(1, result, null);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current) {
                if (listener != null) {
                    if (mResult == null) {
                        mResult = new SsjjFNParams();
                    }
                    mResult.clear();
                    // Progress values are sent as decimal strings: total 2048 and current 512
                    // arrive as "2048" and "512" with type 3.
                    mResult.add("4399_api_upload_loading_total_funcs", total + "");
                    mResult.add("4399_api_upload_loading_current_funcs", current + "");

                    listener.onCallback(3, "图片上传中", mResult);
                }
            }

            @Override
            public void onFailure(String error) {
                if (listener != null) {
                    listener.onCallback(0, "图片上传失败", null);
                }
                Log.e(TAG, error + "");
            }

            @Override
            public void onCancelled() {
                if (listener != null) {
                    listener.onCallback(2, "上传图片取消", null);
                }
            }
        };
        Object data = params.getObj("4399_param_upload_picture");
        // A Boolean true under this key maps to shrink mode "2"; otherwise the mode is "1".
        Boolean isShrink = (Boolean) params.getObj("4399_param_upload_is_shrink");
        String shrinkData = "1";
        if (Boolean.TRUE.equals(isShrink)) {
            shrinkData = "2";
        }
        // The upload overload is chosen by the runtime type of the picture object: Uri, String or
        // byte array.
        if (data instanceof Uri) {
            Welvaren.getInstance().uploadPicture(activity, (Uri) data, shrinkData, picListener);
        } else if (data instanceof String) {
            Welvaren.getInstance().uploadPicture(activity, (String) data, shrinkData, picListener);
        } else if (data instanceof byte[]) {
            Welvaren.getInstance().uploadPicture(activity, (byte[]) data, shrinkData, picListener);
        } else {
            // Any other type, including a missing key, gets a type 0 callback with no upload
            // started.
            if (listener != null) {
                listener.onCallback(0, "请传入正确的图片参数", null);
            }
            Log.e("sdk", "图片参数只支持Uri、String、byte[]这三种");
        }
    }

    private void share(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // Null params end the share with a log line and no callback.
        if (params == null) {
            Log.i("share", "params is null");
            return;
        }

        Bundle bundle = new Bundle();
        // Missing keys put null strings into the bundle.
        bundle.putString("title", params.get("4399_param_share_item_title"));
        bundle.putString("description", params.get("4399_param_share_item_desc"));
        bundle.putString("url", params.get("4399_param_share_item_link"));
        bundle.putString("imageurl", params.get("4399_param_share_item_image_path"));
        bundle.putString("type", params.get("4399_param_share_type"));
        String isAddParams = params.get("4399_param_share_item_is_add_params");
        // Only "true" in any case turns isAddParams on; a missing key or any other text gives
        // false.
        boolean temp = "true".equalsIgnoreCase(isAddParams) ? true : false;
        bundle.putBoolean("isAddParams", temp);

        Handler.Callback callBack = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Returning true marks the message as handled even when there is no listener, so
                // it is not passed on.
                if (listener == null) return true;

                // Message codes map to callback types of the same number: 0 failure, 1 success, 2
                // cancel. Any other code is dropped without a callback.
                switch (msg.what) {
                    case 0:
                        listener.onCallback(0, "分享失败", null);
                        break;
                    case 1:
                        listener.onCallback(1, "分享成功", null);
                        break;
                    case 2:
                        listener.onCallback(2, "分享取消", null);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        List list = new ArrayList(2);
        list.add(bundle);
        list.add(callBack);

        Welvaren.getInstance().invokePlugin(activity, 1, "shareGame", list);
    }

    private void confirmQRCodeLogin(final Activity activity, final SsjjFNListener listener) {
        // Without a listener the confirm call is never started.
        if (listener == null) return;
        Welvaren.getInstance().confirmQRCodeLogin(activity, new WelvarenDialogListener() {

            @Override
            public void onWelvarenException(WelvarenException e) {
                // A null exception gives an empty message. onError and onCancel never call the
                // listener, so the caller may get no callback at all.
                String msg = (e == null) ? "" : e.getMessage();
                listener.onCallback(0, msg, null);
            }

            @Override
            public void onError(DialogError e) {

            }

            @Override
            public void onComplete(Bundle values) {
                listener.onCallback(1, "", null);
            }

            @Override
            public void onCancel() {
            }

        });
    }

    private void loginByQRCode(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // A null listener returns before Welvaren is called. params must be non-null, because its
        // QR URL is read before the call.
        if (listener == null) return;
        Welvaren.getInstance().loginByQRCode(activity, params.get("4399_param_qrc_url"), new WelvarenDialogListener() {

            @Override
            public void onWelvarenException(WelvarenException e) {
                String msg = (e == null) ? "" : e.getMessage();
                listener.onCallback(0, msg, null);
            }

            @Override
            public void onError(DialogError e) {

            }

            @Override
            public void onComplete(Bundle values) {
                listener.onCallback(1, "", null);
            }

            @Override
            public void onCancel() {
            }

        });
    }

    /**
     * 检测当前SDK游戏小助手所拥有的支持的菜单，回调给游戏
     * <p>
     * 每500毫秒检测一次，重试次数用完仍没数据则回调失败
     *
     * @param listener
     */
    private void checkAssiSupportFuncList(final SsjjFNListener listener) {
        // The handler is static, so a new check from any instance ends the previous poll: pending
        // messages are dropped and hasCancel stops a callback already running.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler.cancel();
        }
        // Handler() binds to the calling thread's Looper, so this must run on a thread with a
        // Looper or the constructor throws.
        myHandler = new MyHandler(listener);
        myHandler.sendEmptyMessage(1);
    }

    private static MyHandler myHandler;

    private static class MyHandler extends Handler {

        /**
         * The listener is held strongly, so the poll still reports its result even if the caller
         * drops it.
         */
        private final SsjjFNListener mListener;
        private volatile boolean hasCancel = false;
        /**
         * The counter is decremented before the check, so at most 59 lookups run, at 0 s, 0.5 s
         * and so on up to 29 s. The next message, at 29.5 s, finds 0 and reports failure.
         */
        private int retryTime = 60;

        public MyHandler(SsjjFNListener fnListener) {
            super();
            mListener = fnListener;
        }

        public void cancel() {
            hasCancel = true;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    // Removing queued 1-messages keeps at most one poll pending, even if extra
                    // messages were sent.
                    removeMessages(1);
                    if (--retryTime > 0) {
                        SparseArray<View.OnClickListener> list = FNAdapter4399.getAssiFuncList();
                        if (list == null || list.size() == 0) {
                            sendEmptyMessageDelayed(1, 500);
                        } else {
                            removeMessages(1);
                            if (mListener != null) {
                                SsjjFNParams data = new SsjjFNParams();
                                // The SparseArray itself is placed under the key as an object, not
                                // converted to a string.
                                data.addObj("4399_api_assi_funcs", list);
                                // Cancellation is checked right before each callback, so a
                                // superseded handler that finds the list still reports nothing.
                                if (hasCancel) return;
                                mListener.onCallback(1, "获取支持菜单列表成功", data);
                            }
                        }
                    } else {
                        if (mListener != null) {
                            if (hasCancel) return;
                            mListener.onCallback(0, "获取支持菜单列表失败", null);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示4399小助手的菜单
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void showSupportFunc(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        // The whole lookup runs on the UI thread. Null params give a type 0 callback only when a
        // listener exists.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (params == null) {
                    if (listener != null) {
                        LogUtil.e("checkSupportFunc, params is null");
                        listener.onCallback(0, "params is null", null);
                    }
                    return;
                }

                int itemId = 0;
                // An Integer stored under the key is used directly. Otherwise the string value is
                // parsed below.
                Integer itemIdInt = (Integer) params.getObj("4399_api_assi_funcs");
                if (itemIdInt != null) {
                    itemId = itemIdInt.intValue();
                } else {
                    String itemIdString = params.get("4399_api_assi_funcs");
                    try {
                        // "3" gives item 3. A null or non-numeric string throws, the exception is
                        // caught and the item stays 0.
                        itemId = Integer.valueOf(itemIdString);
                    } catch (Exception e) {
                    }
                }

                LogUtil.i("调用4399特殊接口，itemId: " + itemId);
                // A successful show never calls the listener; only the null-params path reports
                // back.
                Welvaren.getInstance().showSupportItem(activity, itemId);
            }
        });
    }

    /**
     * 调用 giftcodeUpload
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void giftcodeUpload(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        LogUtil.i("giftcodeUpload");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // params must be non-null: the values are read on the UI thread, and a null here
                // throws NullPointerException there.
                String code = params.get("4399_param_giftcode_value");
                String roleName = params.get("4399_param_giftcode_roleName");
                String serverId = params.get("4399_param_giftcode_serverId");
                Welvaren.getInstance().invokeMethod(activity, "giftcodeUpload", new WelvarenDialogListener() {

                    @Override
                    public void onWelvarenException(WelvarenException e) {
                        // Only an exception (type 0) or completion (type 1) reaches the listener;
                        // errors and cancel are ignored.
                        LogUtil.i("giftcodeUpload, 上传失败： " + e.getMessage());
                        if (listener != null) {
                            listener.onCallback(0, "上传失败", null);
                        }
                    }

                    @Override
                    public void onError(DialogError e) {

                    }

                    @Override
                    public void onComplete(Bundle values) {
                        LogUtil.i("giftcodeUpload, 上传成功");
                        if (listener != null) {
                            listener.onCallback(1, "上传成功", null);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }


                }, code, roleName, serverId);
            }
        });
    }


    /**
     * 添加注册回调
     *
     * @param listener
     */
    private void setRegisterListener(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        LogUtil.i("setRegisterListener");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The add runs on the UI thread, and nothing removes entries, so every call, even
                // with a null listener, grows the list that the register callback iterates.
                registerListeners.add(listener);
            }
        });
    }


}
