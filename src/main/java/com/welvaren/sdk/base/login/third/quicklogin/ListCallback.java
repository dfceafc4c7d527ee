/*
 * Receives the account list found for quick login, tagged with a flag.
 */
package com.welvaren.sdk.base.login.third.quicklogin;

import java.util.List;

/**
 * 一键登录账号列表回调处理
 *
 */
public interface ListCallback {

	void onListResult(String flag, List list);
}
