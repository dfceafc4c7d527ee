/*
 * Runs a Douyin authorization login and turns its result into a backend login. init stores the
 * context, builds the SDK event handler and asks the bridge for config JSON, from which
 * initDouYinApi creates the SDK client. login sends the authorization request, and the SDK's reply
 * comes back through intents passed to doOnCreate or doOnNewIntent, which hand them to that
 * handler. On success the auth code is sent to the backend in a signed GET, and the backend's code
 * decides the callback call and any dialog. init must run, and its config callback must deliver a
 * douyin_appId, before login can do more than report a parameter error.
 */
package com.welvaren.sdk.base.login.third.dy;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.welvaren.common.utils.Ut;
import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.QueryBuilder;
import com.welvaren.sdk.fn.FnListenerProxy;
import com.welvaren.sdk.fn.FnParams;
import com.welvaren.sdk.fn.FnSdkBridge;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.handler.ThirdLoginHandler;
import com.welvaren.sdk.base.login.AlertDialogBuilder;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.third.ThirdLoginCallback;
import com.welvaren.sdk.base.ydlog.YDEventLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class DYLoginAPI implements ThirdLoginHandler {
    /**
     * Sent as the scope of every authorization request built in login.
     */
    public static final String SCOPE = "user_info";
    /**
     * Stays null until the config callback delivers JSON containing douyin_appId; login and both
     * intent methods check for null before use.
     */
    private DouYinOpenApi douYinApi;
    /**
     * Replaced on each login call; every result path checks it for null before calling it.
     */
    ThirdLoginCallback loginCallback;
    Context context;

    /**
     * Held as Object and cast to IApiEventHandler only where used; if building it in init throws,
     * it stays null and doOnCreate and doOnNewIntent return false.
     */
    private Object handler;

    /**
     * An empty config, or one without douyin_appId, leaves douYinApi unchanged; any exception,
     * including a JSON parse error, is printed and swallowed.
     */
    private void initDouYinApi(Context context, String cfgJson) {
        try {
            if (!TextUtils.isEmpty(cfgJson)) {
                JSONObject jsonObject = new JSONObject(cfgJson);
                if (jsonObject.has("douyin_appId")) {
                    String douyinAppId = jsonObject.getString("douyin_appId");
                    DouYinOpenApiFactory.initConfig(new DouYinOpenSDKConfig.Builder()
                            .context(context)
                            .clientKey(douyinAppId)
                            .build());
                    // The context must be an Activity; otherwise the cast throws inside the try
                    // and douYinApi stays null, so login later reports a parameter error.
                    douYinApi = DouYinOpenApiFactory.create((Activity) context);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void submitDouyinCode(String douyinCode){
        // An empty code returns here without calling the callback, so the caller gets no result at
        // all.
        if(StringUtils.isEmpty(douyinCode)){
            return;
        }

        YDEventLog.getInstance().logLoginSub(LoginManager.getInstance().getLoginType(), 19, YDEventLog.EventSub.DYLOGINSUBMIT, YDEventLog.EventStat.START, YDEventLog.formatParam("dycode", douyinCode));

        String url = LoginManager.baseUrl+"api2/user/oauth/douyinLogin";
        RequestParams requestParams = new RequestParams();
        // The signature is computed over appId followed directly by appKey, with no separator.
        requestParams.b("sign", QueryBuilder.sign(new StringBuffer()
                .append(RequestManager.getInstance(context).appId)
                .append(RequestManager.getInstance(context).appKey).toString()));
        requestParams.b("douyinCode", douyinCode);

        String eventType;
        // Login type 1 selects the "login" event, and any other type selects "switchUser"; the
        // invoke id for that event goes out as ivid.
        if (LoginManager.getInstance().getLoginType() == 1){//登录事件
            eventType = "login";
        } else {//切换账号事件
            eventType = "switchUser";
        }
        String ivid = FnSdkBridge.getInstance().getInvokeId(eventType);
        requestParams.b("ivid", ivid);

        // Common parameters are added after the Douyin-specific ones, on the same params object.
        RequestManager.getInstance(context).addCommonParams(requestParams);
        ApiRequester apiRequester = new ApiRequester();
        apiRequester.request(context, "api2/user/oauth/douyinLogin", HttpRequest.HttpMethod.GET, requestParams, new RequestCallback() {
            @Override
            public void onFailure(HttpException error, String content) {
                super.onFailure(error, content);
                YDEventLog.getInstance().logLoginSub(LoginManager.getInstance().getLoginType(), 19, YDEventLog.EventSub.DYLOGINSUBMIT, YDEventLog.EventStat.FAIL,
                        YDEventLog.joinParams(new String[]{YDEventLog.formatParam("code", "" + error.getExceptionCode()),
                                YDEventLog.formatParam("msg", content)}));
                // A network failure passes true as the first argument, like the parse-failure
                // path; backend-rejected logins below pass false.
                if (loginCallback != null) {
                    loginCallback.onResult(true, "抖音登录失败,参数解析失败");
                }
            }

            @Override
            public void onSuccess(ResponseInfo response) {
                super.onSuccess(response);
                if (response != null)
                {
                    // The result is cast to String; an empty body returns with no callback, just
                    // like an empty code above.
                    String content = (String) response.result;
                    Logger.debug("doDYLogin: response received");
                    if (StringUtils.isEmpty(content))
                    {
                        return;
                    }
                    try
                    {
                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.optInt("code");
                        String data = jsonObject.optString("result");
                        // This default message is used unless the response carries a non-empty
                        // message field.
                        String msg = "抖音登陆失败，请使用账密或手机号方式重新登录";
                        if (jsonObject.has("message") && !TextUtils.isEmpty(jsonObject.optString("message")))
                        {
                            msg = jsonObject.optString("message");
                        }

                        // Code 300 is logged as a success, yet it reaches the caller through
                        // onError with the raw result string as its second argument.
                        if (code == 300) {
                            YDEventLog.getInstance().logLoginSub(LoginManager.getInstance().getLoginType(), 19, YDEventLog.EventSub.DYLOGINSUBMIT, YDEventLog.EventStat.SUCC, "");
                            if (loginCallback != null) {
                                loginCallback.onError(300, data);
                            }
                        } else if (code == 110) {
                            // For code 110 the account name is read from data.username; for
                            // example {"code":110,"data":{"username":"abc"}} shows a dialog whose
                            // button offers to copy "abc".
                            JSONObject jo = jsonObject.optJSONObject("data");
                            String playerId = "";
                            if (jo != null) {
                                playerId = jo.optString("username");
                            }
                            showResultDialog(msg, playerId);
                            if (loginCallback != null) {
                                loginCallback.onResult(false, msg);
                            }
                        } else {
                            // Any other code is logged with that code and message and shows a
                            // dialog with no copy button.
                            YDEventLog.getInstance().logLoginSub(LoginManager.getInstance().getLoginType(), 19, YDEventLog.EventSub.DYLOGINSUBMIT, YDEventLog.EventStat.FAIL,
                                    YDEventLog.joinParams(new String[]{YDEventLog.formatParam("code", "" + code),
                                            YDEventLog.formatParam("msg", msg)}));
                            showResultDialog(msg, "");
                            if (loginCallback != null) {
                                loginCallback.onResult(false, msg);
                            }
                        }

                    } catch (Exception e)
                    {
                        // A malformed JSON body is logged with code -3 and reported with true,
                        // like a network failure.
                        e.printStackTrace();
                        YDEventLog.getInstance().logLoginSub(LoginManager.getInstance().getLoginType(), 19, YDEventLog.EventSub.DYLOGINSUBMIT, YDEventLog.EventStat.FAIL,
                                YDEventLog.joinParams(new String[]{YDEventLog.formatParam("code", "-3"),
                                        YDEventLog.formatParam("msg", "参数解析失败")}));
                        if (loginCallback != null) {
                            loginCallback.onResult(true, "抖音登录失败,参数解析失败");
                        }
                    }
                }
            }
        });
    }

    private void showResultDialog(final String title, final String playerId) {
        // Uses the context stored by init; the title is fixed and the caller's text goes in the
        // message.
        new AlertDialogBuilder(context)
                .setTitle("温馨提示")
                .setMessage(title)
                .setPositiveText(TextUtils.isEmpty(playerId) ? "确认" : "确认并复制账号")
                .setCancelable(true)
                .setListener(new AlertDialogBuilder.DialogListener() {
                    @Override
                    public boolean onCancel() {
                        // Both listener methods return true and take no other action on cancel.
                        return true;
                    }

                    @Override
                    public boolean onSubmit() {
                        // copy the account name so the player can log in with it
                        if (!TextUtils.isEmpty(playerId)) {
                            // The clipboard copy runs only on Honeycomb or later; on older
                            // versions the button does nothing more.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("playerId", playerId);
                                if (cmb != null) {
                                    cmb.setPrimaryClip(clip);
                                }
                            }
                        }
                        return true;
                    }
                }).show();
    }

    private boolean isDouyinIntent(Intent intent){
        // Only intents tagged with welvaren_login_from equal to "dy" are routed to the Douyin SDK; a
        // null data intent here is treated as not tagged.
        if (intent == null) return false;
        String intentKey = intent.getStringExtra("welvaren_login_from");
        return !Ut.isStringEmpty(intentKey) && intentKey.equals("dy");
    }

    @Override
    public boolean doOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Douyin and other intents both return false here, so activity results are never claimed
        // by this handler.
        if(!isDouyinIntent(data))return false;
        return false;
    }

    @Override
    public boolean doOnCreate(Context activity, Intent intent, Bundle savedInstanceState) {
        boolean result = false;
        if(!isDouyinIntent(intent))return false;
        // Both the SDK client and the event handler must exist; if either is missing the intent is
        // not handled and false is returned.
        if(douYinApi != null && handler != null){
            result = douYinApi.handleIntent(intent, (IApiEventHandler) handler);
            Logger.debug("== do OnCreate ==" + result);
        }
        return result;
    }

    @Override
    public boolean doOnNewIntent(Intent intent) {
        if(!isDouyinIntent(intent))return false;
        boolean result = false;
        // Same routing as doOnCreate, for intents delivered to an already running activity.
        if(douYinApi != null && handler != null){
            result = douYinApi.handleIntent(intent, (IApiEventHandler) handler);
            Logger.debug("== do onNewIntent ==" + result);
        }
        return result;
    }

    @Override
    public boolean hasHandle() {
        // Always reports false.
        return false;
    }

    public boolean hasLib() {
        // Returns true only if all four SDK classes load; a missing class throws
        // ClassNotFoundException, which is caught and turned into false.
        try {
            Class.forName("com.bytedance.sdk.open.douyin.api.DouYinOpenApi");
            Class.forName("com.bytedance.sdk.open.douyin.DouYinOpenApiFactory");
            Class.forName("com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig");
            Class.forName("com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void init(final Context context) {
        // Stored first, because the dialog, clipboard, request and login code all read this field
        // later.
        this.context = context;
        try{
            handler = new IApiEventHandler(){

                @Override
                public void onErrorIntent(Intent intent) {
                    if (loginCallback != null) {
                        loginCallback.onResult(true, "抖音登录出错");
                    }
                }

                @Override
                public void onReq(BaseReq baseReq) {
                }

                @Override
                public void onResp(BaseResp resp) {
                    if (resp == null) {
                        Logger.error("dy onResp err, resp is null");
                        return;
                    }
                    // Only responses of type 2 are handled, and they are cast to
                    // Authorization.Response; other types are ignored.
                    if(resp.getType() == 2){
                        Authorization.Response res = (Authorization.Response) resp;
                        String err = "";
                        if (resp.isSuccess()) {
                            // On success no callback fires yet; the result arrives later from the
                            // backend request.
                            submitDouyinCode(res.authCode);
                        } else if (resp.isCancel()) {
                            // On cancel the callback's onCancel is called, and err is set only for
                            // the debug log below.
                            if (loginCallback != null) {
                                loginCallback.onCancel();
                            }
                            err = "用户取消";
                        } else {
                            err = "未知错误";
                            if (loginCallback != null) {
                                loginCallback.onResult(true, "抖音登录失败,拒绝授权");
                            }
                        }
                        // The log text is only set by the cancel and failure branches, so a
                        // successful response logs nothing here.
                        if (!Ut.isStringEmpty(err)){
                            Logger.debug("微信登录状态：" + err);
                        }
                    }
                }
            };
        }catch (Exception e){
            // do nothing
        }

        // The context is cast to Activity here too; only callback code 0 starts SDK setup, and any
        // other code leaves douYinApi null.
        FnSdkBridge.getInstance().getCfgData((Activity) context, new FnListenerProxy(new FnListenerProxy.Callback() {
            @Override
            public void onCallback(int i, String s, FnParams p) {
                Logger.debug("==fncallback==" + i);
                if(i == 0){
                    String cfgJson = p.get("cfgJson");
                    Logger.debug("==cfgJson==" + cfgJson);
                    initDouYinApi(context, cfgJson);
                }
            }
        }));
    }

    public void login(ThirdLoginCallback loginCallback) {
        // The callback is stored before the check so later SDK and backend results reach the
        // current caller.
        this.loginCallback = loginCallback;

        if (douYinApi != null) {
            Authorization.Request request = new Authorization.Request();
            request.scope = SCOPE;
            request.state = "to dy login";
            // The entry activity name is built from the package name; for package com.example.game
            // it is com.example.game.douyinapi.DouYinEntryActivity.
            request.callerLocalEntry = context.getPackageName() + ".douyinapi.DouYinEntryActivity";
            douYinApi.authorize(request);
        } else if (loginCallback != null) {
            Logger.debug("dy login init failed");
            loginCallback.onResult(true, "抖音登录参数异常，请用选择其他方式登录");
        }
    }
}
