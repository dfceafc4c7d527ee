/*
 * Routes the navigations of a support web view. Special schemes and URL patterns either open other
 * apps, push new pages onto the owning panel, raise SDK notifications, or close the panel. URLs
 * that match none of them go to the FNJS library if one is set up, and are otherwise sent to the
 * system as a browsable intent or left to the web view. The owning panel is held in a field that
 * releaseDialog nulls, so after a close every later null-checked panel call does nothing. A
 * navigation counter decides whether back and close links go back in history or close the panel,
 * and load errors record state that a later error.html navigation uses to recover.
 */
package com.welvaren.sdk.support;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;
import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.QueryBuilder;
import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.AlertDialogBuilder;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.realname.RealNameHelper;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.util.OpenUtils;
import com.welvaren.sdk.support.config.ErrorPage;
import com.welvaren.sdk.support.fnsdk.jsbridge.FNSDKBridge;
import com.welvaren.sdk.support.page.ServiceDialog;

import java.util.Calendar;

public class SupportWebViewClient extends WebViewClient {

    private final String tag = SupportWebViewClient.class.getSimpleName();
    /**
     * Holds the last failing URL from onReceivedError. A later error.html navigation reloads it.
     */
    private String errorUrl = "";
    /**
     * Holds the panel title saved on the first error since it was last cleared. error.html
     * restores it as the title and then clears it.
     */
    private String fallbackUrl = "";
    /**
     * Stays null until initFNJSLib runs with a non-null context. Until then handleFnjsUrl reports
     * every URL as unhandled.
     */
    private FNJSLib jsLib = null;
    /**
     * Goes up by one on every shouldOverrideUrlLoading call and down by two on QQ, back and close
     * links, so those links end one lower. logout.php resets it to 1. Example: two page links give
     * 2, then a back link gives 2+1-2=1, which is still non-negative, so the view goes back if it
     * can.
     */
    int historyDepth = 0;
    private SupportPanel dialog;
    /**
     * Set only when shouldOverrideUrlLoading intercepts a bindAccount URL, and never reset
     * afterwards. Once set, onPageFinished stops handling login-callback pages.
     */
    private boolean bindingStarted;

    public SupportWebViewClient(SupportPanel dialog) {
        super();
        this.dialog = dialog;
    }

    void notifyPasswordChanged(Context context) {
        WelvarenSDK.getInstance().notifyChanged("all",
                "changePswSuccess", null);
    }

    private static void notifyBindUserSuccess(final Context context, final Bundle bundle) {
        WelvarenSDK.getInstance().notifyChanged("all", "bindUserSuccess", bundle);
    }

    /**
     * 绑定小号在线结果回调
     */
    private void handleBindResult(final Context context, final String url) {
        // The callback URL's query parameters become the bundle. An error_code key means the
        // account was already bound.
        Bundle info = OpenUtils.parseUrl(url);
        String msg = "绑定成功！";
        if (info.containsKey("error_code")) {
            msg = "绑定失败！此账户已经被绑定过。";
        } else {
            // Copies bind_account into username before the bundle is broadcast to listeners.
            info.putString("username", info.getString("bind_account"));
            notifyBindUserSuccess(context, info);
            releaseDialog();
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    final void notifyLogout() {
        WelvarenSDK.getInstance().notifyChanged("all", "logout", new Bundle());
    }

    void restartApp(final Context context) {
        Logger.log("GameSDK", "reboot");
        // 重启APP
        try {
            // Schedules the app's own launch intent about one second ahead with AlarmManager, then
            // kills the current process, so the relaunch starts a fresh one.
            PendingIntent restartIntent = PendingIntent.getActivity(context,
                    0, context.getPackageManager().getLaunchIntentForPackage(context
                            .getPackageName()), Intent.FLAG_ACTIVITY_NEW_TASK);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + 1000, restartIntent);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }
    }

    protected void releaseDialog() {
        if (dialog != null) {
            // Nulling the field after closing makes repeated releases, and every later panel
            // check, a no-op.
            dialog.close();
            dialog = null;
        }
    }

    protected boolean handleFnjsUrl(String url) {
        boolean handled = false;
        if (jsLib != null)
            handled = jsLib.handleUrl(url);
        return handled;
    }

    protected void showError(String msg) {
        if (dialog != null)
            dialog.setTitle(msg);
    }

    public void initFNJSLib(Context context, WebView webView) {
        if (context != null) {
            // The library is initialised, bound to the web view and marked ready before the SDK
            // bridge wrapper is added. A null context skips all of this.
            jsLib = new FNJSLib();
            jsLib.init(context);
            jsLib.bindWebView(webView);
            jsLib.ready();
            jsLib.addWrapper(new FNSDKBridge());
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A page under the login callback URL ends the panel's flow: a bindAccount result is
        // applied first, then the panel closes. This is skipped once shouldOverrideUrlLoading has
        // already handled a bind, so the same result is not processed twice.
        if (url.startsWith(LoginManager.callbackUrl) && !bindingStarted) {
            if (url.contains("action=bindAccount")) {
                handleBindResult(view.getContext(), url);
            }
            releaseDialog();
        }
        // After a release above, the panel is null, so the finished page is not passed on.
        if (dialog != null) {
            dialog.loadWebPage(view, url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        errorUrl = failingUrl;
        Logger.log(tag, "onReceivedError, errorCode = " + errorCode + ", url = " + failingUrl + ", description = " + description);

        // show default error page
        view.loadDataWithBaseURL(failingUrl, ErrorPage.HTML, "text/html", "utf-8", failingUrl);
        // The title is saved only when none is pending. Otherwise a second error before recovery
        // would save the error message that showError sets below.
        if (dialog != null && fallbackUrl.equals(""))
            fallbackUrl = dialog.getTitle();
        showError("出错啦~");
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // 证书验证失败时不继续加载
        handler.cancel();
        Logger.log(tag, "onReceivedSslError, onReceivedSslError = " + error);
    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        WebResourceResponse response;
        Logger.log(tag, "shouldInterceptRequest, " + url);
        String urlScme = url + "";

        // 外部应用的跳转只在页面导航时处理（见 shouldOverrideUrlLoading）
        response = super.shouldInterceptRequest(view, urlScme);

        return response;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        Logger.log(tag, "shouldOverrideUrlLoading, url = " + url);
        final Context context = view.getContext();
        // Starts true, so every special branch that returns consumes the URL. Only the final
        // fallback for web and app-scheme URLs that FNJS does not claim sets it false.
        boolean handled = true;
        historyDepth++;
        if (url.startsWith("mqqwpa://")) {
            // The two decrements cancel this call's increment and lower the counter by one more,
            // as the back and close branches do.
            historyDepth--;
            historyDepth--;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                // ActivityNotFoundException means no app handles mqqwpa links, so the user is told
                // to install the QQ client.
                if (e instanceof ActivityNotFoundException) {
                    if (url.startsWith("mqqwpa://")) {
                        Toast.makeText(view.getContext(), "请先安装手机QQ客户端", Toast.LENGTH_SHORT).show();
                    }
                }
                e.printStackTrace();
            }
            return handled;
        } else if (url.endsWith("4399://close") || url.endsWith("4399://back")) {
            historyDepth--;
            historyDepth--;
            if (view.canGoBack() && historyDepth >= 0) {// back
                view.goBack();
                Logger.log(tag, "goBack");
            } else {
                releaseDialog();
                Logger.log(tag, "close");
            }
            return handled;
        } else if (url.startsWith("welvaren://close") || url.endsWith("welvaren://back")) {
            historyDepth--;
            historyDepth--;
            if (view.canGoBack() && historyDepth >= 0) {// back
                view.goBack();
                Logger.log(tag, "goBack");
            } else {
                releaseDialog();
                Logger.log(tag, "close");
            }
            return handled;
        } else if (url.endsWith("logout.php")) {//logout
            // Resetting the counter lets one later back link still go back. The URL then falls
            // through to FNJS or default handling.
            historyDepth = 1;
        } else if (url.endsWith("error.html")) {
            // Restores the title saved by onReceivedError and clears it, so the next error can
            // save a fresh one.
            showError(this.fallbackUrl);
            this.fallbackUrl = "";
            // reload the page that failed instead of the error page
            if (!errorUrl.equals("") && errorUrl != null) {
                view.loadUrl(errorUrl);
                return handled;
            }
        } else if (url.startsWith("sms:")) {// sms:
            try {
                // Rewriting to smsto: with an empty sms_body opens an SMS composer. If no app can
                // take it, the link is silently consumed.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url.replace("sms:", "smsto:")));
                intent.putExtra("sms_body", "");
                view.getContext().startActivity(intent);
            } catch (Exception e) {
            }
            return handled;
        } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {//mailto: geo: tel:
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
            }
            return handled;
        } else if (url.startsWith("welvaren://openqq")) {//qq客服
            //qq号码
            String qqNumber = url.trim().substring(url.trim().lastIndexOf("-") + 1);
            Logger.log(tag, "qq Number is " + qqNumber);
            //拼接qq对应的url
            String qqApkUri = null;
            RequestParams params = new RequestParams();
            RequestManager.getInstance(view.getContext()).addCommonParams(params);
            qqApkUri = "http://support.example/kefu/qq?" + QueryBuilder.toQueryString(params);
            Logger.log(tag, "qqApkUri is " + qqApkUri);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqApkUri));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                if (e instanceof ActivityNotFoundException) {
                    Toast.makeText(view.getContext(), "请先安装 手机QQ客户端", Toast.LENGTH_LONG).show();
                }
                e.printStackTrace();
            }
            return handled;
        } else if (url.startsWith("welvaren://feedback")) {//反馈
            ServiceDialog sDialog = new ServiceDialog(view.getContext());
            sDialog.setTitle("客服中心");
            // Without a panel, the service page is built but never shown, and the URL is still
            // consumed.
            if (dialog != null) {
                dialog.pushPage(sDialog, true);
            }
            return handled;
        } else if (url.startsWith("welvaren://opentel")) {
            String tel = url.trim().substring(url.trim().indexOf("-") + 1);
            Logger.log(tag, "telNumber is " + tel);
            String telApkUri = "tel:" + tel;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(telApkUri));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return handled;
        } else if (url.contains("kefu/ser")) {
            if (dialog != null) {
                FrameWebView fv = new FrameWebView(view.getContext());
                // The new page gets its own client on the same panel, so its navigation counter
                // and error state start fresh.
                SupportWebViewClient wc = new SupportWebViewClient(dialog);
                fv.setClient(wc);
                fv.setTitle("客服中心");
                dialog.pushPage(fv, true);
                fv.loadUrl(url);
            }
            return handled;
        } else if (url.startsWith("ssjjsdkto://back_to_game")
                || url.startsWith("welvaren://back_to_game")) {
            releaseDialog();
            return handled;
        } else if (url.startsWith("ssjjsdkto://relogin")) {
            // The panel closes before the relogin starts.
            releaseDialog();
            LoginManager.getInstance().relogin();
            return handled;
        } else if (url.endsWith("4399://bindphone_close")) {
            // commit() writes synchronously, so the cancel flag is stored before the panel closes.
            context.getSharedPreferences("welvaren_infos", Context.MODE_PRIVATE).edit().putString("bindphonecancel", "1").commit();
            releaseDialog();
            return handled;
        } else if (url.contains("welvaren://bind_4399")) {
            //显示游戏内绑定账号的相关提示
            WelvarenSDK.getInstance().notifyChanged("base", "showBindTemp", null);
            return handled;
        } else if (url.contains("need_bind=1")
                && url.contains("game_bind_suid=")
                && url.contains("game_user=")) {
            //显示游戏内绑定账号的相关提示
            WelvarenSDK.getInstance().notifyChanged("base", "showBindTemp", null);
            //绑定完成直接finish当前界面
            releaseDialog();
            return handled;
        } else if (url.endsWith("welvaren://bind_phone")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("您已经绑定了手机！");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", new BindPhoneDialogListener(this, view));
            // This local alert shadows the panel field; the panel itself is not touched here.
            Dialog dialog = builder.create();
            dialog.show();
            return handled;
        } else if (url.startsWith("welvaren://logout") || url.startsWith("ssjjsdkto://logout")) {//小助手注销
            Logger.log("小助手调用注销");
            // Nothing happens until the user confirms; the confirm listener gets this client and
            // the context.
            new AlertDialogBuilder(context)
                    .setTitle("温馨提示")
                    .setMessage("注销账号后会退出游戏，您确定要注销吗？")
                    .setNegativeText("取消")
                    .setPositiveText("确认")
                    .setListener(new LogoutConfirmListener(this, context)).show();
            return handled;
        } else if (url.contains("m_type=change_pwd")) {// 密码修改成功通知
            // Cancelable, so the user can dismiss the prompt without choosing; the choice is
            // handled by a listener holding this client and the web view.
            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            builder.setTitle("温馨提示")
                    .setMessage("密码修改成功，需要重新登录才能生效。")
                    .setNegativeText("取消")
                    .setPositiveText("确认")
                    .setCancelable(true).setListener(new WebViewSubmitListener(this, view)).show();
            return handled;
        } else if (url.contains("action=bindAccount")) {
            // 绑定小号在线结果回调
            bindingStarted = true;
            handleBindResult(context, url);
            // On success, handleBindResult has already nulled the panel, so this call closes it
            // only when the bind failed.
            releaseDialog();
            return handled;
        } else if (url.contains("/mycenter/main/to_authenticate")) {
            Logger.log("======小助手实名信息完善======");
            RealNameHelper.realNameFromAccountSet(context, new RealNameCallback(this));
            return handled;
        }

        // fnjs
        if (!handleFnjsUrl(url)) {
            // URLs that are not web links or the app's own schemes are offered to other apps as
            // browsable intents; about:blank is only logged. Either way the web view does not load
            // them.
            if (!url.startsWith("http") && !url.startsWith("https")
                    && !url.startsWith("welvaren://")
                    && !url.startsWith("4399://")) {
                if (url.startsWith("about:blank")) {
                    Logger.log(tag, "invalid url");
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        Logger.log(tag, "invalid url");
                        e.printStackTrace();
                    }
                }
            } else {
                handled = false;// not fnjs, let web view does it work
            }
        }

        return handled;
    }

}
