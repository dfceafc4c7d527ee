/*
 * Supplies the real-name library with server data: getData maps an action name to one request
 * builder, which fills RequestParams with the current user's token and other fields, adds the
 * shared common parameters and sends a GET to the primary host with a backup host. Each request
 * has its own callback class that turns the HTTP outcome into IRealResultCallback calls tagged
 * with the action. The ticket field is shared with RecordOnlineTimeCallback, which regenerates it
 * after each successful online-time record.
 */
package com.welvaren.sdk.base.login.realname;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.IRealResultCallback;
import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.QueryBuilder;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.fn.FnSdkBridge;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;

import java.util.Map;

public class RealNameProvider implements IRealNameDataProvider {

	private Context context;
	/**
	 * Seconds-since-epoch text from generateTicket; it is sent and signed by recordOnlineTime and
	 * stays null until first generated.
	 */
	String ticket;
	
	public RealNameProvider(Context c) {
		context = c;
	}
	
	/**
	 * Joins clientId, "1", uid, ticket, timestamp and the key in that order and hashes the result
	 * with QueryBuilder.sign; ticket is read from the field, and a null ticket is joined as the
	 * text "null".
	 */
	private String buildSign(String timestamp){
		//clientId+1+uid+ticket+timestamp+key
		return QueryBuilder.sign(WelvarenSDK.getClientId() + "1" + LoginManager.getInstance().getCurrentUser().uid + ticket + timestamp + "your_sign_key");
	}

	private void showKefu(){
		LoginManager.getInstance().showKefu();
	}
	
	private void checkCharge(Map params, final IRealResultCallback callback) {
		RequestParams param = new RequestParams();
		String timestamp = System.currentTimeMillis() + "";
		//拼接sign
		String rawString = WelvarenSDK.getClientId() + "1" + LoginManager.getInstance().getCurrentUser().uid + timestamp + "your_sign_key";
		String sign = QueryBuilder.sign(rawString);
		param.b("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
		param.b("uid", LoginManager.getInstance().getCurrentUser().uid);
		// money is cast to String; a non-String value throws ClassCastException, which getData
		// turns into onFail(-99, ...).
		param.b("money", (String) params.get("money"));
		param.b("fnpid", RequestManager.getInstance(context).fnpid);
		param.b("timestamp", timestamp);
		param.b("sign", sign);
		// ivid is the invoke id of "login" when the login type is 1 and of "switchUser" for any
		// other type.
		param.b("ivid", LoginManager.getInstance().getLoginType() == 1? FnSdkBridge.getInstance().getInvokeId("login") : FnSdkBridge.getInstance().getInvokeId("switchUser"));
	
		RequestManager.getInstance(context).addCommonParams(param);
		
		String api = LoginManager.apiHost + "/service/user/check_charge";
		String backup = LoginManager.backupApiHost + "/service/user/check_charge";
		Logger.log("RealNamePro", "请求id为："+buildSign(timestamp));
		// 请求接口
		new ApiRequester().requestWithBackup(context, api, backup, HttpRequest.HttpMethod.GET, param, new CheckChargeCallback(this, callback));
	}

	/**
	 * Sends only the token plus common parameters; params is not read.
	 */
	private void loginInit(Map params, final IRealResultCallback callback) {
		RequestParams param = new RequestParams();
		param.b("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
		RequestManager.getInstance(context).addCommonParams(param);
		String api = LoginManager.apiHost + "/plugin/service/login_init";
		String backup = LoginManager.backupApiHost + "/plugin/service/login_init";
		// 请求接口
		new ApiRequester().requestWithBackup(context, api, backup, HttpRequest.HttpMethod.GET, param, new LoginInitCallback(this, callback));
	}

	private void recordOnlineTime(Map params, final IRealResultCallback callback) {
		String isRecord = (String) params.get("isRecord");
		String visitor_online_mins = (String) params.get("visitor_online_mins"); // 体验账号在线时间(分钟)
		if (StringUtils.isEmpty(isRecord))
			isRecord = "1";
		Logger.log("RealNamePro", "isRecord:" + isRecord + ",fnpid:" + RequestManager.getInstance(context).fnpid);
		// A ticket is made only when none exists; afterwards it persists until
		// RecordOnlineTimeCallback regenerates it on success.
		if (TextUtils.isEmpty(ticket)) {
			ticket = generateTicket();
		}
		RequestParams param = new RequestParams();
		String timestamp = System.currentTimeMillis() + "";
		param.b("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
		param.b("uid", LoginManager.getInstance().getCurrentUser().uid);
		// isRecord was defaulted to "1" above, so the equals check below cannot hit null;
		// visitor_online_mins is added only for "2" with a non-empty value, e.g. "2" with "15"
		// sends visitor_online_mins=15 while "1" drops it.
		param.b("is_record", isRecord);
		//追加体验账号时间
		if(isRecord.equals("2") && !TextUtils.isEmpty(visitor_online_mins)){
			param.b("visitor_online_mins",visitor_online_mins);
			Logger.log("===visitor_online_mins :=== " + visitor_online_mins);
		}
		param.b("ticket", ticket);
		param.b("fnpid", RequestManager.getInstance(context).fnpid);
		param.b("user_name", LoginManager.getInstance().getCurrentUser().userName);
		param.b("timestamp", timestamp);
		param.b("sign", buildSign(timestamp));
		param.b("ivid", LoginManager.getInstance().getLoginType() == 1? FnSdkBridge.getInstance().getInvokeId("login") : FnSdkBridge.getInstance().getInvokeId("switchUser"));
		Logger.log("RealNamePro", "请求id为："+buildSign(timestamp));
		RequestManager.getInstance(context).addCommonParams(param);
		String api = LoginManager.apiHost + "/service/user/online_time_record";
		String backup = LoginManager.backupApiHost + "/service/user/online_time_record";
		// 请求接口
		new ApiRequester().requestWithBackup(context, api, backup, HttpRequest.HttpMethod.GET, param, new RecordOnlineTimeCallback(this, callback));
	}

	/**
	 * is_visitor becomes "0" only when params is null; otherwise it is whatever the map holds for
	 * that key.
	 */
	private void authenticate(Map params, final IRealResultCallback callback) {
		//处理visitor 逻辑
		String is_visitor = params != null? (String) params.get("is_visitor"):"0";
		RequestParams param = new RequestParams();
		param.b("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
		param.b("realname", (String) params.get("realname"));
		param.b("idcard", (String) params.get("idcard"));
		param.b("is_visitor",is_visitor);
		param.b("api_v", "2.0"); //添加2.0标识
		param.b("ivid", LoginManager.getInstance().getLoginType() == 1? FnSdkBridge.getInstance().getInvokeId("login") : FnSdkBridge.getInstance().getInvokeId("switchUser"));
		RequestManager.getInstance(context).addCommonParams(param);
		String api = LoginManager.apiHost + "/service/user/authentication";
		String backup = LoginManager.backupApiHost + "/service/user/authentication";
		// 请求接口
		new ApiRequester().requestWithBackup(context, api, backup, HttpRequest.HttpMethod.GET, param, new AuthenticateCallback(this, callback));

	}

	private void examineAuthentication(Map params, final IRealResultCallback callback) {
		//处理visitor 逻辑
		String is_visitor = params != null? (String) params.get("is_visitor"):"0";
		RequestParams param = new RequestParams();
		param.b("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
		param.b("user_name", LoginManager.getInstance().getCurrentUser().userName);
		param.b("get_info", "age");
		param.b("api_v", "2.0");  //添加2.0标识
		param.b("is_visitor",is_visitor);
		param.b("ivid", LoginManager.getInstance().getLoginType() == 1? FnSdkBridge.getInstance().getInvokeId("login") : FnSdkBridge.getInstance().getInvokeId("switchUser"));
		RequestManager.getInstance(context).addCommonParams(param);
		String api = LoginManager.apiHost + "/service/user/authentication_examine";
		String backup = LoginManager.backupApiHost + "/service/user/authentication_examine";
		// 请求接口
		new ApiRequester().requestWithBackup(context, api, backup, HttpRequest.HttpMethod.GET, param, new ExamineAuthCallback(this, callback));
	}
	
	/**
	 * Stores and returns whole seconds since the epoch, e.g. 1700000123456 ms gives "1700000123";
	 * two calls in the same second give the same ticket.
	 */
	final String generateTicket() {
		ticket = System.currentTimeMillis()/1000 + "";
		return ticket;
	}
	
	/**
	 * Actions match ignoring case; an unknown action does nothing and leaves the callback
	 * uncalled. Any Throwable while building a request, including one from a null action, becomes
	 * onFail(-99, ...) when a callback is present; failures of the HTTP call itself come through
	 * the per-request callbacks.
	 */
	@Override
	public void getData(String action , Map params, final IRealResultCallback callback) {
		try {
			if (action.equalsIgnoreCase("login_init")) {
				loginInit(params, callback);
			} else if (action.equalsIgnoreCase("authentication_examine")) {
				examineAuthentication(params, callback);
			} else if (action.equalsIgnoreCase("authentication")) {
				authenticate(params, callback);
			} else if (action.equalsIgnoreCase("check_charge")) {
				checkCharge(params, callback);
			} else if (action.equalsIgnoreCase("record_online_time")) {
				recordOnlineTime(params, callback);
			} else if(action.equalsIgnoreCase("rn_show_kefu")){
				// rn_show_kefu sends no request and never calls the callback.
				showKefu();
			}
		} catch (Throwable e) {
			if (callback != null)
				callback.onFail(-99, "请求错误：" + e.getMessage());
			e.printStackTrace();
		}
	}

}
