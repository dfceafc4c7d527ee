/*
 * Bridges a DeviceLoginTask to a LoginSupport.ResultCallback. Errors pass through unchanged, and
 * the JSON of a successful device login is wrapped in a result of type RESULT_SUCCESS.
 */
package com.welvaren.sdk.support.account;

import com.welvaren.sdk.base.login.DeviceLoginTask;
import com.welvaren.sdk.support.LoginSupport;

import org.json.JSONObject;

class LoginCallbackAdapter implements DeviceLoginTask.Listener {

	final LoginManager owner;
	final LoginSupport.ResultCallback callback;
	
	LoginCallbackAdapter(LoginManager owner, LoginSupport.ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onFailure(String error) {
		callback.onFailure(error);
	}

	@Override
	public void onSuccess(JSONObject json) {
		// Device login reports a LoginResult, while auto-login reports a LoginOutcome.
		LoginManager.LoginResult result = new LoginManager.LoginResult();
		result.type = LoginManager.RESULT_SUCCESS;
		result.data = json;
		callback.onSuccess(result);
	}
	
}
