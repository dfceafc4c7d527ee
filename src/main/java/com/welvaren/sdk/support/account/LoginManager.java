/*
 * Provides two login paths behind LoginSupport. Device login runs a DeviceLoginTask, and
 * LoginCallbackAdapter forwards its result. Auto-login looks up a stored record by token and sends
 * its saved password as a signed GET request, which AutoLoginCallback interprets. A null callback
 * makes either call a no-op.
 */
package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.login.DeviceLoginTask;
import com.welvaren.sdk.base.net.LoginRecord;
import com.welvaren.sdk.base.net.RecordDao;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.sdk.base.net.SenselessDataHelper;
import com.welvaren.sdk.base.util.RequestSigner;
import com.welvaren.sdk.support.LoginSupport;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class LoginManager implements LoginSupport {

	final String TAG = LoginManager.class.getSimpleName();
	
	/**
	 * Values for LoginOutcome.type. Normal comes from code 300, retry from deliverResult, and wait
	 * from a code 406 whose message carries an interval.
	 */
	public static int TYPE_NORMAL = 0;
    public static int TYPE_RETRY  = 1;
    public static int TYPE_WAIT = 2;
    
    public static int RESULT_SUCCESS = 0;
    public static int RESULT_FAILURE = 1;
    
    public static class LoginOutcome{
    	public int type;
    	public JSONObject data;
    	public String token = "";
    	public String message = "";
    }
    

	public static class LoginResult {
		public int type;
		public JSONObject data;
	}
	
	@Override
	public void init() {

	}

	@Override
	public void release() {

	}

	public void loginByDevice(Context context,
			ResultCallback callback) {
		if (callback == null) {
			return;
		}
		callback.onStart();

		DeviceLoginTask.Listener agent = new LoginCallbackAdapter(this,
				callback);
		new DeviceLoginTask(context, agent).start();
	}

	public void autoLogin(Context context, String token,
			ResultCallback callback) {
		if (callback == null) {
			return;
		}

		LoginRecord record = RecordDao.queryRecord(context, token);
		// Without a record or a saved password, the method returns before onStart, so the callback
		// hears nothing.
		if (record == null || StringUtils.isEmpty(record.password)) {
			return;
		}

		callback.onStart();

		RequestParams params = new RequestParams();
		params.b("autoStr", record.password);
		params.b("returnType", "1");

		RequestManager.getInstance(context).addCommonParams(params);

		// Common params are added before signing, because signRequest receives the finished
		// params. The signed path and request are what get sent, and the signed object goes to the
		// callback for reading the reply.
		RequestSigner.SignedRequest signed = RequestSigner.signRequest(params, "service/user/auto_login");

		String method = signed.path;
		RequestParams autoParams = signed.request;
		String url = com.welvaren.sdk.base.login.LoginManager.baseUrl + method;

		HttpUtils httpClient = new HttpUtils();
		httpClient.a(100L);
		httpClient.send(HttpRequest.HttpMethod.GET, url, autoParams,
				new AutoLoginCallback(this, callback, signed, context, record));
	}

	/**
	 * Builds a TYPE_RETRY outcome whose token is the value SenselessDataHelper returns for the
	 * record token passed in.
	 */
	final void deliverResult(Context context, ResultCallback callback, JSONObject data, String token) {
		if (callback != null) {
			LoginOutcome result = new LoginOutcome();
			result.type = TYPE_RETRY;
			result.data = data;
			result.token = SenselessDataHelper.getValue(context, token);
			callback.onSuccess(result);
		}
	}
	
}
