/*
 * Keeps one anti-addiction session per process. start checks its inputs and builds a play-time
 * task for the player type. It runs that task every five seconds on a Timer, wired to a
 * TimerCheckCallback that forwards limit events and the first age check to the caller. The
 * package-private context, listener and dialog fields are read by the dialog and callback classes
 * in this package. start builds the task with the context stored by init, so init is expected
 * first.
 */
package com.lanvelor.common.realname.chenmi;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.common.realname.IPlayChenMiListener;
import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.util.AsyncRunner;
import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.dialog.MessageDialog;
import com.lanvelor.common.realname.playtime.GuestTimer;
import com.lanvelor.common.realname.playtime.NormalTimer;
import com.lanvelor.common.realname.playtime.PlayTimeTask;
import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.RealNameData;
import com.lanvelor.common.realname.ui.ResultCallback;

import java.util.Timer;

public class AddictionManager {
    Context context;
    IPlayChenMiListener listener;
    private Timer timer;
    private PlayTimeTask playTask;
    private IRealNameDataProvider dataProvider;
    MessageDialog dialog;
    /**
     * Set by block, cleared by unblock and by every stop, so a new session always begins
     * unblocked; this class reads it only in isBlocked.
     */
    private boolean blocked = false;//是否阻断了游戏

    /**
     * 单例
     */
    public static enum Singleton {
        /**
         * An enum constant is created once, when Singleton is first initialized, so every
         * getInstance call returns this same manager.
         */
        INSTANCE();
        private AddictionManager manager;

        Singleton() {
            manager = new AddictionManager();
        }

        public AddictionManager get() {
            return manager;
        }
    }

    public static AddictionManager getInstance() {
        return AddictionManager.Singleton.INSTANCE.get();
    }

    AddictionManager(){

    }

    /**
     * 根据参数创建防沉迷策略
     */
    private PlayTimeTask createTask(Context context, RealNameData.TimeLimit playInfo, String playType, String uid, long startTime) {
        PlayTimeTask playTimeTask;
        // Only "guest" gets a GuestTimer; "normal" and any other text fall back to NormalTimer,
        // while a null playType makes this String switch throw NullPointerException.
        switch (playType) {
            case "normal"://正常玩家
                playTimeTask = new NormalTimer(context, playInfo, uid, startTime);
                break;
            case "guest"://游客
                playTimeTask = new GuestTimer(context, playInfo, uid, startTime);
                break;
            default://默认按照正常玩家处理
                playTimeTask = new NormalTimer(context, playInfo, uid, startTime);
                break;
        }

        return playTimeTask;
    }

    final void postShowDialog(final Context context, String playType, String uid, String tipText, final boolean checkMinor, PlayTimeListener playTimeListener){
        AsyncRunner.post(context, new ShowDialogTask(AddictionManager.this, context, checkMinor, uid, playTimeListener, playType, tipText));
    }

    /**
     * 初始化防沉迷
     */
    public void init(Context context, IRealNameDataProvider dataProvider){
        this.context = context;
        this.dataProvider = dataProvider;
        // Stopping here cancels a timer left from an earlier session and clears the blocked flag.
        stop();
    }

    public void setListener(IPlayChenMiListener listener) {
        this.listener = listener;
    }

    public void start(String playType, String uid, RealNameData.TimeLimit playInfo, long startTime, ResultCallback resultCallback) {

        // Without limit data or a uid no timer is started and the caller is told login is allowed,
        // so play goes on without limits.
        if(playInfo == null){
            LogUtil2.debug("chenMi", "传入实例类非法");
            if(resultCallback != null){
                resultCallback.onResult(Integer.valueOf(RealNameManager.STATE_ALLOW_LOGIN));
            }
            return;
        }

        if(TextUtils.isEmpty(uid)){
            LogUtil2.debug("chenMi", "传入uid非法");
            if(resultCallback != null){
                resultCallback.onResult(Integer.valueOf(RealNameManager.STATE_ALLOW_LOGIN));
            }
            return;
        }

        // A zero or negative start time means now, e.g. 0 becomes System.currentTimeMillis() at
        // this call.
        if(startTime <= 0){
            startTime = System.currentTimeMillis();
        }

        if(timer != null){//开始之前先停止之前的任务
            stop();
        }

        // A daemon Timer does not keep the JVM alive; each start needs a new one because a
        // cancelled Timer refuses further schedules.
        timer = new Timer(true);
        playTask = createTask(context, playInfo, playType, uid, startTime);
        playTask.setListener(new TimerCheckCallback(this, resultCallback, uid, playType, playInfo));
        playTask.setTickStep(5);
        playTask.setReportInterval(RealNameConfig.getInstance().getConfig().reportInterval);
        LogUtil2.info("chenMi","开启计时器，上报的时间间隔为：" + RealNameConfig.getInstance().getConfig().reportInterval + ",玩家类型:" + playType + ",uid:" + uid);
        // Runs the task at once and then every 5000 ms until stop cancels the timer.
        timer.schedule(playTask, 0, 5000L);
    }

    public IRealNameDataProvider getDataProvider() {
        return dataProvider;
    }

    /**
     * 停止计时器
     */
    public void stop() {
        LogUtil2.debug("chenMi","停止计时器");
        // playTask is left in place, so canPlay and resume still use the last task after stopping.
        if(timer != null){
            timer.cancel();
        }
        blocked = false;
        timer = null;
    }

    /**
     * 阻断游戏
     */
    public void block(){
        blocked = true;
    }

    /**
     * 恢复游戏
     */
    public void unblock(){
        blocked = false;
    }

    /**
     * 是否阻断了游戏
     * @return 阻断：true，其他：false
     */
    public boolean isBlocked(){
        return blocked;
    }

    public void resume(){
        // Requires an earlier successful start; before that playTask is null and this throws
        // NullPointerException.
        playTask.reportDayOnlineTime();
    }

    public boolean canPlay(){
        // If no task was ever started, play is allowed.
        boolean canPlay = true;
        if(playTask != null){
            canPlay = playTask.canPlay();
        }else {
            LogUtil2.debug("没有开启防沉迷任务，可以进行游戏");
        }

        return canPlay;
    }

}
