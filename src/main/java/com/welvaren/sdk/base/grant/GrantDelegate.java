package com.welvaren.sdk.base.grant;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.welvaren.common.utils.tool.permission.PermissionUtil;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.UiCallback;
import com.welvaren.sdk.base.ydlog.YDEventLog;
import com.welvaren.sdk.grant.CheckPreBack;
import com.welvaren.sdk.grant.GrantCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 一次运行时权限申请：先经 GrantManager 向系统申请（申请前说明用途），被拒绝时询问是否重新授权；
 * 不能再弹系统框时打开应用设置页，回到游戏（{@link #onResume()}）后重新检测。
 * 结果在主线程交给 {@link Listener}，只交一次。
 */
public class GrantDelegate {

    /** 申请的结果：全部授予 onSuccess，否则 onFail。 */
    public interface Listener {
        void onSuccess();

        void onFail();
    }

    /** 去了设置页、等回到游戏后重新检测的申请。 */
    static ArrayList<GrantDelegate> pendingResumeDelegates;

    final Set<String> pendingPermissions = new HashSet<String>();
    final Set<String> deniedPermissions = new HashSet<String>();
    final ArrayList<String> settingsPermissions = new ArrayList<String>();
    Activity pendingActivity;
    Listener grantCallback;

    private final Activity activity;
    private boolean requested;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GrantDelegate(Activity activity) {
        this.activity = activity;
    }

    /** 账号记录库（RecordDao）所需的存储权限。 */
    public static String[] getStoragePermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public void check(String[] permissions, Listener listener) {
        grantCallback = listener;
        YDEventLog.getInstance().logLoginSubNoApi(LoginManager.getInstance().getLoginType(),
                LoginManager.getInstance().getAccountId(), YDEventLog.EventSub.CHENCKPERMISSION,
                YDEventLog.EventStat.START, "");
        new GrantCheckTask(this, activity, activity, new ArrayList<String>(Arrays.asList(permissions)),
                new PermissionCallback(this, activity, activity)).execute();
    }

    /** 游戏回到前台：重新检测去了设置页的申请。 */
    public static void onResume() {
        new Handler(Looper.getMainLooper()).post(new ResumeGrantTask());
    }

    /** 第一次可直接申请；之后只有系统仍会弹框（用户没有选“不再询问”）时才再申请。 */
    static boolean canRequestPermissions(GrantDelegate delegate, Activity activity, ArrayList permissions) {
        if (!delegate.requested) {
            delegate.requested = true;
            return true;
        }
        for (Object permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale((String) permission)) {
                return true;
            }
        }
        return false;
    }

    /** 有权限被拒绝：问玩家是否重新授权。 */
    static void requestDenied(final GrantDelegate delegate, final Activity activity, Set<String> denied,
                              final GrantCallback callback) {
        final ArrayList<String> retry = new ArrayList<String>(denied);
        UiCallback dialog = new UiCallback(activity) {
            @Override
            public void onConfirm() {
                new GrantCheckTask(delegate, activity, activity, retry, callback).execute();
            }

            @Override
            public void onCancel() {
                delegate.notifyFailure();
            }
        };
        dialog.setContent("权限申请", "没有存储权限将无法保存账号记录，下次启动需要重新登录。", "重新授权", "取消");
        dialog.setCancelable(false);
        dialog.show();
    }

    void notifySuccess() {
        handler.post(new GrantSuccessTask(this));
    }

    void notifyFailure() {
        handler.post(new GrantFailTask(this));
    }

    /** 从设置页回来：全部已授予即成功。 */
    void resumeCheck() {
        boolean granted = PermissionUtil.hasPermissions(pendingActivity, settingsPermissions.toArray(new String[0]));
        settingsPermissions.clear();
        if (granted) {
            notifySuccess();
        } else {
            notifyFailure();
        }
    }

    /**
     * GrantManager 的回调。系统弹框之前 GrantManager 先调 onCheckNeedPreShow（按名字反射，
     * 所以类与方法都是 public）：先向玩家说明用途，对话框关闭后再申请。
     */
    public abstract class MyGrantCallback implements GrantCallback {

        final Activity gameActivity;

        public MyGrantCallback(Activity gameActivity) {
            this.gameActivity = gameActivity;
        }

        public void onCheckNeedPreShow(CheckPreBack back) {
            GrantPreCheckTask tip = new GrantPreCheckTask(this, gameActivity, back);
            tip.setContent("权限申请", "接下来将申请存储权限，用于保存账号登录记录，方便下次自动登录。", "知道了", null);
            tip.setStyle(1);
            tip.setCancelable(false);
            tip.show();
        }
    }
}
