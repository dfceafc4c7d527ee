/*
 * Launches the payment channel for an order and reports whether a channel can be used. isSDKEnable
 * checks by class name that a channel's library is present, and isAppEnable checks for the wallet
 * app. The open methods choose a launcher by numeric pay type or by a payWay string and pass it
 * the signed order or page path with the PayResultCallback. Every launcher gets WelvarenSDK's
 * current context cast to Activity, so a context that is not an Activity makes the cast throw
 * ClassCastException.
 */
package com.welvaren.sdk.base.ifs.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvelor.common.fromfn.web.QrCodePayManager;
import com.lanvelor.common.fromfn.web.qrcode.QrCodePayParams;
import com.welvaren.sdk.QueryBuilder;
import com.welvaren.sdk.SdkRequestParams;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.UiTypeProvider;
import com.welvaren.sdk.base.handler.UnionPayLauncher;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.fn.FnSdkBridge;
import com.welvaren.sdk.pay.AliPayClassProvider;
import com.welvaren.sdk.pay.PayAliWalletHelper;
import com.welvaren.sdk.pay.PayH5;
import com.welvaren.sdk.pay.PayResultHandler;
import com.welvaren.sdk.pay.PayResultListener;
import com.welvaren.sdk.pay.QQWalletPay;

import java.lang.reflect.Method;

public class PaySDK implements IPaySDK{

    @Override
    public boolean isSDKEnable(int paytype) {
        // Pay types without a case, such as 70, count as available. Types 81 and 86 share the
        // launcher class check.
        boolean result = true;
        switch (paytype) {
            case 87:
                result = isClassAvailable(AliPayClassProvider.getWxClassName());
                break;
            case 81:
                result = isClassAvailable(AliPayClassProvider.getLauncherClassName());
                break;
            case 86:
                result = isClassAvailable(AliPayClassProvider.getLauncherClassName());
                break;
            case 520:
                result = isClassAvailable(AliPayClassProvider.getAliWalletClassName());
                break;
        }
        return result;
    }

    @Override
    public boolean isAppEnable(Context context, int paytype) {
        // Types other than 87, 101 and 70 count as installed. Types 87 and 70 both rely on
        // PayH5.isWeixinInstalled.
        boolean result = true;
        switch (paytype) {
            case 87:
                result = PayH5.isWeixinInstalled(context);
                break;
            case 101:
                result = QQWalletPay.isQQInstalled(context);
                break;
            case 70:
                result = PayH5.isWeixinInstalled(context);
                break;
        }
        return result;
    }

    /**
     * Class.forName throws for an absent class, and the catch turns that into false.
     */
    private boolean isClassAvailable(String classFullName) {
        boolean result = false;
        try {
            Class<?> clazz = Class.forName(classFullName);
            if (clazz != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void openPayActivity(Intent i) {
        Logger.print("openPayActivity");
        Activity activity = (Activity) WelvarenSDK.getInstance().getContext();
        // The launch is posted to the decor view with a 200 ms delay rather than run at once.
        // PayActivityLauncher receives this instance, the Activity and the intent.
        activity.getWindow().getDecorView().postDelayed(new PayActivityLauncher(this,activity,i),200);
    }

    @Override
    public void openPaySDK(int paytype, String signOrderInfo, PayResultCallback callback) {
        Activity activity = (Activity) WelvarenSDK.getInstance().getContext();
        // Types 81 and 86 both go to UnionPayLauncher. A type with no case launches nothing and
        // never calls the callback.
        switch (paytype) {
            case 81:
                UnionPayLauncher.startPay(activity, signOrderInfo, callback);
                break;
            case 520:
                PayAliWalletHelper.pay(activity, signOrderInfo, callback);
                break;
            case 87:
                try {
                    // PayWX is reached only by reflection, as a static pay(Context, String,
                    // PayResultListener) with the callback as the listener. If the lookup or call
                    // fails, the exception is printed and the callback is not called.
                    Class<?> clazz = Class.forName("com.welvaren.sdk.pay.PayWX");
                    Method method = clazz.getMethod("pay", Context.class, String.class, PayResultListener.class);
                    method.invoke(null, activity, signOrderInfo, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 86:
                UnionPayLauncher.startPay(activity, signOrderInfo, callback);
                break;
        }
    }

    @Override
    public void openPaySDK(int payType, String payWay, String signOrderInfo, PayResultCallback callback) {
        Activity activity = (Activity) WelvarenSDK.getInstance().getContext();
        // payWay is first mapped to a code: zfb to 1, wx to 0. Any other value leaves -1, so
        // nothing launches. A null payWay throws NullPointerException in the string switch.
        int code = -1;
        switch (payWay) {
            case "zfb":
                code = 1;
                break;
            case "wx":
                code = 0;
                break;
        }

        switch (code) {
            case 1:
                PayAliWalletHelper.pay(activity, signOrderInfo, callback);
                break;
            case 0:
                try {
                    Class<?> clazz = Class.forName("com.welvaren.sdk.pay.PayWX");
                    Method method = clazz.getMethod("pay", Context.class, String.class, PayResultListener.class);
                    method.invoke(null, activity, signOrderInfo, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void openPayWeb(String path, String title, boolean showFunctions, PayResultCallback callback) {
        Activity activity = (Activity) WelvarenSDK.getInstance().getContext();
        PayResultHandler.open(activity, path, title, showFunctions, callback);
    }

    @Override
    public void openPayH5(int paytype, String path, PayResultCallback callback) {
        Activity activity = (Activity) WelvarenSDK.getInstance().getContext();
        // Type 70 goes to PayH5.start and type 101 to QQWalletPay.pay, both with the path. Other
        // types launch nothing.
        switch (paytype) {
            case 70:
                PayH5.start(activity, path, callback);
                break;
            case 101:
                QQWalletPay.pay(activity, path, callback);
                break;
        }
    }

    @Override
    public void openPayH5(int payType, String payWay, String signOrderInfo, PayResultCallback callback) {
        Logger.print("=============h5最后的支付=========" + payWay);
        Activity activity = (Activity) WelvarenSDK.getInstance().getContext();
        // Only qq and wxh5 launch anything. Other values do nothing, and a null payWay throws
        // NullPointerException.
        switch (payWay) {
            case "qq":
                QQWalletPay.pay(activity, signOrderInfo, callback);
                break;
            case "wxh5":
                PayH5.start(activity, signOrderInfo, callback);
                break;
            case "zfbh5":
                break;
        }
    }

    @Override
    public void openQrCodePay(int payType, String url, int payMoney, String callbackInfo, PayResultCallback cb) {
        Activity activity = (Activity) WelvarenSDK.getInstance().getContext();
        SdkRequestParams params = new SdkRequestParams();
        params.put("pay_type", payType + "");
        params.put("pay_money", payMoney + "");
        params.put("callback_info", callbackInfo);
        // The current user's oauth token and RequestManager's common params all end up in the
        // query string of the page URL.
        params.put("oauth_token", LoginManager.getInstance().getUserInfo().oauthToken);
        params.put("ivid", FnSdkBridge.getInstance().getInvokeId("pay"));
        RequestManager.getInstance(activity).addCommonParams(params);
        String queryStr = QueryBuilder.buildSdkQuery(params);
        QrCodePayParams qrCodePayParams = new QrCodePayParams();
        // Appends with ? when url has no query yet, otherwise with &. For example, with q as
        // queryStr, pay becomes pay?q and pay?a=1 becomes pay?a=1&q.
        qrCodePayParams.url = url + (url.indexOf("?") < 0 ? "?" : "&") + queryStr;
        QrCodePayManager.getInstance().startPay(activity, qrCodePayParams, new QrCodePayCallback(this, cb));
    }

    @Override
    public void closeQrCodePay() {
        // Stops the session started by openQrCodePay through the same QrCodePayManager singleton.
        QrCodePayManager.getInstance().stop();
    }

    @Override
    public void onResume() {
        PayH5.finishPay();
        QQWalletPay.onResume();

    }

    @Override
    public void onPause() {

    }

    @Override
    public int getUiType() {
        int payUiType = UiTypeProvider.getInstance().getUiType();

        return payUiType;
    }

}
