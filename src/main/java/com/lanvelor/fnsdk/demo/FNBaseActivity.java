/*
 * Builds a test screen that drives the SsjjFNSDK singleton for login, pay, logging, update, share
 * and exit. onCreate sets up the update, pay and log panels and asks for cutout adaptation. It
 * then starts SDK init and enables the buttons, whose clicks all go through one shared listener.
 * The user listener is set only after init succeeds. A login or account switch stores the uid in
 * mUid, which later pay and log calls read, and then checks the login on a background task.
 * Checkbox states persist in a private SharedPreferences file, and every lifecycle, state and
 * input callback is forwarded to the SDK.
 */
package com.lanvelor.fnsdk.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.RefUtil;
import com.lanvelor.fnsdk.core.SsjjFNDebugUtils;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.share.FNShareFactory;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.core.share.ShareStat;
import com.lanvelor.fnsdk.demo.special.SpecialApiDialog;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNCode;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnsdk.platform.FNConfig;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FNSDK 接入演示
 */
public class FNBaseActivity extends Activity {

	private static final String TAG = "FNSDKDemo";

	/**
	 * Name of the preferences file that holds every checkbox state; the four keys below index
	 * boolean entries in it, read through getCheckbox and written through setCheckbox.
	 */
	private String CHECKBOX_SP_FILE  = "checkbox_sp_file";
	private String CHECKBOX_KEY_UPDATE = "checkbox_key_update";
	private String CHECKBOX_KEY_UPDATE_TYPE = "checkbox_key_update_type";
	private String CHECKBOX_KEY_OPENPAY = "checkbox_key_pay";
	private String CHECKBOX_KEY_OPENLOG = "checkbox_key_log";
	
	private CheckBox useNewUpdateCB;
	private CheckBox focusUseNormalUpdateCB;
	private CheckBox openPayCB,openLogCB;
	private View payView;
	private View logView;
	private View contentLayout;

	// 日志相关元素
	private EditText edtRoleId;
	private EditText edtRoleName;
	private EditText edtRoleLevel;
	private EditText edtServerId;
	private EditText edtServerName;
	private EditText edtEvent;
	private EditText edtEventName;
	private EditText edtEventValue;
	private EditText edtUserName;
	private Button btnLogFinishLogin;
	private Button btnLogSelectServer;
	private Button btnLogCreateRole;
	private Button btnLogRoleLevel;
	private Button btnLogEnterGame;
	private Button btnLogGameEvent;
	private Button btnLogCustomEvent;

	/**
	 * Created in initPayView around payView, then released and set to null in onDestroy, so it is
	 * only usable between onCreate and onDestroy.
	 */
	private TestPay testPay;

	/**
	 * Empty until onLoginSucceed or onSwitchUser sets it, then replaced by the uid the verify
	 * server returns; pay, dj-pay and log calls read it, so before login they send an empty uid.
	 */
	private String mUid = "";


	// 业务事件cmd
	// 用户登录
	public static final String FN_EVENT_LOGIN = "login";

	// 用户注册
	public static final String FN_EVENT_REG = "reg";

	// 用户注销
	public static final String FN_EVENT_LOGOUT = "logout";

	// 发起支付
	public static final String FN_EVENT_PAY = "pay";

	// 游戏退出
	public static final String FN_EVENT_EXIT = "exit";

	// 游戏退出弹框
	public static final String FN_EVENT_EXIT_DIALOG = "exit_dialog";

	// 创建订单
	public static final String FN_EVENT_CREATE_ORDER = "create_order";

	// 初始化
	public static final String FN_EVENT_INIT = "init";

    // 事件点击
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Only buttons registered through enableButton reach this listener; an id that no
			// branch matches is ignored.
			final int id = v.getId();
			
			if(id == R.id.fn_btn_login) {
				
				login();
				
			} else if(id == R.id.fn_btn_pay) {
				
				pay();
				
			} else if(id == R.id.fn_btn_user_center) {
				
				showUserCenter();
				
			} else if(id == R.id.fn_btn_game_center) {
				
				showGameCenter();
				
			} else if(id == R.id.fn_btn_show_float) {
				
				showFloatBar();
				
			} else if(id == R.id.fn_btn_hide_float) {
				
				hideFloatBar();
				
			} else if(id == R.id.fn_btn_logout) {
				
				logout();
				
			} else if (id == R.id.fn_btn_switch) {
				
				switchUser();
				
			} else if(id == R.id.fn_btn_exit) {
				
				showExitDialog();
				
			} else if(id == R.id.fn_btn_bbs) {

				showBBS();

			} else if(id == R.id.fn_btn_log_test) {
				
				testLogApi();
				
			} else if(id == R.id.fn_btn_update) {

				checkUpdate();

			} else if (id == R.id.fn_btn_share) {
				// Each click runs init again on the TestShare singleton with this activity.
				TestShare.getInstance().init(FNBaseActivity.this);
			} else if (id == R.id.fn_btn_test_djpay) {
				// The current uid is handed over on every click, so a login made after an earlier
				// click is used before test runs.
				TestDjPay.getInstance().init(FNBaseActivity.this,mUid);
				TestDjPay.getInstance().test();
				
			} else if (id == R.id.fn_btn_special) {
				TestInvoke.getInstance().show(FNBaseActivity.this);
				
			} else if (id == R.id.fn_btn_log_pay_finish) {
				// 购买流程打点测试
				testPay.doPurchaseLog(mUid);
				
			} else if (id == R.id.fn_btn_sepcial_api_test) {
				SpecialApiDialog api = new SpecialApiDialog(FNBaseActivity.this);
				api.show();
			}
		}
	};
	
	// 日志接口打点，测试点击
	private View.OnClickListener logOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Every field is read on each click even though a branch uses only some; the clicked
			// button is matched by identity against the fields assigned in initLogView.
			final String uid = mUid;
			String userName = edtUserName.getText().toString();
			String roleId = edtRoleId.getText().toString();
			String roleName = edtRoleName.getText().toString();
			String roleLevel = edtRoleLevel.getText().toString();
			String serverId = edtServerId.getText().toString();
			String serverName = edtServerName.getText().toString();
			
			if(v == btnLogFinishLogin) {

				SsjjFNSDK.getInstance().logLoginFinish(uid);
			} else if(v == btnLogSelectServer) {

				// Arguments go in the order role level, user name, server id, the same order
				// testLogApi uses.
				SsjjFNSDK.getInstance().logSelectServer(roleLevel, userName, serverId);
			} else if(v == btnLogCreateRole) {

				SsjjFNSDK.getInstance().logCreateRole(roleId, roleName, serverId, serverName);
			} else if(v == btnLogRoleLevel) {

				SsjjFNSDK.getInstance().logRoleLevel(roleLevel, serverId);
			} else if(v == btnLogEnterGame) {

				SsjjFNSDK.getInstance().logEnterGame(roleId, roleName,
						roleLevel, serverId, serverName);
			} else if(v == btnLogGameEvent) {

				// Sends a fixed event name and value instead of the edit fields; the custom-event
				// branch below is the one that reads them.
				SsjjFNParams params = new SsjjFNParams();
				params.put("event", "store_click");
				params.put("event_value", "1");
				SsjjFNSDK.getInstance().invoke(FNBaseActivity.this, "logGameEvent", params, null);
			} else if(v == btnLogCustomEvent) {

				SsjjFNParams params = new SsjjFNParams();
				params.put("event", edtEvent.getText().toString());
				params.put("eventname", edtEventName.getText().toString());
				params.put("eventvalue", edtEventValue.getText().toString());
				SsjjFNSDK.getInstance().invoke(FNBaseActivity.this, "logCustomEvent", params, null);
			}
		}
	};
	
	// 分享回调
	private FNShareListener shareListener = new FNShareListener() {
		
		@Override
		public void onSucceed(FNShareItem item) {
			
			// The empty-string prefix turns shareTo into text, so a null shareTo shows as the word
			// null.
			Toast.makeText(FNBaseActivity.this, ""+item.shareTo + " 分享成功", Toast.LENGTH_SHORT).show();
			LogUtil.i(item.shareTo + " 分享成功 "+item.shareTo);
		}
		
		@Override
		public void onFail(FNShareItem item, String errMsg) {

			Toast.makeText(FNBaseActivity.this, ""+item.shareTo + " 分享失败： "+errMsg, Toast.LENGTH_SHORT).show();
			LogUtil.i(item.shareTo + " 分享失败： "+errMsg);
		}
		
		@Override
		public void onCancel(FNShareItem item) {

			Toast.makeText(FNBaseActivity.this, ""+item.shareTo + " 分享取消", Toast.LENGTH_SHORT).show();
			LogUtil.i(item.shareTo + " 分享取消");
		}
	};

	/**
	 * Receives the outcomes of checkAndUpdateVersion, used when the new-update checkbox is off;
	 * every callback logs its message and shows it as a short toast through showMsgDialog.
	 */
	private SsjjFNUpdateListener mSsjjFNUpdateListener = new SsjjFNUpdateListener() {

		@Override
		public void onNotSDCard() {

			final String msg = "未发现SD卡";
			log(msg);
			showMsgDialog(msg);
		}


		@Override
		public void onNotNewVersion() {
			final String msg = "未发现新版本";
			log(msg);
			showMsgDialog(msg);
		}

		@Override
		public void onNormalUpdateLoading() {
			final String msg = "普通更新加载中...";
			log(msg);
			showMsgDialog(msg);
		}

		@Override
		public void onNetWorkError() {
			final String msg = "检查更新网络错误";
			log(msg);
			showMsgDialog(msg);
		}

		@Override
		public void onForceUpdateLoading() {

			final String msg = "强制更新加载中...";
			log(msg);
			showMsgDialog(msg);
		}

		@Override
		public void onException(String exception) {

			final String msg = "更新异常: " + exception;
			log(msg);
			showMsgDialog(msg);
		}

		@Override
		public void onCheckVersionFailure() {

			final String msg = "检测版本失败";
			log(msg);
			showMsgDialog(msg);
		}

		@Override
		public void onCancelNormalUpdate() {

			final String msg = "用户取消普通更新";
			log(msg);
			showMsgDialog(msg);
		}

		@Override
		public void onCancelForceUpdate() {

			final String msg = "用户取消强制更新";
			log(msg);
			showMsgDialog(msg);
		}
	};
	
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fnsdk_demo_activity_main);

		// Runs before initFNSDK, and it only calls the SDK when isSurportFunc reports
		// getServerTime.
		getServerTime();
		// Kept so testCutout can set margins on it.
		root = findViewById(R.id.root);
		contentLayout = findViewById(R.id.fn_content_layout);

		initUpdateView();

		// Must run before any pay click, because it is what creates testPay.
		initPayView();
		
		initLogView();

		LogUtil.i("初始化前调用");
		// Invoked with no params and no listener, so any result is ignored.
		SsjjFNSDK.getInstance().invoke(this, "adaptCutout", null, null);

		initFNSDK();

		// Runs right after init is requested rather than in onSucceed, so the support checks
		// inside it see whatever the SDK reports at that moment.
		enableView();
	}

	/**
	 * 解析url中的参数
	 */
	protected static Bundle decodeUrl(String url) {

		// Everything after the first '?' is the query, or the whole string if there is none;
		// a?x=1&y=2 yields x=1 and y=2, each key and value URL-decoded. For k=v=w only k and v are
		// used. A pair with no '=' is skipped and parsing goes on with the pairs after it, and a
		// null url gives an empty Bundle.
		Bundle params = new Bundle();
		if (url != null) {
			int idx = url.indexOf("?");
			String linkStr = idx>=0? url.substring(idx+1):url;
			String[] array = linkStr.split("&");
			for (String parameter : array) {
				String[] v = parameter.split("=");
				if(v.length<2) {
					continue;
				}
				params.putString(URLDecoder.decode(v[0]), URLDecoder.decode(v[1]));
			}
		}
		return params;
	}
	
	/**
	 * Returns the data URI as text only for a VIEW intent that carries the BROWSABLE category and
	 * non-null data; a null or any other intent gives an empty string, never null.
	 */
	public String getClickLink(Intent intent) {

		if(intent == null) {
			return "";
		}
		final String action = intent.getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
			final Set<String> categories = intent.getCategories();
			if (categories != null && categories.contains(Intent.CATEGORY_BROWSABLE)) {
				final Uri uri = intent.getData();
				if (uri != null) {
					return uri.toString();
				}
			}
		}
		return "";
	}
	
	/**
	 * Called only from the init success callback, so when init fails the title, user listener and
	 * handshank flag are never set, and isSurportHandshank stays false.
	 */
	private void initAfterFnSdkInit() {
		
		// 平台标识
		String pid = FNConfig.fn_platformId;
		String tag = FNConfig.fn_platformTag;

		// The window title gets two tabs and then [tag, pid, gameId] appended to its current text.
		this.setTitle(getTitle() + "\t\t[" + tag + ", " + pid
				+ ", " + FNConfig.fn_gameId + "]");
		
		setUserListener();
		SpecialApiTest.getInstance().init(this);

		LogUtil.log("FNInfo.getFNPid() = " + FNInfo.getFNPid());
		LogUtil.log("FNInfo.getDeviceName() = " + FNInfo.getDeviceName());

		isSurportHandshank = SsjjFNSDK.getInstance().isSurportFunc("handshank");
	}

	/**
	 * 初始化更新相关的视图
	 */
	private void initUpdateView(){
		// Each checkbox is set from preferences before its listener is attached, so restoring the
		// state does not write it back.
		useNewUpdateCB = (CheckBox) findViewById(R.id.checkbox_use_newupdate);
		useNewUpdateCB.setChecked(getCheckbox(CHECKBOX_KEY_UPDATE));
		useNewUpdateCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setCheckbox(CHECKBOX_KEY_UPDATE, isChecked);
			}
		});
		focusUseNormalUpdateCB = (CheckBox) findViewById(R.id.checkbox_foucs_use_normal_update);
		focusUseNormalUpdateCB.setChecked(getCheckbox(CHECKBOX_KEY_UPDATE_TYPE));
		focusUseNormalUpdateCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setCheckbox(CHECKBOX_KEY_UPDATE_TYPE, isChecked);
			}
		});
	}

	private void initPayView() {

		// 打开购买配置开关
		payView = findViewById(R.id.fn_payView);
		openPayCB = (CheckBox) findViewById(R.id.fn_cb_openPayconfig);
		openPayCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setCheckbox(CHECKBOX_KEY_OPENPAY, isChecked);
				payView.setVisibility(isChecked?View.VISIBLE:View.GONE);
			}
		});
		// The listener is attached above, so restoring a true state writes it back and shows the
		// panel. Visibility is still set explicitly because setChecked fires no change when the
		// stored value equals the current state, as with false on first run.
		boolean isOpenPay = getCheckbox(CHECKBOX_KEY_OPENPAY);
		openPayCB.setChecked(isOpenPay);
		payView.setVisibility(isOpenPay?View.VISIBLE:View.GONE);

		// Built after payView is resolved because it is handed that view.
		testPay = new TestPay(this, payView);
	}
	
	private  void initLogView() {
		
		// 日志接口测试视图
		logView = findViewById(R.id.fn_log_view);
		openLogCB = (CheckBox) findViewById(R.id.fn_cb_open_log_config);
		openLogCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setCheckbox(CHECKBOX_KEY_OPENLOG, isChecked);
				logView.setVisibility(isChecked?View.VISIBLE:View.GONE);
			}
		});
		boolean isOpenLog = getCheckbox(CHECKBOX_KEY_OPENLOG);
		openLogCB.setChecked(isOpenLog);
		logView.setVisibility(isOpenLog?View.VISIBLE:View.GONE);
		
		btnLogFinishLogin = (Button) findViewById(R.id.fn_btn_log_finish_login);
		btnLogSelectServer = (Button) findViewById(R.id.fn_btn_log_select_server);
		btnLogCreateRole = (Button) findViewById(R.id.fn_btn_log_create_role);
		btnLogRoleLevel = (Button) findViewById(R.id.fn_btn_log_role_level);
		btnLogEnterGame = (Button) findViewById(R.id.fn_btn_log_enter_game);
		btnLogGameEvent = (Button) findViewById(R.id.fn_btn_log_game_event);
		btnLogCustomEvent = (Button) findViewById(R.id.fn_btn_log_custom_event);
		// Every log button shares logOnClick, which tells them apart by comparing with these
		// fields, so the fields must be assigned before any click arrives.
		btnLogFinishLogin.setOnClickListener(logOnClick);
		btnLogSelectServer.setOnClickListener(logOnClick);
		btnLogCreateRole.setOnClickListener(logOnClick);
		btnLogRoleLevel.setOnClickListener(logOnClick);
		btnLogEnterGame.setOnClickListener(logOnClick);
		btnLogGameEvent.setOnClickListener(logOnClick);
		btnLogCustomEvent.setOnClickListener(logOnClick);
		
		edtRoleId = (EditText) findViewById(R.id.fn_edt_role_id);
		edtRoleName = (EditText) findViewById(R.id.fn_edt_role_name);
		edtRoleLevel = (EditText) findViewById(R.id.fn_edt_role_level);
		edtUserName = (EditText) findViewById(R.id.fn_edt_user_name);
		edtServerId = (EditText) findViewById(R.id.fn_edt_server_id);
		edtServerName = (EditText) findViewById(R.id.fn_edt_server_name);
		edtEvent = (EditText) findViewById(R.id.fn_edt_event);
		edtEventName = (EditText) findViewById(R.id.fn_edt_event_name);
		edtEventValue = (EditText) findViewById(R.id.fn_edt_event_value);
	}
	
	/**
	 * Static so that the static createButton can use it; it simply asks the SDK singleton.
	 */
	private static boolean isSurportFunc(String funcName) {

		return SsjjFNSDK.getInstance().isSurportFunc(funcName);
	}
	
	/**
	 * A button not passed here keeps whatever enabled state the layout gives it and never gets the
	 * shared onClick listener.
	 */
	private void enableButton(int btnId) {

		findViewById(btnId).setEnabled(true);
		findViewById(btnId).setOnClickListener(onClick);
	}

	/**
	 * Adds a wrap-content button to the group and returns it. When the SDK does not support
	 * fnFuncName the button is disabled but still holds the listener. It uses LinearLayout params,
	 * so the group's own layout must accept them.
	 */
	public static Button createButton(ViewGroup contentLayout, String text, String fnFuncName, View.OnClickListener onClick) {

		Button btn = new Button(contentLayout.getContext());
		btn.setText(text);
		btn.setOnClickListener(onClick);
		if(!isSurportFunc(fnFuncName)) {

			btn.setEnabled(false);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btn.setLayoutParams(params);

		contentLayout.addView(btn);
		return btn;
	}
	
	/**
	 * Sends the five role-log calls in one go, using the same field values that logOnClick sends
	 * one at a time. The order is login finish, select server, create role, enter game, role
	 * level, and a toast then lists them.
	 */
	private void testLogApi() {
		
		String uid = mUid;
		String userName = edtUserName.getText().toString();
		String roleId = edtRoleId.getText().toString();
		String roleName = edtRoleName.getText().toString();
		String roleLevel = edtRoleLevel.getText().toString();
		String serverId = edtServerId.getText().toString();
		String serverName = edtServerName.getText().toString();

		SsjjFNSDK.getInstance().logLoginFinish(uid);
		SsjjFNSDK.getInstance().logSelectServer(roleLevel, userName, serverId);
		SsjjFNSDK.getInstance().logCreateRole(roleId, roleName, serverId, serverName);
		SsjjFNSDK.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
		SsjjFNSDK.getInstance().logRoleLevel(roleLevel, serverId);
		
		toast("已发送日志：\nlogLoginFinish\nlogSelectServer\nlogCreateRole\nlogEnterGame\nlogRoleLevel");
	}
	
	/**
	 * 初始化FNSDK
	 */
	private void initFNSDK() {
		
		// Success continues in initAfterFnSdkInit. Failure only reports the message, which leaves
		// the user listener unset.
		SsjjFNSDK.getInstance().init(this, new SsjjFNInitListener() {
			
			@Override
			public void onSucceed() {
				
				log("初始化成功");
				setMsgText("初始化成功");
				
				LogUtil.i("FnInfo: " + FNInfo.getValue("all"));
				LogUtil.i("cid: " + FNInfo.getValue("cid"));
				
				initAfterFnSdkInit();
			}
			
			@Override
			public void onFailed(String msg) {
				
				log("初始化失败");
				Log.d("TEST", "初始化失败："+msg);
				setMsgText("初始化失败：" + msg);
			}
		});
	}
	
	private void enableView() {

		// These ten buttons are enabled unconditionally; the seven below are enabled only when the
		// SDK reports their function supported.
		enableButton(R.id.fn_btn_login);
		enableButton(R.id.fn_btn_pay);
		enableButton(R.id.fn_btn_exit);
		enableButton(R.id.fn_btn_update);
		enableButton(R.id.fn_btn_log_test);
		enableButton(R.id.fn_btn_share);
		enableButton(R.id.fn_btn_test_djpay);
		enableButton(R.id.fn_btn_special);
		enableButton(R.id.fn_btn_log_pay_finish);
		enableButton(R.id.fn_btn_sepcial_api_test);

		if (isSurportFunc(SsjjFNTag.FUNC_showUserCenter)) {
			
			enableButton(R.id.fn_btn_user_center);
		}
		if (isSurportFunc(SsjjFNTag.FUNC_showGameCenter)) {
			
			enableButton(R.id.fn_btn_game_center);
		}
		if (isSurportFunc(SsjjFNTag.FUNC_showFloatBar)) {
			
			enableButton(R.id.fn_btn_show_float);
		}
		if (isSurportFunc(SsjjFNTag.FUNC_hideFloatBar)) {
			
			enableButton(R.id.fn_btn_hide_float);
		}
		if (isSurportFunc(SsjjFNTag.FUNC_logout)) {
			
			enableButton(R.id.fn_btn_logout);
		}
		if (isSurportFunc(SsjjFNTag.FUNC_switchUser)) {
			
			enableButton(R.id.fn_btn_switch);
		}
		if (isSurportFunc(SsjjFNTag.FUNC_showBBS)) {
			
			enableButton(R.id.fn_btn_bbs);
		}
		
		// CustomTester is loaded by name, so when that class is absent the exception is printed
		// and setup carries on. When it is present, its onSetupCustom receives this activity and
		// contentLayout.
		try {
			Object customTester = Class.forName("com.lanvelor.fnsdk.demo.CustomTester").getConstructor().newInstance();
			
			RefUtil.invoke(customTester, "onSetupCustom", new Class[]{Activity.class, ViewGroup.class}, new Object[]{this, contentLayout});
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		SsjjFNDebugUtils.openDebug();
	}
	
	
	private void setUserListener() {
		
		// Login and switch share the same steps: store the uid in mUid, show name, uid and ext,
		// then start verification; cancel and logout only report.
		SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener() {
			
			@Override
			public void onLoginSucceed(SsjjFNUser user) {

				String msg = "";
				msg += "\n name = " + user.name;
				msg += "\n uid = " + user.uid;
				msg += "\n ext = " + user.ext;
				msg += "\n\n 正在进行登录验证...";

				// Set before verification, so pay and log calls already use the SDK uid while the
				// server check is still pending.
				mUid = user.uid;

				setMsgText(msg);
				log(msg);

				testVerifyLogin(user);
			}
			
			@Override
			public void onLoginFailed(String msg) {
				
				final String s = "登录失败: " + msg;
				setMsgText(s);
				log(s);
			}
			
			@Override
			public void onLoginCancel() {
				
				final String msg = "登录取消";
				
				setMsgText(msg);
				toast(msg);
				log(msg);
			}
			
			@Override
			public void onSwitchUser(SsjjFNUser user) {

				log("切换账号成功");
				String msg = "";
				msg += "\n name = " + user.name;
				msg += "\n uid = " + user.uid;
				msg += "\n ext = " + user.ext;
				msg += "\n\n 正在进行登录验证...";

				mUid = user.uid;

				setMsgText(msg);
				log(msg);

				testVerifyLogin(user);
			}
			
			@Override
			public void onLogout() {
				
				Log.i("logoutTag", "注销成功，回到游戏界面...");
				 
				final String msg = "注销成功";
				
				setMsgText(msg);
				toast(msg);
				log(msg);
			}
			
			@Override
			public void onLogoutException(String msg) {

				log("注销异常");
			}
		});
	}
	
	private void login() {
		
		SsjjFNSDK.getInstance().login(this);
	}
	
	private void pay() {

		testPay.pay(mUid);
	}
	
	private void showUserCenter() {
		
		SsjjFNSDK.getInstance().showUserCenter(this);
	}

	private void showBBS() {

		SsjjFNSDK.getInstance().showBBS(this);
	}
	
	private void showGameCenter() {
		
		SsjjFNSDK.getInstance().showGameCenter(this);
	}
	
	private void showFloatBar() {
		
		SsjjFNSDK.getInstance().showFloatBar(this);
	}
	
	private void hideFloatBar() {
		
		SsjjFNSDK.getInstance().hideFloatBar(this);
	}
	
	private void logout() {
		
		SsjjFNSDK.getInstance().logout(this);
	}
	
	private void switchUser() {
		
		SsjjFNSDK.getInstance().switchUser(this);
	}
	
	private void releaseSDKAndExitApp() {
		
		// The process ends only after the SDK reports that its release is complete; finish closes
		// the activity first, then System.exit(0) stops the process.
		SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {
			
			@Override
			public void onCompleted() {
				
				log("资源SDK释放完成，游戏可以退出");
				finish();
				System.exit(0);
			}
		});
	}
	
	private void showExitDialog() {
		
		// 判断是否支持 showPlatformExitDialog
		if (isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog)) {

			SsjjFNSDK.getInstance().showPlatformExitDialog(new SsjjFNExitDialogListener() {
				
				@Override
				public void onCancel() {

				}
				
				@Override
				public void onExit() {

					log("showPlatformExitDialog onEixt");
					releaseSDKAndExitApp();
				}
			});
			
		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定退出吗？");
			builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					releaseSDKAndExitApp();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
				}
			});
			builder.show();
		}
	}
	
	/**
	 * Package-private so the callback classes can call it. Every line gets the prefix, not just
	 * the first: a\nb logs as two lines, each starting with fnsdk: [demo]:, and a null message
	 * logs the word null.
	 */
	final void log(String msg) {
		
		Log.i(TAG, "fnsdk: [demo]: " + (msg == null? "null": msg.replace("\n", "\nfnsdk: [demo]: ")));
	}


	private void toast(final String msg) {

		// Posted to the UI thread so toast can be called from any thread; the Thread object is
		// only used as a Runnable and is never started.
		runOnUiThread(new Thread() {

			@Override
			public void run() {

				Toast.makeText(FNBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void setMsgText(final String msg) {

		// Same UI-thread posting as toast; the empty-string prefix shows a null msg as null.
		runOnUiThread(new Thread() {

			@Override
			public void run() {

				((TextView) findViewById(R.id.fn_tv_msg_bottom)).setText("" + msg);
			}
		});
	}

	
	/**
	 * Reads the view directly, so it belongs on the UI thread; verifyLogin0 calls it from
	 * onPostExecute, which runs there.
	 */
	private String getCurMsg() {
		return ((TextView) findViewById(R.id.fn_tv_msg_bottom)).getText().toString();
	}
	
	/**
	 * 在主线程中发起登录验证
	 */
	private void testVerifyLogin(final SsjjFNUser user) {
		
		// verifyLogin0 creates and executes an AsyncTask, so it is posted to the UI thread first,
		// which also puts onPostExecute there.
		runOnUiThread(new Thread() {
			@Override
			public void run() {
				verifyLogin0(user);
			}
		});
	}
	
	/**
	 * True only for a four-character pid that starts with prev, such as 4012 with prefix 40; a pid
	 * of any other length never matches.
	 */
	private boolean isOverSea(String pid, String prev) {
		return (pid.length() == 4 && pid.startsWith(prev));
	}
	
	/**
	 * 验证登录
	 */
	private void verifyLogin0(final SsjjFNUser user) {
		
		// The HTTP request runs in doInBackground and the result is handled in onPostExecute; any
		// exception or non-200 status yields an empty string.
		new AsyncTask<String, String, String>() {
			
			protected String doInBackground(String... params) {

				// Default address, kept when no regional prefix matches.
				String url = "https://login.cn.example/sdk/api/login.php";

				// 按原始pid前缀选择验证地址
				if(isOverSea(FNInfo.getRawFNPid(), "40")) {
					
					url = "https://login.en.example/sdk/api/login.php";
				} else if(isOverSea(FNInfo.getRawFNPid(), "20")) {
					
					url = "https://login.hk.example/sdk/api/login.php";
				} else if(isOverSea(FNInfo.getRawFNPid(), "30")) {
					
					url = "https://login.kr.example/sdk/api/login.php";
				} else if(isOverSea(FNInfo.getRawFNPid(), "50")) {
					
					url = "https://login.th.example/sdk/api/login.php";
				} else if(isOverSea(FNInfo.getRawFNPid(), "60")) {
					
					url = "https://login.ru.example/sdk/api/login.php";
				}
				// 游戏登录服务器由系统属性 welvaren.api.base 指定时，改用它下面的登录验证接口
				String apiBase = System.getProperty("welvaren.api.base");
				if (apiBase != null && apiBase.length() > 0) {
					url = apiBase + "sdk/api/login.php";
				}

				// name, uid and ext are URL-encoded so reserved characters in them cannot break
				// the query.
				url += "?";
				url += "name=" + URLEncoder.encode(user.name);
				url += "&uid=" + URLEncoder.encode(user.uid);
				url += "&ext=" + URLEncoder.encode(user.ext == null ? "" : user.ext);

				log("ext = " + user.ext);
				log(url);

				String ret = "";
				HttpClient httpclient = new DefaultHttpClient();
				try{

					HttpGet httpGet = new HttpGet(url);
					HttpResponse httpResponse = httpclient.execute(httpGet);

					log("status = "+httpResponse.getStatusLine().getStatusCode());

					// Only a 200 body is kept; any other status leaves ret empty.
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){

						String strResult = EntityUtils.toString(httpResponse.getEntity());
						ret = strResult;
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					httpclient.getConnectionManager().shutdown();
				}
				return ret;
			}

			protected void onPostExecute(String result) {
				
				// The raw response, even an empty one, goes to setOauthData before it is parsed.
				SsjjFNSDK.getInstance().setOauthData(FNBaseActivity.this, result);

				log("" + result);
				
				boolean isLoginOk = false;
				String msg = "";
				// A blank or empty result skips parsing and is reported as failure with an empty
				// msg.
				if(result != null && result.trim().length() > 0) {

					try {

						JSONObject json = new JSONObject(result);
						int code = json.getInt("code");

						// Code 1 counts as success. content holds a second JSON string with uid
						// and name, and its uid replaces mUid; any other code shows that code with
						// the server msg, and a JSONException leaves the login marked failed.
						if(code == 1) {

							JSONObject content = new JSONObject(json.getString("content"));
							String uid = content.getString("uid");
							mUid = uid;
							String name = content.getString("name");

							msg = "\nname = " + name;
							msg += "\nuid = " + uid;

							testUid = uid;
							testUsername = name;

							isLoginOk = true;
						} else {


							msg = "code = " + code + "\n" + json.getString("msg");
						}

					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

				// The outcome is appended to the text already shown, which holds the name, uid and
				// ext set at login.
				if(isLoginOk){
					setMsgText(getCurMsg() + "\n\n"+"登录验证成功！" + "\n"+ msg);
				}else{
					setMsgText(getCurMsg() + "\n\n"+"登录验证失败！" + "\n"+ msg);
				}
				
				log(msg);
			}
			
		}.execute();
	}
	
	private void testShareStat() {
		
		// Builds a text share item with placeholder fields and hands it to ShareStat together with
		// this activity and the number 3.
		FNShareItem item = FNShareFactory.createText("好玩的游戏~");
		
		item.uid = "[玩家uid]";
		item.roleId = "[角色id]";
		item.roleName = "[角色名称]";
		item.serverId = "[服务器id]";
		item.shareScene = "[当前的分享场景]";
		item.action = "[分享图片合成接口传的action]";
		
		ShareStat.getInstance().shareStat(this, item, 3);
	}
	
	private String testUsername = "";
	private String testUid = "";
	
	/**
	 * One trace entry holding a timestamp, its text, and whether it is shown expanded, which
	 * starts as true.
	 */
	public static class TraceItem {
		public long ts;
		public String msg;
		public boolean isExpanded = true;
	}
	
	/**
	 * Single shared registry of trace listeners, created eagerly. add ignores null and duplicates,
	 * so a listener is kept at most once, and remove ignores null.
	 */
	public static class TraceChangeHolder {
		
		private static TraceChangeHolder mInstance = new TraceChangeHolder();
		
		public static TraceChangeHolder getInstance() {
			
			return mInstance;
		}
		
		private final List<OnTraceChangeListener> changeList = new ArrayList<OnTraceChangeListener>();
		
		
		public void add(OnTraceChangeListener listener) {
			
			if(listener != null && !changeList.contains(listener)) {
				
				changeList.add(listener);
			}
		}
		
		public void remove(OnTraceChangeListener listener) {
			if(listener != null) {

				changeList.remove(listener);
			}
		}
		
		public void clear() {
			
			changeList.clear();
		}
	}
	
	/**
	 * Receives the whole trace list together with the entry just added.
	 */
	public interface OnTraceChangeListener {
		
		void onTraceChange(List<TraceItem> traceList, TraceItem newTrace);
	}

	/**
	 * With the checkbox off it uses checkAndUpdateVersion with mSsjjFNUpdateListener. With it on,
	 * it invokes checkUpdate, passing focusUseNormalUpdate as the text true or false, and maps
	 * each result code to a toast.
	 */
	private void checkUpdate(){
		if(!useNewUpdateCB.isChecked()){
			SsjjFNSDK.getInstance().checkAndUpdateVersion(this,mSsjjFNUpdateListener);
		}else{
			SsjjFNParams params = new SsjjFNParams();
			params.put("focusUseNormalUpdate", ""+focusUseNormalUpdateCB.isChecked());
			SsjjFNSDK.getInstance().invoke(this, "checkUpdate", params, new SsjjFNListener() {
				@Override
				public void onCallback(int code, String msg, SsjjFNParams data) {
					LogUtil.i("update code: " + code +" , msg: " + msg);

					// A code that no branch handles shows nothing.
					if (code == 1) { // 没有新版本

						showMsgDialog("没有新版本！");

					} else if(code == -1){//检查更新失败
						
						showMsgDialog("检查新版本失败!");

					} else if(code == -6){//下载过程中失败

						showMsgDialog("下载过程中失败!");

					}else if(code == 9){//下载过程失败后，再次下载
						
						showMsgDialog("下载过程失败后，再次下载...");

					} else if(code == -7){//下载成功后，Apk解析失败

						showMsgDialog("下载成功后，apk解析失败!");

					} else if (code == 3) {

						// Codes 3 and 4 differ only in the heading; both list url, desc, size,
						// isForce, md5 and version from data.
						StringBuffer buffer = new StringBuffer("打开非强更页面!").append("\n").append("\n");
						buffer.append("url: " + data.get("url")).append("\n").
								append("desc: " + data.get("desc")).append("\n").
								append("size:" + data.get("size")).append("\n").
								append("isForce:" + data.get("isForce")).append("\n").
								append("md5:" + data.get("md5")).append("\n").
								append("version: " + data.get("version")).append("\n");
						showMsgDialog(buffer.toString());
					} else if (code == 4) {

						StringBuffer buffer = new StringBuffer("打开强更页面!").append("\n").append("\n");
						buffer.append("url: " + data.get("url")).append("\n").
								append("desc: " + data.get("desc")).append("\n").
								append("size:" + data.get("size")).append("\n").
								append("isForce:" + data.get("isForce")).append("\n").
								append("md5:" + data.get("md5")).append("\n").
								append("version: " + data.get("version")).append("\n");
						showMsgDialog(buffer.toString());
					} else if (code == 5) {

						showMsgDialog("开始非强更下载...");

					} else if (code == 6) {

						showMsgDialog("开始强更下载...");
					} else if (code == 7) {

						showMsgDialog("取消非强更");
					} else if (code == 8) {

						showMsgDialog("取消强更");

					} else if(code == 10) {

						showMsgDialog("下载成功，更新成功");

					}else if(code == 11){
						
						showMsgDialog("没有SD卡，下载到cache目录");
					}
				}
			});
		}

	}

    /**
     * Shows a short toast rather than a dialog, and it is called directly, not through
     * runOnUiThread.
     */
    private void showMsgDialog(String msg){
		Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

	@Override
	protected void onNewIntent(Intent intent) {
		// super runs first and then the SDK gets the same event; the lifecycle overrides below all
		// follow this order.
		super.onNewIntent(intent);
		SsjjFNSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		SsjjFNSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SsjjFNSDK.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SsjjFNSDK.getInstance().onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		SsjjFNSDK.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SsjjFNSDK.getInstance().onRestart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SsjjFNSDK.getInstance().onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SsjjFNSDK.getInstance().onDestroy();
		// Released after the SDK's onDestroy and then cleared so it cannot be used again.
		testPay.release();
		testPay = null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// These permission, state and configuration events reach the SDK through invoke, and only
		// when it reports the function supported; the raw Android objects are passed under fixed
		// key names.
		if(SsjjFNSDK.getInstance().isSurportFunc("onRequestPermissionsResult")){
			SsjjFNParams params = new SsjjFNParams();
			params.putObj("requestCode", requestCode);
			params.putObj("permissions", permissions);
			params.putObj("grantResults", grantResults);
			SsjjFNSDK.getInstance().invoke(this,"onRequestPermissionsResult",params,null);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if(SsjjFNSDK.getInstance().isSurportFunc("onSaveInstanceState")){
			SsjjFNParams params = new SsjjFNParams();
			params.putObj("bundle", outState);
			SsjjFNSDK.getInstance().invoke(this,"onSaveInstanceState",params,null);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if(SsjjFNSDK.getInstance().isSurportFunc("onRestoreInstanceState")){
			SsjjFNParams params = new SsjjFNParams();
			params.putObj("bundle", savedInstanceState);
			SsjjFNSDK.getInstance().invoke(this,"onRestoreInstanceState",params,null);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if(SsjjFNSDK.getInstance().isSurportFunc("onConfigurationChanged")){
			SsjjFNParams params = new SsjjFNParams();
			params.putObj("configuration", newConfig);
			SsjjFNSDK.getInstance().invoke(this,"onConfigurationChanged",params,null);
		}
	}

	/**
	 * Set once in initAfterFnSdkInit; while it is false, the three input overrides below just
	 * return the default result.
	 */
	private boolean isSurportHandshank = false;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// super runs first and its result goes to the SDK as superResult. A true return from
		// invoke consumes the event; otherwise the original result is returned.
		boolean ret = super.dispatchKeyEvent(event);
		if(isSurportHandshank && SsjjFNSDK.getInstance().isSurportFunc("handshank_dispatchKeyEvent")) {
			SsjjFNParams params = new SsjjFNParams();
			params.addObj("KeyEvent", event);
			params.addObj("superResult", ret);
			if(SsjjFNSDK.getInstance().invoke(this, "handshank_dispatchKeyEvent", params, null)) {
				return true;
			}
		}
		return ret;
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		// Same pattern as dispatchKeyEvent, for generic motion events.
		boolean ret = super.dispatchGenericMotionEvent(ev);
		if(isSurportHandshank && SsjjFNSDK.getInstance().isSurportFunc("handshank_dispatchGenericMotionEvent")) {
			SsjjFNParams params = new SsjjFNParams();
			params.addObj("MotionEvent", ev);
			params.addObj("superResult", ret);
			if(SsjjFNSDK.getInstance().invoke(this, "handshank_dispatchGenericMotionEvent", params, null)) {
				return true;
			}
		}
		return ret;
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent ev) {
		// Same pattern again, gated on the handshank_onGenericMotionEvent function.
		boolean ret = super.onGenericMotionEvent(ev);
		if(isSurportHandshank && SsjjFNSDK.getInstance().isSurportFunc("handshank_onGenericMotionEvent")) {
			SsjjFNParams params = new SsjjFNParams();
			params.addObj("MotionEvent", ev);
			params.addObj("superResult", ret);
			if(SsjjFNSDK.getInstance().invoke(this, "handshank_onGenericMotionEvent", params, null)) {
				return true;
			}
		}
		return ret;
	}



	@Override
	public void onBackPressed() {
		// super is not called, so Back only opens the exit flow and never closes the activity
		// directly.
		showExitDialog();
	}
	
	/**
	 * Missing keys read as false, so on first run every panel starts hidden and both update
	 * checkboxes start unchecked.
	 */
	public boolean getCheckbox(String checkKey) {
		SharedPreferences sp = getSharedPreferences(CHECKBOX_SP_FILE, Context.MODE_PRIVATE);
		return sp.getBoolean(checkKey, false);
	}

	/**
	 * commit writes synchronously on the calling thread, which here is the UI thread of the
	 * checkbox listener.
	 */
	public void setCheckbox(String checkKey, boolean isChecked) {
		SharedPreferences sp = getSharedPreferences(CHECKBOX_SP_FILE, Context.MODE_PRIVATE);
		sp.edit().putBoolean(checkKey, isChecked).commit();
	}

	/**
	 * 申请运行时权限
	 */
	private void checkPermissions(){
		// The permissions are joined with | into one string here, whereas checkPermissions1 passes
		// a String array through putObj.
		String permissions = "android.permission.READ_PHONE_STATE"
				+ "|"+ "android.permission.WRITE_EXTERNAL_STORAGE";

		SsjjFNParams params = new SsjjFNParams();
		params.put("title","自定义标题");
		params.put("msg","自定义说明内容balabalabala");
		params.put("btnCancelTxt","我偏不");
		params.put("btnOkTxt", "听你的");
		params.put("permissions", permissions);

		SsjjFNSDK.getInstance().invoke(this, "checkPermissions", params, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				Log.i("fnsdk","fnsdk[demo] checkPermissions"+code);
				if (code == 0){   //已经获得全部权限
					Toast.makeText(FNBaseActivity.this,"申请权限成功",Toast.LENGTH_SHORT).show();
				} else {
					// Any non-zero code counts as failure, and the denied list is shown only when
					// data is present.
					if (data != null) {
						Toast.makeText(FNBaseActivity.this,"申请权限失败: " + data.get("permissions"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	private void checkPermissions1(){
		String[] permissions = new String[]{
				"android.permission.WRITE_EXTERNAL_STORAGE"
		};

		SsjjFNParams params = new SsjjFNParams();
		params.put("title", "Permission Request");
		params.put("msg", "Чтобы обеспечить нормальную работу игры，дайте право на запись и позиционирование，иначе это может повлиять на нормальную работу игры.");
		params.put("btnCancelTxt", "cancel");
		params.put("btnOkTxt", "ok");
		params.put("needShowCustomRequestDialog", "false");
		params.putObj("permissions", permissions);

		SsjjFNSDK.getInstance().invoke(this, "checkPermissions", params, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String errMsg, SsjjFNParams data) {
				Log.i("fnsdk","fnsdk[demo] checkPermissions1"+code);
				if (code == 0){   //已经获得全部权限
					Toast.makeText(FNBaseActivity.this,"申请权限成功",Toast.LENGTH_SHORT).show();
				} else {
					// On failure the permissions entry of data is read back as a String array and
					// shown as a list.
					String[] deniedPermissions = (String[]) data.getObj("permissions");
					Toast.makeText(FNBaseActivity.this,"申请权限失败: " + String.valueOf(Arrays.asList(deniedPermissions)), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Written only inside the hasCutout callback, so the log below shows true only if that
	 * callback has already run by then.
	 */
	boolean hasCutout = false;
	private View root;
	/**
	 * Margins are applied to root only for a left or top direction, using statusBarHeight parsed
	 * as an integer; a left value of 80 gives a left margin of 80 and a top value gives a top
	 * margin.
	 */
	private void testCutout() {
		FNSDK.invoke("hasCutout", null, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				hasCutout = FNCode.isSucc(code);
				Log.i("fnsdk", "invoke adaptCutout");
				// adaptCutout is invoked again once the hasCutout answer arrives.
				SsjjFNSDK.getInstance().invoke(FNBaseActivity.this, "adaptCutout", null, null);
			}
		});

		Log.i("fnsdk", "fnsdk[demo] hasCutout ? "+hasCutout);

		SsjjFNSDK.getInstance().invoke(this, "getStatusBarHeight", null, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(data != null ){
					String direction = data.get("direction");
					String statusBarHeight = data.get("statusBarHeight");
					Log.i("fnsdk", "fnsdk[demo] direction="+direction);
					Log.i("fnsdk", "fnsdk[demo] statusBarHeight="+statusBarHeight);
					if(hasCutout && direction.equalsIgnoreCase("left")) {
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
						params.setMargins(Integer.valueOf(statusBarHeight),0,0,0);
						root.setLayoutParams(params);
					} else if(hasCutout && direction.equalsIgnoreCase("top")) {
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
						params.setMargins(0,Integer.valueOf(statusBarHeight),0,0);
						root.setLayoutParams(params);
					}

				}
			}
		});

		SsjjFNSDK.getInstance().invoke(this, "getCutoutSize", null, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(data != null ) {
					String direction = data.get("direction");
					String width = data.get("width");
					String height = data.get("height");
					Log.i("fnsdk", "fnsdk[demo] direction="+direction);
					Log.i("fnsdk", "fnsdk[demo] width="+width);
					Log.i("fnsdk", "fnsdk[demo] height="+height);
				}
			}
		});
	}

	private void getServerTime() {
		// Runs only when the SDK reports getServerTime supported; the callback reads result,
		// serverTime and serverTimeMS only when data is present.
		if (SsjjFNSDK.getInstance().isSurportFunc("getServerTime")) {
			SsjjFNSDK.getInstance().invoke(this, "getServerTime", null, new SsjjFNListener() {
				@Override
				public void onCallback(int code, String msg, SsjjFNParams data) {
					if (data != null) {
						String result = data.get("result");
						String serverTime = data.get("serverTime");
						String serverTimeMS = data.get("serverTimeMS");
					}
				}
			});
		}
	}
}
