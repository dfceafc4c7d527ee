/*
 * Decides whether a player may log in, keep playing or pay, based on real-name verification. After
 * init stores the context, host type and uid, the login and pay entry points ask RealNameConfig
 * for the server's answer. From the auth codes and policy flags, each flow then does one of four
 * things: answers the caller's ResultCallback with a state constant, shows a message dialog, opens
 * the real-name form, or starts AddictionManager's play timer. Per-user flags sit in one
 * SharedPreferences file under keys ending in the static uid, so init must run before any cache
 * read, and refreshCache rewrites them after a server answer. The game also hears of progress
 * through IRealNameCallBack, and host-specific actions such as logout or switching user go through
 * reflection.
 */
package com.lanvelor.common.realname;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.lanvelor.common.realname.report.EventReporter;
import com.lanvelor.common.realname.report.ReportCallback;
import com.lanvelor.common.realname.ui.ProxyRealNameParams;
import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.RealNameData;
import com.lanvelor.common.realname.ui.RealNameData.AuthResult;
import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.ui.UiStyleManager;
import com.lanvelor.common.realname.chenmi.AddictionManager;
import com.lanvelor.common.realname.dialog.MessageDialog;
import com.lanvelor.common.realname.dialog.RealNameDialog;
import com.lanvelor.common.realname.dialog.RealNameDialog2;
import com.lanvelor.common.realname.ui.event.EventTracker;
import com.lanvelor.common.realname.ui.submit.SubmitResult;
import com.lanvelor.common.realname.util.IdCardUtil;
import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.util.ToastUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RealNameManager {
	
	/**
	 * Every key below is read and written with the current uid appended, so each user has a
	 * separate set of flags in this file; for example uid "42" turns KEY_IS_TEMP into
	 * "realname_is_temp42".
	 */
	private static String PREFS_FILE 	= "realname_file";     //所有存储相关的都存在这个文件下
	/**
	 * Read by needAuth with a default of true, so a user with nothing cached counts as still
	 * needing verification.
	 */
	private static String KEY_NEED_AUTH = " realname_file_key";  //是否需要实名认证
	
	
	/**
	 * Values handed to ResultCallback.onResult: 1 and 2 answer pay checks, 7 and 8 answer login
	 * checks, and 3 and 4 report that the prompt was cancelled from login or from the addiction
	 * flow.
	 */
	public static int STATE_ALLOW_PAY = 1;	//允许充值
	public static int STATE_AGE_NOT_ALLOW_PAY = 2;	//不允许充值
	public static int STATE_ALLOW_LOGIN = 7;	//允许登录
	public static int STATE_AGE_NOT_ALLOW_LOGIN = 8;	//不允许登录
	
	public static int LOGIN_REAL_NAME_CACEL = 3; //登录实名弹框点击取消
	public static int CHEN_MI_CANCEL_REAL_NAME = 4;//防沉迷实名弹框点击取消
	public static int STATE_OPEN_ADTI_ADDICTION = 5; //开启防沉迷
	
	private static String KEY_IS_TEMP = "realname_is_temp"; //是否临时用户
	private static String KEY_IS_VISITOR = "realname_is_visitor"; //是否游客
	private static String KEY_IS_ADULT = "realname_is_ADULT";  //是否成人
	private static String KEY_NO_WARN = "ban_shu_no_warn";    //不再提示
	private static String KEY_REAL_NAME_INFO = "realname_info";    //缓存实名信息
	
	private static String KEY_PRE_AUTHING = "pre_is_authing";    //是否处于预实名认证中
	
	/**
	 * Set by init and appended to every cache key; until init runs, the cache methods read and
	 * write keys without a user part.
	 */
	private static String uid = "";

	/**
	 * Set by init; used for preferences, dialogs and reflective host calls. The type-1 switch call
	 * declares an Activity parameter and receives this object.
	 */
	Context context;
	private static RealNameManager instance;
	/**
	 * The dialogs the class keeps track of. Before a new realNameDialog or authDialog is built,
	 * the old one is dismissed and cleared, and dismissAllDialog closes all three.
	 */
	MessageDialog guestDialog;
	RealNameDialog2 realNameDialog;
	private IRealNameCallBack realNameCallBack;		//实名调用
	private ResultCallback loginCallback;			//登录调用
	private  MessageDialog authDialog;
	/**
	 * Handed to AddictionManager only inside init, so setRealNameProvider has to be called before
	 * init for the timer to receive it.
	 */
	private IRealNameDataProvider dataProvider;
	
	/**
	 * When true, getTempTag reports the user as a visitor and refreshCache marks unverified users
	 * as both visitor and temp.
	 */
	static boolean forceVisitor = false;
	/**
	 * Also chooses whether switch-user support is checked, which dialog the pay flows show and
	 * which key sendSmztInfo uses.
	 */
	int type = 0; //0 代表 welvaren SDK，1 代表 fnsdk

	/**
	 * Epoch seconds of the last init; isJustLogin measures from it.
	 */
	private long loginTime = 0;
	/**
	 * When true, showRealNameDialog hands off to the game through showCustomRealNameUI instead of
	 * opening the built-in form.
	 */
	private boolean customRealName = false;
	
	private static ArrayList cachedList = new ArrayList();
	long cacheTime = -1;
	
	/**
	 * Snapshot of the last custom-UI request. cancelCustomRealName reads it and clears it, and
	 * submitCustomRealNameInfo reads it.
	 */
	Map customRealNameParams;
	
	private RealNameManager() {
	}
	
	/**
	 * Resolves the type-1 SDK singleton by reflection and asks whether it supports "switchUser".
	 * Any failure gives false: a missing class or method, or a null or non-Boolean answer failing
	 * the cast and unboxing.
	 */
	private boolean isFnSwitchUserSupported() {
		boolean ret = false;
		try {
			Class<?> clazz = Class.forName("com.lanvelor.fnsdk.core.SsjjFNSDK");
			Method methodGetInstance = clazz.getMethod("getInstance");
			Object objSdk = methodGetInstance.invoke(null);
			
			Method method = clazz.getMethod("isSurportFunc", String.class);
			ret = (Boolean) method.invoke(objSdk, "switchUser");
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	private boolean isSwitchUserSupported() {
		// Type 0 is taken as supporting the switch without a check; any other type asks the SDK.
		return (type == 0 ? true : isFnSwitchUserSupported());
	}
	
	/**
	 * Returns true only when the class and its six-argument method both resolve. Throwable is
	 * caught, so linkage errors as well as ClassNotFoundException count as unavailable.
	 */
	final boolean isWelvarenAvailable() {
		boolean ret = true;
		try {
			Class<?> clazz = Class.forName("com.welvaren.net.Welvaren");
			clazz.getMethod("logEnterGame", Context.class, String.class, String.class, String.class, String.class, String.class);
		} catch (Throwable e) {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Creates the single instance on first use, checking again under the class lock so two threads
	 * can't each build one.
	 */
	public static RealNameManager getInstance() {
		if (null == instance) {
			synchronized (RealNameManager.class) {
				if (null == instance) {
					instance = new RealNameManager();
				}
			}
		}

		return instance;
	}
	
	/////////////////cache start//////////////
	public static String getRealNameInfo(Context context){
		// Returns the stored auth response text for the current uid; reportRealNameStatus
		// re-parses it when the in-memory age is still -1.
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getString(KEY_REAL_NAME_INFO + uid , "");
	}
	public static void saveRealNameInfo(Context context,String realNameInfo){
		// apply writes in the background and returns nothing. The boolean setters below use commit
		// instead and return whether the write succeeded.
		context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putString(KEY_REAL_NAME_INFO + uid, realNameInfo).apply();
	}
	
	
	/**
	 * This and the other boolean flags default to false when absent; only needAuth defaults to
	 * true.
	 */
	public static boolean getIsAdult(Context context) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getBoolean(KEY_IS_ADULT + uid, false);
	}

	public static boolean saveIsAdult(Context context, boolean isAdult) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_IS_ADULT + uid, isAdult).commit();
	}

	public static boolean getIsNoWarn(Context context) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getBoolean(KEY_NO_WARN + uid, false);
	}
	
	public static boolean saveIsNoWarn(Context context, boolean isNoWarn) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_NO_WARN + uid, isNoWarn).commit();
	}
	
	public static boolean getIsTemp(Context context) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getBoolean(KEY_IS_TEMP + uid, false);
	}
	
	public static boolean saveIsTemp(Context context, boolean isTemp) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_IS_TEMP + uid, isTemp).commit();
	}
	
	public static boolean getPreAuthing(Context context) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getBoolean(KEY_PRE_AUTHING + uid, false);
	}
	
	public static boolean savePreAuthing(Context context, boolean isTemp) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_PRE_AUTHING + uid, isTemp).commit();
	}
	
	public static boolean getIsVisitor(Context context) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getBoolean(KEY_IS_VISITOR + uid, false);
	}
	
	public static boolean saveIsVisitor(Context context, boolean isVisitor) {
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_IS_VISITOR + uid, isVisitor).commit();
	}

	public static boolean needAuth(Context context) {
		// Stays true for a new user until refreshCache stores false after an authCode 5 result.
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getBoolean(KEY_NEED_AUTH + uid, true);
	}
	
	public static void saveNeedAuth(Context context, boolean isNeedAuth) {
		context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_NEED_AUTH + uid, isNeedAuth).commit();
	}
	
	//////////////cahce end//////////////////
	
	
	
	/**
	 * 实名状态通知
	 * @param status 1 已实名，其它为未实名
	 */
	void reportRealNameStatus(int status){
		// Nothing is sent without a registered callback. With status 1 and an in-memory age of -1,
		// the cached response is parsed first, so the age comes from the last saved answer. For
		// example, age 20, authStatus 2 and ageStatus 1 send {age:"20", login_mode:"2",
		// pay_mode:"1"}.
		if (null != realNameCallBack) {
			if(status == 1 && RealNameConfig.getInstance().getData().authResult.age==-1){
				LogUtil2.log("从缓存中获取用户实名制信息");
				RealNameConfig.getInstance().getData().parseAuthResponse(getRealNameInfo(context));
			}
			AuthResult result = RealNameConfig.getInstance().getAuthResult();
			Map<String, String> args = new HashMap<String , String>();
			args.put("age",result.age + "");
			args.put("login_mode",RealNameConfig.getInstance().getData().authStatus + "");
			args.put("pay_mode",RealNameConfig.getInstance().getData().ageStatus + "");
			String desc = status == 1 ? "玩家已实名" : "玩家未实名";
			realNameCallBack.onCallback(status, desc , args);
		}
	}
	
	/**
	 * Wraps a state code in code-100 messages to the game; this class sends 102 after a successful
	 * custom submit and 103 for each input error.
	 */
	void notifyState(int messageCode , String content){
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("state", messageCode);
		if(null != realNameCallBack){
			realNameCallBack.onCallback(100 ,content,map);
		}
	}
	
	/**
	 * Pay check through checkRealName. A verified user (authCode 5) who is temp under login policy
	 * authStatus 1 gets the recharge-fail dialog for type 0 and the pay dialog otherwise. If
	 * ageStatus is 2, or ageStatus is 1 with age under 18 (&& binds tighter than ||), the
	 * real-name form opens. Any other verified user is allowed. An unverified user gets the form
	 * with the original amount.
	 */
	private void queryAuthStatus(final Context context , final int mode ,final int money,  final ResultCallback callback){
		RealNameConfig.getInstance().checkRealName(context, money, new ResultCallback() {
			
			@Override
			public void onResult(Object o) {

				if (RealNameConfig.getInstance().getData().authResult.authCode == 5 ) {// 用户实名了；
					
					if (RealNameConfig.getInstance().getData().authStatus == 1 && getIsTemp(RealNameManager.this.context)) {
			
						if (getInstance().getType()==0) {

							int payPolicy = RealNameConfig.getInstance().getData().ageStatus;
							// This local money shadows the parameter and holds a policy value, not
							// an amount: adults get ageStatus, minors get 2. For example, age 16
							// with ageStatus 1 gives 2, and age 30 gives 1.
							int money = RealNameConfig.getInstance().getAuthResult().age >= 18 ? payPolicy : 2;
							
							showRechargeFailDialog(RealNameManager.this.context, mode, money, "pay", callback);
						}else {
							showPayDialog(context,mode, money, "充值失败", RealNameConfig.getInstance().getString(RealNameConfig.getInstance().getData().ageStatus),  callback);
						}
						
					} else if (RealNameConfig.getInstance().getData().ageStatus == 2 || RealNameConfig.getInstance().getData().ageStatus == 1 && RealNameConfig.getInstance().getAuthResult().age < 18) {
						
						int payPolicy = RealNameConfig.getInstance().getData().ageStatus;
						int money = RealNameConfig.getInstance().getAuthResult().age >= 18 ? payPolicy : 2;
						showRealNameDialog(context, mode, "pay", money, callback);
						
						
					} else {
						callback.onResult(STATE_ALLOW_PAY);

					}
				} else {// 如果没有实名则提示实名
					showRealNameDialog(context, mode, "pay", money, callback);
				}
			
			}
		});
		
	}
	
	
	/**
	 * A no-auth cache plus an addictionCode of 0 allows at once. Otherwise isPayEnabled allows,
	 * and the two flags "auth required" (R) and "limited" (L) choose the path. With neither set,
	 * pay is allowed. With R only, the form opens for an unverified cached user with authCode 4,
	 * and anyone else is allowed. With R and L, the same form check applies, otherwise
	 * handlePayAuth runs. With L only, temp users get a fail dialog and others go to the server
	 * check matching the host type.
	 */
	void checkPayPermission(final Context context ,final int mode , final int money, final ResultCallback callback , int flag){
		if (!needAuth(this.context) && RealNameConfig.getInstance().getAuthResult()!=null && RealNameConfig.getInstance().getAuthResult().addictionCode==0) {
			callback.onResult(STATE_ALLOW_PAY);
		} else {
			if (RealNameConfig.getInstance().isPayEnabled()) {
				callback.onResult(STATE_ALLOW_PAY);
				
			}else if(!RealNameConfig.getInstance().isPayAuthRequired() && !RealNameConfig.getInstance().isPayLimited()){
				callback.onResult(STATE_ALLOW_PAY);
			}else if(RealNameConfig.getInstance().isPayAuthRequired() && !RealNameConfig.getInstance().isPayLimited()){
				
				if (needAuth(this.context) && RealNameConfig.getInstance().getData().authResult.authCode == 4) {
					showRealNameDialog(context, mode, "pay", money, callback);
				}else {
					callback.onResult(STATE_ALLOW_PAY);
				}
				
			}else if(RealNameConfig.getInstance().isPayAuthRequired() && RealNameConfig.getInstance().isPayLimited()){
				
				if (needAuth(this.context) && RealNameConfig.getInstance().getData().authResult.authCode == 4) {
					showRealNameDialog(context, mode, "pay", money, callback);
				}else {
					handlePayAuth(this.context ,mode ,money, callback); 
				}
				
			}else if(!RealNameConfig.getInstance().isPayAuthRequired() && RealNameConfig.getInstance().isPayLimited()){
				
				if (getIsTemp(this.context)) {
					//临时用户,提示充值失败
					if (getInstance().getType()==0) {
						// This call passes mode 1 instead of the caller's mode.
						showRechargeFailDialog(this.context, 1, money, "pay", callback);
					}else {
						showPayDialog(context,mode, money, "充值失败", RealNameConfig.getInstance().getString(10),  callback);
					}
					
				}else {
					if(type==0){
						handlePayAuth(this.context, mode, money, callback);

					}else if(type==1){
						queryAuthStatus(context, mode, money, callback);
					}
				}
				
			}else {
				callback.onResult(STATE_ALLOW_PAY);
			}
		}
	}


	/**
	 * Confirm answers STATE_AGE_NOT_ALLOW_PAY; cancel reopens the real-name form with the same
	 * mode, source and money. The dialog is built on the stored context rather than the parameter.
	 */
	void showRechargeFailDialog(final Context context, final int mode, final int money, final String from, final ResultCallback callback) {

		EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.CZ_LIMIT);
		EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SHOW, "");
		
		// authDialog is shared by the three pay dialogs, so dismissing first leaves only one on
		// screen.
		if (null != authDialog) {
			authDialog.dismiss();
			authDialog = null;
		}
		authDialog = new MessageDialog(this.context) {

			@Override
			public void confirm() {
				callback.onResult(STATE_AGE_NOT_ALLOW_PAY);
				
				EventTracker.getInstance().trackEventClick("realname", EventTracker.AddictionEvent.CZ_LIMIT,EventTracker.ClickEvent.DISMISS_AUTO,"我知道了");

			}

			@Override
			public void cancel() {
				showRealNameDialog(context, mode, from, money, callback);
				
				EventTracker.getInstance().trackEventClick("realname", EventTracker.AddictionEvent.CZ_LIMIT,EventTracker.ClickEvent.DISMISS_AUTO,"立即实名认证");

			}
		};
		
		String msg = "";
		// Only the "pay" source gets configured text 8; other sources leave the content empty.
		if (from.equalsIgnoreCase("pay")) {
			msg = RealNameConfig.getInstance().getString(8);
		}

		authDialog.setTitleType(2);
		
		// Under login policy 1 the dialog is made non-closable, so the user has to pick a button.
		if (RealNameConfig.getInstance().getData().authStatus == 1) {
			authDialog.setCloseable(false);
		}
		
		authDialog.setTitle("充值失败").setContent(msg).setConfirmText("我知道了").setCancelText("立即身份认证");

		authDialog.show();
	}
	
	/**
	 * The cancel button checks needAuth at click time. A user who still needs auth gets the form
	 * with source "pay"; otherwise it goes through realNameFormAccountSet, which uses source
	 * "assi".
	 */
	final void showPayDialog(final Context context, final int mode, final int money, String title,
			String content, final ResultCallback callback) {
		
		
		EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.CZ_LIMIT);
		EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SHOW, "");
		
		if (null != authDialog) {
			authDialog.dismiss();
			authDialog = null;
		}
		authDialog = new MessageDialog(context) {

			@Override
			public void confirm() {
				callback.onResult(STATE_AGE_NOT_ALLOW_PAY);
				
				EventTracker.getInstance().trackEventClick("realname", EventTracker.AddictionEvent.CZ_LIMIT,EventTracker.ClickEvent.DISMISS_AUTO,"我知道了");

			}

			@Override
			public void cancel() {
				if (needAuth(RealNameManager.this.context)) {
					showRealNameDialog(context, mode, "pay", money, callback);
					EventTracker.getInstance().trackEventClick("realname", EventTracker.AddictionEvent.CZ_LIMIT,EventTracker.ClickEvent.DISMISS_AUTO,"立即实名认证");
				}else {
					realNameFormAccountSet(context, callback);
				
					EventTracker.getInstance().trackEventClick("realname", EventTracker.AddictionEvent.CZ_LIMIT,EventTracker.ClickEvent.DISMISS_AUTO,"完善身份信息");
				}
			}
		};
		
		
		// modifyCode 1 selects title type 2 and every other value selects 1. For type 1 the next
		// block overrides this with 2 only when forced auth is on and auth is still needed.
		if (RealNameConfig.getInstance().getData().authResult.modifyCode == 0) {
			authDialog.setTitleType(1);
		}else if (RealNameConfig.getInstance().getData().authResult.modifyCode == 1) {
			authDialog.setTitleType(2);
		}else {
			authDialog.setTitleType(1);
		}
		
		if (getInstance().getType()==1) {
			if (RealNameConfig.getInstance().isForceAuth() && needAuth(this.context)) {
				authDialog.setTitleType(2);
			}else {
				authDialog.setTitleType(1);
			}
			
		}
		
		authDialog.setTitle(title).setContent(content).setConfirmText("我知道了");
		// The cancel label is chosen with the same needAuth test the cancel handler uses, so the
		// label matches the action taken.
		if (needAuth(this.context)) {
			authDialog.setCancelText("立即身份认证");
		}else {
			authDialog.setCancelText("完善身份信息");
		}
		

		authDialog.show();

		
	}

	/**
	 * Refreshes the auth info from the server, then passes the fresh AuthResult to
	 * handleLoginAuth.
	 */
	final void fetchRealNameInfo(final Context context , final int mode , final ResultCallback callback){
		RealNameConfig.getInstance().queryInfo(context, new ResultCallback() {
			
			@Override
			public void onResult(Object o) {
				AuthResult result = RealNameConfig.getInstance().getAuthResult();
				handleLoginAuth(context, mode, result, callback);
			}
		});
	}
	
	/**
	 * Branches on authCode. Code 4 under forced auth prompts for verification, as long as the user
	 * isn't temp. Code 5 lets adults straight in and starts the play timer for others. Code 2
	 * (pre-auth) shows a tip and allows login. Any other code, including 4 without forced auth,
	 * starts the timer or the guest dialog when the addiction flag or forced auth is on, and
	 * otherwise allows login.
	 */
	void handleLoginAuth(final Context context ,final int mode , final AuthResult result , final ResultCallback callback){
		if (result.authCode == 4 && RealNameConfig.getInstance().isForceAuth()) {  //未实名
			
			if(!getIsTemp(this.context)){
				
				// Forwards the form's outcome to the caller unchanged.
				final ResultCallback cacelCallback = new ResultCallback() {

					@Override
					public void onResult(Object o) {
						callback.onResult(o);
					}
				};
				if (!TextUtils.isEmpty(result.showMsg)) {
					// A pending pre-auth with a server message shows that message first; the form
					// opens when the user confirms or after 3 seconds.
					if (getPreAuthing(this.context)) {
						EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.RE_REALNAME_GUIDE);
						EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SHOW, "");
						
						//认证中
						final MessageDialog authTips = new MessageDialog(context) {
							
							@Override
							public void confirm() {
								showRealNameDialog(context, mode, "login", 0, cacelCallback);
							}
							
							@Override
							public void cancel() {}
						};
						authTips.setTitleType(1);
						authTips.setTitle("实名认证").setContent(result.showMsg);
						
						authTips.show();
						
						// Runs 3000 ms in 1000 ms ticks. onFinish acts only if the tip is still
						// showing, so the form isn't opened from a tip that has already gone away.
						new CountDownTimer(3000, 1000) {
							
							@Override
							public void onTick(long millisUntilFinished) {
							}
							
							@Override
							public void onFinish() {
								if (authTips.isShowing()) {
									authTips.dismiss();
									
									showRealNameDialog(RealNameManager.this.context, mode, "login", 0, cacelCallback);
								}
							}
						}.start();
					}else {
						showRealNameDialog(this.context, mode, "login", 0, cacelCallback);
					}
				}else {
					showRealNameDialog(this.context, mode, "login", 0, cacelCallback);
				}
				
			}else {
				
				// Temp users: in visitor mode they get the guest dialog, otherwise the play timer
				// starts.
				if (result.addictionCode==1 || RealNameConfig.getInstance().isForceAuth()) {
					if(RealNameConfig.getInstance().getData().isVisitor()){
						showGuestDialog(result ,callback);
					}else{
						startAuthFlow(callback);
					}
				}else {
					LogUtil2.log("===用户不受防沉迷限制===");
					AddictionManager.getInstance().stop();
					callback.onResult(STATE_ALLOW_LOGIN);
				}
			}

		}else if (result.authCode == 5) {
			
			
			// Verified adults skip the timer entirely, and any running timer is stopped.
			if (RealNameConfig.getInstance().isAdultPassed()) {
				AddictionManager.getInstance().stop();
				callback.onResult(STATE_ALLOW_LOGIN);
			}else if(needsAdultCheck(context)){
				sendAuthRequest(new RealNameDialog.Listener() {
					
					@Override
					public void onClose() {
						startAuthFlow(callback);
					}
				});
			}else {
				startAuthFlow(callback);
			}
		}else if (result.authCode == 2){
			//预实名
			String showMsg;
			if (!TextUtils.isEmpty(result.showMsg)) {
				showMsg = result.showMsg;
			}else {
				showMsg= "实名信息提交成功，等待系统认证\n认证结果返回之前，您可正常游戏";
			}
			
			// The tip closes by itself; login is allowed right away and the timer is stopped.
			showAuthTipDialog(this.context, showMsg);
			AddictionManager.getInstance().stop();
			if (callback!=null) {
				callback.onResult(STATE_ALLOW_LOGIN);
			}
			
		}else {
			
			// authCode 4 without forced auth also lands here, so the addiction flag alone can
			// still start the timer.
			if (result.addictionCode==1 || RealNameConfig.getInstance().isForceAuth()) {
				if (getIsTemp(this.context) && RealNameConfig.getInstance().getData().isVisitor()) {
					showGuestDialog(result ,callback);
				} else {
					startAuthFlow(callback);
				}
			}else {
				LogUtil2.log("===用户不受防沉迷限制===");
				AddictionManager.getInstance().stop();
				if (callback!=null) {
					callback.onResult(STATE_ALLOW_LOGIN);
				}
			}
		}
	}
	
	
	/**
	 * If the cached result already carries addictionCode 1, the check_real_name path in
	 * queryAuthStatus is used. Otherwise queryInfo refreshes and the same age rules apply:
	 * unverified opens the form; verified applies the temp and age-policy tests; any other code
	 * allows payment.
	 */
	void handlePayAuth(final Context context ,final Integer mode , final int money, final ResultCallback callback){
		if (RealNameConfig.getInstance().getData().authResult.addictionCode == 1) {
			queryAuthStatus(context, mode.intValue(), money, callback);
		} else {
			RealNameConfig.getInstance().queryInfo(context, new ResultCallback() {
				
				@Override
				public void onResult(Object o) {
					AuthResult result = RealNameConfig.getInstance().getAuthResult();
					if (result.authCode == 4) {  //未实名
						showRealNameDialog(context, mode, "pay", money, callback);
					} else if (result.authCode == 5) { //已实名
						if (RealNameConfig.getInstance().getData().authStatus == 1 && getIsTemp(RealNameManager.this.context)) {
							int payPolicy = RealNameConfig.getInstance().getData().ageStatus;
							// Same derivation as in queryAuthStatus: adults pass ageStatus on as
							// the money argument, minors pass 2.
							int money = RealNameConfig.getInstance().getAuthResult().age >= 18 ? payPolicy : 2;
							
							showRechargeFailDialog(RealNameManager.this.context, mode, money, "pay", callback);
						} else if (RealNameConfig.getInstance().getData().ageStatus == 2 || RealNameConfig.getInstance().getData().ageStatus == 1 && RealNameConfig.getInstance().getAuthResult().age < 18) {
							
							int payPolicy = RealNameConfig.getInstance().getData().ageStatus;
							int money = RealNameConfig.getInstance().getAuthResult().age >= 18 ? payPolicy : 2;
							showRealNameDialog(context, mode, "pay", money, callback);
							
						} else {
							callback.onResult(STATE_ALLOW_PAY);
						}
					}else {
						// For an authCode other than 4 or 5 while auth is still needed, a tip is
						// shown and the payment is allowed while the check is pending.
						if (needAuth(RealNameManager.this.context)) {
		
							String msg = "实名信息提交成功，等待系统认证\n认证结果返回之前，您可正常游戏";
							showAuthTipDialog(context, msg);
							callback.onResult(STATE_ALLOW_PAY);
						}else {
							callback.onResult(STATE_ALLOW_PAY);
						}
					}
					
				}
			});
			
		}
	}
	
	/**
	 * A tip with inert buttons that closes itself after 3 seconds if still open. It isn't stored
	 * in a field, so dismissAllDialog doesn't close it.
	 */
	void showAuthTipDialog(Context context , String showMsg){
		final MessageDialog authTips = new MessageDialog(context) {
			
			@Override
			public void confirm() {
			}
			
			@Override
			public void cancel() {
			}
		};
		authTips.setTitleType(1);
		authTips.setTitle("实名认证").setContent(showMsg);
		
		authTips.show();
		
		new CountDownTimer(3000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {

			}
			
			@Override
			public void onFinish() {
				if (authTips.isShowing()) {
					authTips.dismiss();
				}
			}
		}.start();
	}

	/**
	 * 显示实名弹框
	 * @param mode
	 * @param source 来源 (login/chenmi/pay/assi/accountset)
	 * @param callback
	 */
	public void showRealNameDialog(final Context context , final int mode , final String source , final int money,final ResultCallback callback){
		// The funnel event is chosen before the show click is tracked, so both describe the same
		// opening.
		setYDEventTag(source,mode);
		
		EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SHOW, "");

		if (isCustomRealName()) {
			showCustomRealNameUI(context, mode, source, money, callback);
		}else {
			// On the built-in path a null callback means nothing is shown, since the form's
			// listener needs somewhere to report.
			if(null != callback) {
				if (realNameDialog != null) {
					realNameDialog.dismiss();
					realNameDialog = null;
				}
				// Tells the game through code 4 that the flow reached state 5 (form shown).
				reportProcessState(5);
				// The dialog's cancel, submit and switch-account handling lives in RealNameDialogListener.
				realNameDialog = new RealNameDialog2(context, new RealNameDialogListener(this, context, callback, source, mode, money));
				realNameDialog.setMode(mode);
				realNameDialog.setSource(source);
				
				// The pay source overrides the mode given just above, so pay forms always use mode
				// 1.
				if(source.equalsIgnoreCase("pay")){
					realNameDialog.setMode(1);
				}
				
				// The switch button is only made visible when supported; otherwise the dialog
				// keeps its own default.
				if (isSwitchUserSupported()) {
					realNameDialog.setSwitchVisible(true);
				}
				realNameDialog.show();
			}
		}
		
	}
	
	/**
	 * Acts only while a custom request is pending, and clears it first so a second cancel does
	 * nothing. For pay under mode 2 or addictionCode 1, users still needing auth get a limit
	 * dialog (non-temp) or a recharge-fail dialog (temp), and verified users are refused. Other
	 * pay cases are allowed. "chenmi" and "login" report their cancel codes, and other sources get
	 * no answer.
	 */
	public void cancelCustomRealName(){
		EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.LATER_CLICK, "");
		if(customRealNameParams!=null){
			
			ProxyRealNameParams proxy = new ProxyRealNameParams().fromMap(customRealNameParams);
			customRealNameParams = null;
			

			if("pay".equalsIgnoreCase(proxy.from)){
				if(2 == proxy.mode || RealNameConfig.getInstance().getData().authResult.addictionCode==1){
					if(needAuth(context)){
						if (!getIsTemp(context)) {
							String msg = RealNameConfig.getInstance().getString(7);
							showLimitDialog(context,proxy.mode, proxy.money, "充值失败", msg, proxy.callback);
						}else {
							showRechargeFailDialog(context, proxy.mode, proxy.money, "pay", proxy.callback);
						}
						
					}else{
						if(null != proxy.callback){
							proxy.callback.onResult(STATE_AGE_NOT_ALLOW_PAY);
						}
						
					}
				}else{
					if(null != proxy.callback){
						proxy.callback.onResult(STATE_ALLOW_PAY);
					}
				}
				
			}else if("chenmi".equalsIgnoreCase(proxy.from)){
				if(null != proxy.callback){
					proxy.callback.onResult(CHEN_MI_CANCEL_REAL_NAME);
				}
			}else if("login".equalsIgnoreCase(proxy.from)){
				if(null != proxy.callback){
					proxy.callback.onResult(LOGIN_REAL_NAME_CACEL);
				}
			}
		}
	}
	
	/**
	 *  通知游戏显示自定义实名制界面
	 * @param context
	 * @param mode
	 * @param source
	 * @param callback
	 */
	public void showCustomRealNameUI(final Context context , final int mode , final String source  , int money,ResultCallback callback){
		
		LogUtil2.log("==传进来的mode="+mode);
		
		// The map sent to the game carries state 101 plus the caller's mode, source, amount,
		// callback and context.
		HashMap<String,Object>args = new HashMap<String, Object>();
		args.put("state" , 101);
		args.put("mode" , mode);
		args.put("from" , source);
		args.put("money" , money);
		args.put("callBack" , callback);
		args.put("context" , context);
		
		// The copy is taken before the pay override, so cancelCustomRealName sees the caller's
		// real mode. For example, a pay request with mode 2 reaches the game as mode 1 but is
		// cancelled as mode 2.
		customRealNameParams = new HashMap(args);
		
		if("pay".equals(source)){
			args.put("mode" , 1);
		}
		if(null != realNameCallBack){
			realNameCallBack.onCallback(100 , "自定义实现实名认证ui" , args);
		}
	}
	/**
	 * True within 15 seconds of init, measured in whole seconds: init at 1000 and now 1014 gives
	 * 14, which is true; 1015 gives false.
	 */
	public boolean isJustLogin(){
		 long now = System.currentTimeMillis() / 1000;
		 long timeStrap = now - loginTime;
		 if(timeStrap < 15){
			 return true;
		 }
		return false;
	}
	
	
	    
	/**
	 * Finds, in the SDK class's superclass, the first field whose declared type is the
	 * user-listener interface, reads it from the SDK instance and calls its onLogout. If no field
	 * matches, nothing happens; reflective errors are logged and swallowed.
	 */
	public  void logoutFromFN() {
		
		try {
			LogUtil2.logTag("chenMi","防沉迷生效，调用蜂鸟logout接口" );
			Class<?> mSsjjFNSDK = Class.forName("com.lanvelor.fnsdk.core.SsjjFNSDK");
	
			Object mSsjjFNSDKInstance = mSsjjFNSDK.getDeclaredMethod("getInstance").invoke(null) ;
			
			Class<?> mSsjjFNUserListener = Class.forName("com.lanvelor.fnsdk.core.listener.SsjjFNUserListener");
			Method mOnLogout = mSsjjFNUserListener.getDeclaredMethod("onLogout");
			
			Field mListener = null;
			Field[] fields = mSsjjFNSDK.getSuperclass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				String name = field.getType().getName();
				if (name.equals("com.lanvelor.fnsdk.core.listener.SsjjFNUserListener")) {
					mListener = field;
					mListener.setAccessible(true);
					mOnLogout.invoke(mListener.get(mSsjjFNSDKInstance));
					LogUtil2.logTag("chenMi", "反射回到游戏界面");
					return;
				}
			}
		} catch (Exception e) {
			LogUtil2.logError("chenMi", "反射出错:" + e.getMessage());
			e.printStackTrace();
			
		}
	}
	
	/**
	 * Checks in order: name empty, ID empty, name format, then the two ID checks. The first
	 * failure shows a toast, sends state 103 to the game and tracks a save failure. Only input
	 * that passes every check is submitted.
	 */
	public void submitCustomRealNameInfo(String name ,String idNumber){
		final ProxyRealNameParams proxy = new ProxyRealNameParams().fromMap(customRealNameParams);
		EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_CLICK, "game submit custom real name info");
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(context, "请输入姓名");
			notifyState(103, "name is null");
			
			EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "输入姓名为空");
		}else if (TextUtils.isEmpty(idNumber)) {
			ToastUtil.show(context, "请输入身份证号");
			notifyState(103, "idnumber is null");
			
			EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "输入身份证为空");
			
		}else if (!IdCardUtil.isValidName(name)) {
			ToastUtil.show(context, "请输入正确格式的姓名");
			notifyState(103, "name format is err ");
			
			EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "姓名格式错误");
			
		}else {
			// checkIdCard returns a reason text for an invalid number; non-empty text means
			// failure and is shown as is.
			String msg= IdCardUtil.checkIdCard(idNumber);
			if (!TextUtils.isEmpty(msg)) {
				ToastUtil.show(context, msg);
				notifyState(103, msg);
				
				EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "身份证无效");
			}else if (IdCardUtil.isInvalidIdNumber(idNumber)) {
				ToastUtil.show(context, "请输入正确的身份证号");
				notifyState(103, "请输入正确的身份证号");
				
				EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SAVE_FAIL, "身份证无效");
			}else {
				
					RealNameConfig.getInstance().submitRealName(context, name, idNumber, new ResultCallback() {
						
						@Override
						public void onResult(Object o) {
							  // Only code 1 (verified) is reported, as state 102.
							  int result = ((SubmitResult) o).code;
							  if( 1 == result){
								  notifyState(102, "success");
							  }
						}
					});
				}
			}
		}	

	
	/**
	 * Opens the built-in or custom form in mode 1 with source "accountset" and zero amount.
	 */
	public void showRealNameDialogFromAccountSet(Context context ,ResultCallback callback){
		getInstance().showRealNameDialog(context, 1, "accountset",0, callback);
	}
	
	
	/**
	 * Static variant using source "assi", which setYDEventTag files under the catch-all event.
	 */
	public static void realNameFormAccountSet(Context context ,ResultCallback callback){
		getInstance().showRealNameDialog(context, 1, "assi",0, callback);
	}
	
	public Context getContext() {
		return context;
	}
	
	public int getType() {
		return type;
	}
	
	public String getUid() {
		return uid;
	}
	
	
	/**
	 * release comes first so dialogs and the timer from an earlier session are gone before state
	 * is replaced. uid must be set before anything reads the cache, and dataProvider is handed to
	 * AddictionManager here.
	 */
	public void init(Context context, int type, final String uid, final boolean forceVisitor, String url) {
		LogUtil2.init(context);
		LogUtil2.log("初始化实名制库。版本号：1.0.11");
		release();
		
		this.context = context;
		this.type = type;
		
		long now = System.currentTimeMillis() / 1000;
		loginTime = now;
		
		RealNameManager.uid = uid;
		RealNameManager.forceVisitor = forceVisitor;
		
		RealNameConfig.getInstance().init(context, type, url);
		
		AddictionManager.getInstance().init(context, dataProvider);

		EventReporter.getInstance().init(context);
		
		UiStyleManager.getInstance().initStyle(this.context);
	}
	
	/**
	 * 申请login 接口 请求实名信息与防沉迷判定,并处理业务流程
	 * @param callback
	 */
	public void checkLoginRealName( final ResultCallback callback) {
		// Makes two requests in a row: checkLogin, then queryInfo through fetchRealNameInfo, with
		// the login policy authStatus as the mode.
		loginCallback = callback;
		RealNameConfig.getInstance().checkLogin(context, new ResultCallback() {
			
			@Override
			public void onResult(Object o) {
				fetchRealNameInfo(context, RealNameConfig.getInstance().getData().authStatus, callback);
			}
		});
	}
	
	/**
	 * 查询充值时的实名制和防沉迷信息，并处理业务流程
	 * @param payMoney 充值金额
	 * @param callback
	 */
	public void checkPayRealName(final int payMoney , final ResultCallback callback) {
		// The only caller passes the pay amount, so it goes to check_charge and the pay flow runs
		// in mode 1.
		RealNameConfig.getInstance().checkPay(context, payMoney, new ResultCallback() {
			
			@Override
			public void onResult(Object o) {
				// A non-Integer result, including null, gives an amount of 0.
				int money = o instanceof Integer ? (Integer) o : 0;
				
				checkPayPermission(context, 1, money, callback,1);
			}

			@Override
			public void onError(String msg) {
				callback.onError(msg);
			}
		});
	}
	
	/**
	 * 释放资源
	 */
	public void release() {
		// Closes every tracked dialog and stops the play timer; init calls this before
		// reinitialising.
		dismissAllDialog();
		AddictionManager.getInstance().stop();
	}
	
	public void setCustomRealName(boolean customRealName) {
		this.customRealName = customRealName;
	}
	
	public boolean isCustomRealName() {
		return customRealName;
	}

	/**
	 * 监听生命周期
	 */
	public void onPause() {
		// Pauses the play timer and reporting while the host is in the background; onResume undoes
		// both.
		AddictionManager.getInstance().block();
		EventReporter.getInstance().onPause();
	}
	
	/**
	 * 监听生命周期
	 */
	public void onResume() {
		AddictionManager.getInstance().unblock();
		EventReporter.getInstance().onResume();
	}
	
	public void sendCreateRoleEvent() {
		EventReporter.getInstance().sendCreateRole(null);
	}
	
	public void sendEnterGameEvent() {
		EventReporter.getInstance().sendEnterGame(null);
	}
	
	public void sendLoginFinishEvent() {
		EventReporter.getInstance().sendLoginFinish(null);
	}
	
	public void sendOpenEvent(Context context) {
		EventReporter.getInstance().sendOpen(context, (ReportCallback) null);
	}
	
	public void sendRealNameFinishEvent() {
		EventReporter.getInstance().sendRealNameFinish(null);
	}
	
	/**
	 * 设置回调
	 * @param realNameCallBack2
	 */
	public void setIRealNameCallBack(IRealNameCallBack realNameCallBack2) {
		// If init has already run, the current status goes out at once: 1 when the cache says no
		// auth is needed, -1 otherwise.
		realNameCallBack = realNameCallBack2;
		if(context != null){
			if(!needAuth(context)){
				reportRealNameStatus(1);
			}else{
				reportRealNameStatus(-1);
			}
		}
	}
	
	public void setChenMiListener(IPlayChenMiListener listener) {
		AddictionManager.getInstance().setListener(listener);
	}
	
	/**
	 * Picks one funnel event per opening. For the custom UI, pay sources use ageStatus 2 and
	 * others use authStatus 2 to mean forced. For the built-in form, the choice depends on source,
	 * temp flag, needAuth and mode, and an unrecognised source gets the catch-all event.
	 */
	public void setYDEventTag(String from , int mode){
		if(isCustomRealName()){
			if(from.equals("pay")){
				if(RealNameConfig.getInstance().getData().ageStatus == 2){
					EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_GAME_FORCE);
				}else{
					EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_GAME_UNFORCE);
				}
			}else{
				if(RealNameConfig.getInstance().getData().authStatus == 2){
					EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_GAME_FORCE);
				}else{
					EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_GAME_UNFORCE);
				}
			}
		}else{
			if(from.equals("login")){
				if(getIsTemp(context)){
					if(RealNameConfig.getInstance().getData().authStatus == 2){
						EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_GUEST_FORCE);
					}else{
						EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_GUEST_UNFORCE);
					}
				}else{
					if(mode == 2){
						EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_LOGIN_FORCE);
					}else{
						EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_LOGIN_UNFORCE);
					}
				}
			}else if(from.equals("chenmi")){
				if(needAuth(context)){
					if(getIsTemp(context)){
						if(RealNameConfig.getInstance().getData().authStatus == 2){
							EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_ADDICTION_GUEST_FORCE);
						}else{
							EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_ADDICTION_GUEST_UNFORCE);
						}
					}else{
						if(RealNameConfig.getInstance().getData().authStatus == 2){
							EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_ADDICTION_FORCE);
						}else{
							EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_ADDICTION_UNFORCE);
						}
					}
				}else{
					EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_MODIFY);
				}
				
			}else if(from.equals("pay")){
				if(!needAuth(context)){
					EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_MODIFY);
				}else{
					if(RealNameConfig.getInstance().getData().ageStatus == 2){
						EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_PAY_FORCE);
					}else{
						EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_PAY_UNFORCE);
					}
				}
				
			}else{
				EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.REALNAME_ATHOR);
			}
		}
	}
	
	/**
     * 获取游客标记：0 非游客，1 游客，2 游客模式
     * @return
     */
    public String getTempTag(){
    	// A user who no longer needs auth is always "0". Otherwise forceVisitor or the cached
    	// visitor flag gives "1", and guest mode gives "2". For example, needAuth true, no visitor
    	// flags and guest mode on gives "2".
    	String tempString = "0";
    	if (needAuth(context)) {
    		if (forceVisitor) {
        		tempString = "1";
			}else if(needAuth(context) && getIsVisitor(context)){
				tempString = "1";
			}else if(RealNameConfig.getInstance().isGuestMode()){ //游客模式
				tempString = "2";
			}
		}
    	return tempString;
    }
	
	/**
	 * 显示进入游客模式弹框
	 * @param result
	 * @param callback
	 */
	private void showGuestDialog(AuthResult result , final ResultCallback callback){
		
		EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.GUEST_GUIDE);
		EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SHOW, "");
		
		
		// Confirm starts the trial with result 6; cancel opens the login form in mode 1.
		guestDialog = new MessageDialog(context) {
			@Override
			public void confirm() {
				
				EventTracker.getInstance().trackEventClick("realname", EventTracker.AddictionEvent.GUEST_GUIDE,EventTracker.ClickEvent.DISMISS_AUTO,"开始试玩");

				callback.onResult(6); //开始试玩

			}

			@Override
			public void cancel() {
				
				EventTracker.getInstance().trackEventClick("realname", EventTracker.AddictionEvent.GUEST_GUIDE, EventTracker.ClickEvent.DISMISS_AUTO,"立即实名认证");

				showRealNameDialog(context, 1, "login",0, callback);
			}
		};
		
		guestDialog.setTitle("实名认证");
		
		String content = RealNameConfig.getInstance().getString(2);
		guestDialog.setContent(content);
		
		guestDialog.setConfirmText("开始试玩(3秒)");
		guestDialog.setCancelText("立即实名认证");
		// Title type 2 by default; type 1 hosts without forced auth get type 1.
		guestDialog.setTitleType(2);
		
		if (getInstance().getType()==1&&!RealNameConfig.getInstance().isForceAuth()) {
			guestDialog.setTitleType(1);
		}

		guestDialog.show();
		// The timer keeps its own reference, so it checks the dialog it showed even if guestDialog
		// is later cleared or replaced.
		final MessageDialog shownGuestDialog = guestDialog;

		new CountDownTimer(3000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// If the user hasn't chosen within 3 seconds, the trial starts as if confirmed.
				if (shownGuestDialog.isShowing()) {
					shownGuestDialog.dismiss();
					callback.onResult(6); //开始试玩
				}
			}
		}.start();
	}
	
	/**
	 * 关闭所有弹框
	 */
	public void dismissAllDialog() {

		// For each tracked dialog, an automatic-close event is recorded only if it was still
		// showing; then it is dismissed and the field cleared.
		if (realNameDialog!=null) {
			
			if (realNameDialog.isShowing()) {
				EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.DISMISS_AUTO,"程序关闭，非用户操作关闭");
			}

			realNameDialog.dismiss();
			realNameDialog = null;
		}
		
		if(authDialog!=null){
			
			if (authDialog.isShowing()) {
				EventTracker.getInstance().trackEventClick("realname", EventTracker.AddictionEvent.CZ_LIMIT,EventTracker.ClickEvent.DISMISS_AUTO,"程序关闭，非用户操作关闭");
			}
			
			 authDialog.dismiss();
			 authDialog = null;
		}
		if(guestDialog!=null){
			
			if (guestDialog.isShowing()) {
				if (RealNameConfig.getInstance().getData().authStatus == 2) {
					EventTracker.getInstance().trackEventClick("realname", EventTracker.AddictionEvent.GUEST_GUIDE,EventTracker.ClickEvent.DISMISS_AUTO,"程序关闭，非用户操作关闭");
				}else {
					EventTracker.getInstance().trackEventClick("realname", EventTracker.AddictionEvent.GUEST_GUIDE,EventTracker.ClickEvent.DISMISS_AUTO,"程序关闭，非用户操作关闭");
				}
			}
			
			guestDialog.dismiss();
			guestDialog = null;
		}
	}
	
	
	/**
	 * Same buttons as the recharge-fail dialog, but with the caller's title and text. Confirm is
	 * tracked as a manual dismissal.
	 */
	final void showLimitDialog(final Context context, final int mode, final int money, String title, String content,final ResultCallback callback) {

		if(authDialog != null){
			authDialog.dismiss();
			authDialog = null;
		}
		EventTracker.getInstance().trackEvent("realname", EventTracker.AddictionEvent.CZ_LIMIT);
		EventTracker.getInstance().trackClick("realname", EventTracker.ClickEvent.SHOW, "");
		authDialog = new MessageDialog(context) {

			@Override
			public void confirm() {
				callback.onResult(STATE_AGE_NOT_ALLOW_PAY);
				
				EventTracker.getInstance().trackEventClick("realname", EventTracker.AddictionEvent.CZ_LIMIT,EventTracker.ClickEvent.DISMISS_MANUAL,"我知道了");
			}

			@Override
			public void cancel() {
				
				EventTracker.getInstance().trackEventClick("realname", EventTracker.AddictionEvent.CZ_LIMIT, EventTracker.ClickEvent.DISMISS_AUTO, "立即实名认证");
				
				showRealNameDialog(context, mode, "pay", money, callback);

			}
		};
		
		authDialog.setTitleType(2);
		authDialog.setTitle(title).setContent(content).setConfirmText("我知道了").setCancelText("立即实名认证");
		authDialog.show();
	}

	/**
	 * Lets AddictionManager continue its timer.
	 */
	final void resetAuthState(){
		AddictionManager.getInstance().resume();
	}
	
	/**
	 * Sends code 4 to the game with the process state and both policy values, in the same string
	 * form reportRealNameStatus uses.
	 */
	final void reportProcessState(int processState){
		Map<String, String> args = new HashMap<String , String>();
		args.put("state",processState + "");
		args.put("login_mode",RealNameConfig.getInstance().getData().authStatus + "");
		args.put("pay_mode",RealNameConfig.getInstance().getData().ageStatus + "");
		if(null != realNameCallBack){
			realNameCallBack.onCallback(4, "实名过程回调" , args);
		}
	}
	
	/**
	 * This dialog is local, not stored in the realNameDialog field, so dismissAllDialog doesn't
	 * close it. The listener's onClose is where the caller's flow continues.
	 */
	void sendAuthRequest(RealNameDialog.Listener  callback){
		RealNameDialog realNameDialog = new RealNameDialog(context);
		realNameDialog.setTips(RealNameData.tips , uid);
		realNameDialog.setListener(callback);
		realNameDialog.show();
	}
	
	/**
	 * 启动防沉迷
	 */
	void startAuthFlow(ResultCallback callback){
		// Stopping first means a running timer is replaced rather than doubled.
		AddictionManager.getInstance().stop();
		
		long startTime = RealNameConfig.getInstance().getData().lastTime;
		long now = System.currentTimeMillis() / 1000;
		// A lastTime of 0 from the server starts the count now, in epoch seconds like lastTime.
		if(startTime == 0){
			startTime = now;
		}
		// Temp users run under "guest" limits and everyone else under "normal", with the server's
		// timeLimit.
		String type = getIsTemp(context) ? "guest" : "normal";
		AddictionManager.getInstance().start(type , uid, RealNameConfig.getInstance().getData().timeLimit, startTime , callback);
	}
	
	boolean needsAdultCheck(Context context){
		// True only for isBanShuVer builds, for users who are neither temp nor cached as adult.
		return isBanShuVer(context) && !getIsTemp(context) && !getIsAdult(context);
	}
	
	/**
	 * Reads a boolean from the application's manifest meta-data. A missing package entry, null
	 * metaData or any lookup error gives false.
	 */
	public boolean isBanShuVer(Context context) {
    	boolean ret = false;
    	try {
            PackageManager mmPackageManager = context.getPackageManager();
            String mmPckName = context.getPackageName();
            ApplicationInfo appInfo = mmPackageManager.getApplicationInfo(mmPckName, PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            try {
            	ret = bundle.getBoolean("FN_IS_BAN_SHU", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
        } catch (Exception e) {
        	
        }
    	return ret;
    }

	/**
	 * The same provider goes to RealNameConfig at once; AddictionManager only gets it at the next
	 * init.
	 */
	public void setRealNameProvider(IRealNameDataProvider dataProvider2) {
		dataProvider = dataProvider2;
		RealNameConfig.getInstance().setDataProvider(dataProvider2);
	}

	/**
	 * AddictionManager is consulted only under forced auth with a non-null result whose
	 * addictionCode is non-zero; every other case returns true.
	 */
	public boolean checkCanPlay(AuthResult result) {
		
		if (RealNameConfig.getInstance().isForceAuth() && result!=null) {
			if (result.addictionCode != 0) {
				return AddictionManager.getInstance().canPlay();
			}else {
				return true;
			}

		}else {
			return true;
		}
		
		
	}

	final void sendSmztInfo(int type){
		// The parameter shadows the field, so this.type picks the key; hosts other than 0 and 1
		// send nothing.
		if(this.type == 0){
			EventTracker.getInstance().trackValue("sy_smzt",type + "");
		}else if(this.type == 1){
			EventTracker.getInstance().trackValue("fn_smzt",type + "");
		}
	}

	public boolean isShowAwardTips() {
		return RealNameConfig.getInstance().getData().tips2.awardFlag.equals("1");
	}

	/**
	 * 刷新缓存
	 * @param result
	 */
	public void refreshCache(Context context, AuthResult result) {
		// With a null context nothing changes. Otherwise the config cache is marked stale before
		// any flag is written, and writes go through the stored context except the adult flag.
		if (context != null) {
			RealNameConfig.getInstance().setCacheValid(false);
			// Unverified: forceVisitor marks the user visitor and temp, guest mode marks temp, and
			// a non-visitor is marked not temp. A cached visitor keeps its temp flag.
			if (result.authCode == 4) {
				saveNeedAuth(this.context, true);
				
				if (forceVisitor) {
					saveIsVisitor(this.context, true);
					saveIsTemp(this.context, true);
				}else {
					if (RealNameConfig.getInstance().isGuestMode()) {
						saveIsTemp(this.context, true);
					}else if (!forceVisitor &&!getIsVisitor(this.context)){
						saveIsTemp(this.context, false);
					}
					
				}
			}else if(result.authCode == 5){
				// Verified: every "pending" flag is cleared. The adult flag is only ever set to
				// true here, so a stored true survives later results.
				saveNeedAuth(this.context, false);
				saveIsTemp(this.context, false);

				saveIsVisitor(this.context, false);
				savePreAuthing(this.context, false);
				if (result.age>=18) {
					saveIsAdult(context, true);
				}
			}else if(result.authCode == 2){ //预实名
				// Pre-auth leaves all flags as they were and marks the config cache valid again;
				// any other code leaves it stale.
				RealNameConfig.getInstance().setCacheValid(true);
				
				
			}
		}
	}

	// 切换用户
	final void switchUser() {
		// Non-zero types call the type-1 SDK's switchUser(Activity) with the stored context; type
		// 0 calls the other SDK's switchUser(Context). Reflective failures are printed and
		// otherwise ignored.
		if (type != 0) {
			try {
				Class<?> clazz = Class.forName("com.lanvelor.fnsdk.core.SsjjFNSDK");
				Method methodGetInstance = clazz.getMethod("getInstance");
				Object objSdk = methodGetInstance.invoke(null);
				
				Method method = clazz.getMethod("switchUser", Activity.class);
				method.invoke(objSdk, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			try {
				Class<?> sdkClass = Class.forName("com.welvaren.sdk.WelvarenSDK");
				
				Method methodGetinstance = sdkClass.getMethod("getInstance");

				Object objSyUser = methodGetinstance.invoke(sdkClass);
				
				Method methodSwitchUser = sdkClass.getMethod("switchUser", Context.class);
				if (methodSwitchUser!=null) {
					methodSwitchUser.invoke(objSyUser, context);
				}
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
