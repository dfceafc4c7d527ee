package com.welvaren.sdk.base.login.third.quicklogin;

/**
 * 一键登录返回码定义
 *
 */

public class ErrorCodes {

	/**
	 * 获取对应返回码的 error message
	 *
	 * @param code 返回码
	 * @return 返回码的说明
	 */
	public static String getMessage(int code) {

		String message ;
		// Any code not listed here, including the 300 login success, gives "未知异常".
		switch (code) {

			//success code
			case 0 :
				message = "success";
				break;

			//login error
			case 80101:
				message = "登录结果异常";
				break;
			case 80102:
				//未调用预登录接口
				message = "未调用预登录接口";
				break;
			case 80103:
				//SDK未初始化
				message = "SDK未初始化";
				break;
			case 80104:
				//预登录异常
				message = "预登录异常";
				break;
			case 80105:
				//当前手机下已绑定多个账号
				message = "当前手机下已绑定多个账号";
				break;

			//login cancel
			case 80200:
				//用户关闭界面
				message = "用户关闭界面";
				break;
			case 80201:
				//其他登录方式
				message = "其他登录方式";
				break;

			//unknown error
			default:
				message = "未知异常";
				break;
		}

		return message;
	}
}
