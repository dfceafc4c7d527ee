package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.welvaren.net.DialogError;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;

/**
 * 4399 平台适配器：把 FN 接口（初始化、登录、切换账号、注销、支付、退出、用户中心、悬浮窗、角色日志、生命周期）
 * 交给平台 SDK 的入口 com.welvaren.net.Welvaren，结果再通过 FN 的监听回给游戏。
 */
public class FNAdapter4399 extends SsjjFNAdapter {

    private Activity mActivity;

    /**
     * 小助手的功能菜单（菜单 id 与打开它的点击事件），菜单加载前为空。FNSpecialAdapter4399 轮询它。
     */
    public static SparseArray<View.OnClickListener> getAssiFuncList() {
        return Welvaren.getInstance().getAssiFuncList();
    }

    @Override
    public void init(Activity activity, final SsjjFNInitListener listener) {
        mActivity = activity;
        Welvaren.getInstance().init(activity, FNConfig.fn_gameId, "", new DialogListener() {
            @Override
            public void onComplete(Bundle values) {
                listener.onSucceed();
            }

            @Override
            public void onWelvarenException(WelvarenException e) {
                listener.onFailed(e.getMessage());
            }

            @Override
            public void onError(DialogError e) {
                listener.onFailed(e.getMessage());
            }
        });
        // 平台自己的页面（账号设置、小助手）注销时也通知游戏
        Welvaren.getInstance().setLogoutListener(new DialogListener() {
            @Override
            public void onComplete(Bundle values) {
                if (mUserListener != null) {
                    mUserListener.onLogout();
                }
            }
        });
    }

    @Override
    public void login(Activity activity) {
        Welvaren.getInstance().login(activity, new LoginListener(false));
    }

    @Override
    public void switchUser(Activity activity) {
        Welvaren.getInstance().switchAccount(activity, new LoginListener(true));
    }

    @Override
    public void logout(Activity activity) {
        Welvaren.getInstance().logout(activity);
    }

    /**
     * 金额为 price（元，取整）；平台回调 code 1 成功、0 取消、其它失败
     */
    @Override
    public void pay(Activity activity, SsjjFNProduct product, final SsjjFNPayListener listener) {
        int money;
        try {
            money = (int) Math.round(Double.parseDouble(product.price.trim()));
        } catch (Exception e) {
            money = 0;
        }
        Welvaren.getInstance().pay(activity, money, product.productName, product.callbackInfo, new DialogListener() {
            @Override
            public void onComplete(Bundle values) {
                int code = values == null ? -1 : values.getInt("code", -1);
                if (listener == null) {
                    return;
                }
                if (code == 1) {
                    listener.onSucceed();
                } else if (code == 0) {
                    listener.onCancel();
                } else {
                    listener.onFailed(values == null ? "" : values.getString("msg", ""));
                }
            }

            @Override
            public void onWelvarenException(WelvarenException e) {
                if (listener != null) {
                    listener.onFailed(e.getMessage());
                }
            }

            @Override
            public void onError(DialogError e) {
                if (listener != null) {
                    listener.onFailed(e.getMessage());
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    @Override
    public void exit(SsjjFNExitListener listener) {
        Welvaren.getInstance().exit(mActivity);
        if (listener != null) {
            listener.onCompleted();
        }
    }

    @Override
    public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
        Welvaren.getInstance().showExitDialog(mActivity, new DialogListener() {
            @Override
            public void onComplete(Bundle values) {
                listener.onExit();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /**
     * 平台没有更新服务：与核心的 checkUpdate 对没有更新服务的平台一样，回答没有新版本
     */
    @Override
    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
        if (listener != null) {
            listener.onNotNewVersion();
        }
    }

    @Override
    public void showUserCenter(Activity activity) {
        Welvaren.getInstance().showAccountCenter(activity, new DialogListener());
    }

    @Override
    public void showFloatBar(Activity activity) {
        Welvaren.getInstance().showFloatBar(activity);
    }

    @Override
    public void hideFloatBar(Activity activity) {
        Welvaren.getInstance().hideFloatBar(activity);
    }

    // ------------------------------ 日志 ------------------------------

    @Override
    public void logLoginFinish(String uid) {
        Welvaren.getInstance().logLoginFinish(mActivity, uid);
    }

    @Override
    public void logSelectServer(String roleLevel, String userName, String serverId) {
        Welvaren.getInstance().logSelectServer(mActivity, roleLevel, userName, serverId);
    }

    @Override
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        Welvaren.getInstance().logCreateRole(mActivity, roleId, roleName, serverId, serverName);
    }

    @Override
    public void logRoleLevel(String roleLevel, String serverId) {
        Welvaren.getInstance().logRoleLevel(mActivity, roleLevel, serverId);
    }

    @Override
    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        Welvaren.getInstance().logEnterGame(mActivity, roleId, roleName, roleLevel, serverId, serverName);
    }

    // ------------------------------ 通用功能 ------------------------------

    @Override
    public boolean isSurportFunc(String funcName) {
        return isIn(funcName, "showUserCenter", "showFloatBar", "hideFloatBar", "logout", "switchUser",
                "showPlatformExitDialog");
    }

    @Override
    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        if (isIn(funcName, "showUserCenter")) {
            showUserCenter(activity);
        } else if (isIn(funcName, "showFloatBar")) {
            showFloatBar(activity);
        } else if (isIn(funcName, "hideFloatBar")) {
            hideFloatBar(activity);
        } else if (isIn(funcName, "logout")) {
            logout(activity);
        } else if (isIn(funcName, "switchUser")) {
            switchUser(activity);
        } else {
            return false;
        }
        if (listener != null) {
            listener.onCallback(0, "", new SsjjFNParams());
        }
        return true;
    }

    // ------------------------------ 生命周期 ------------------------------

    @Override
    public void onNewIntent(Intent intent) {
        Welvaren.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Welvaren.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        Welvaren.getInstance().onResume(mActivity);
    }

    @Override
    public void onPause() {
        Welvaren.getInstance().onPause(mActivity);
    }

    @Override
    public void onDestroy() {
        Welvaren.getInstance().onDestroy(mActivity);
    }

    /**
     * 登录和切换账号的结果：成功时 uid、用户名，ext 为平台令牌（游戏服务端用它验证登录）
     */
    private class LoginListener extends DialogListener {

        private final boolean switching;

        LoginListener(boolean switching) {
            this.switching = switching;
        }

        @Override
        public void onComplete(Bundle values) {
            SsjjFNUser user = new SsjjFNUser();
            user.uid = values.getString("uid", "");
            user.name = values.getString("username", "");
            user.ext = values.getString("access_token", "");
            LogUtil.i("4399 login: " + user.uid);
            if (mUserListener == null) {
                return;
            }
            if (switching) {
                mUserListener.onSwitchUser(user);
            } else {
                mUserListener.onLoginSucceed(user);
            }
        }

        @Override
        public void onWelvarenException(WelvarenException e) {
            if (mUserListener != null) {
                mUserListener.onLoginFailed(e.getMessage());
            }
        }

        @Override
        public void onError(DialogError e) {
            if (mUserListener != null) {
                mUserListener.onLoginFailed(e.getMessage());
            }
        }

        @Override
        public void onCancel() {
            if (mUserListener != null) {
                mUserListener.onLoginCancel();
            }
        }
    }

    /** 只覆盖关心的回调 */
    private static class DialogListener implements WelvarenDialogListener {

        @Override
        public void onComplete(Bundle values) {
        }

        @Override
        public void onWelvarenException(WelvarenException e) {
        }

        @Override
        public void onError(DialogError e) {
        }

        @Override
        public void onCancel() {
        }
    }
}
