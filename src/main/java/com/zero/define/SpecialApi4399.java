/*
 * Constants for one channel's SDK calls: string identifiers naming each operation, PARAM_KEY_
 * names for the arguments those operations take, KEY_ names for result fields, integer result
 * codes, two version strings, and the AssiFunc table of numeric feature ids. The only logic is
 * AssiFunc.getNameById, which turns a feature id into a Chinese display label. The values are
 * plain compile-time constants, so they can be used directly as switch cases, as getNameById does
 * with its own ids.
 */
package com.zero.define;

/**
 * 渠道类的专门命名空间<br>
 * 游戏中凡是和唯一渠道相关的API逻辑处理都放到这里，而和该渠道相似/相同的其他渠道API交由工具类来处理
 * */
public class SpecialApi4399{
	/*** 检查渠道是否提供了4399api相关方法*/
	public static final String API_4399CheckAssiSupportFunc = "4399CheckAssiFupportFunc";
	/*** 获取4399变态版支持的功能*/
	public static final String API_4399AssiSupportFunc = "4399AssiSupportFunc";
	/*** 上传图片*/
	public static final String API_4399UploadPictureFunc = "4399UploadPictureFunc";
	/*** 二维码登录*/
	public static final String API_4399LoginByQRCodeFunc = "4399LoginByQRCodeFunc";
	/*** 二维码登录后的确认*/
	public static final String API_4399ConfirmQRCodeLoginFunc = "4399ConfirmQRCodeLoginFunc";
	/*** 获取无感账号绑定状态*/
	public static final String API_4399SenselessGetBindInfo = "4399SenselessGetBindInfo";
	/*** 无感账号设置*/
	public static final String API_4399SenselessAccountSetFunc = "4399SenselessAccountSetFunc";
	/*** 礼包兑换码上传*/
	public static final String API_4399GiftcodeUpload = "4399GiftcodeUpload";

	/**
	 * Generic result codes 0 to 3, and 4 and 5 for a bind-status query, which separate "fetched
	 * but unbound" (4) from "fetched and bound" (5) instead of reporting plain success (1).
	 */
	public static final int CODE_FAILED = 0;
	public static final int CODE_SUCCEED = 1;
	public static final int CODE_CANCLE = 2;
	public static final int CODE_LOADING = 3;
	public static final int CODE_SUCCESS_SENSELESS_UNBIND = 4; //成功获取但是没有绑定
	public static final int CODE_SUCCESS_SENSELESS_BINDED = 5; //成功获取且已经绑定


	//分享
	public static final String API_4399Share = "4399Share";



	/*** UploadPicture功能传参，bool对象，当前是否需要对图片进行处理*/
	public static final String PARAM_KEY_UPLOAD_IS_SHRINK = "4399_param_upload_is_shrink";
	/***UploadPicture功能传参，string对象，上传到服务器的图片路径*/
	public static final String PARAM_KEY_UPLOAD_PICTURE = "4399_param_upload_picture";
	/*** LoginByQRCode功能传参，string对象，得到扫描得到的url*/
	public static final String PARAM_KEY_QRC_URL = "4399_param_qrc_url";
	/*** 获取无感账号绑定信息传参*/
	public static final String PARAM_KEY_SENSELESS_GET_BINDINFO = "4399_param_get_bindinfo";
	/*** Share功能传参，int对象，分享的功能的类型*/
	public static final String PARAM_KEY_SHARE_TYPE = "4399_param_share_type";
	/*** Share功能传参，string对象*/
	public static final String PARAM_KEY_SHARE_ITEM_TITLE = "4399_param_share_item_title";
	/*** Share功能传参，string对象*/
	public static final String PARAM_KEY_SHARE_ITEM_DESC = "4399_param_share_item_desc";
	/*** Share功能传参，string对象，截图保存的路径*/
	public static final String PARAM_KEY_SHARE_ITEM_IMAGE_PATH = "4399_param_share_item_image_path";
	/*** Share功能传参，string对象*/
	public static final String PARAM_KEY_SHARE_ITEM_LINK = "4399_param_share_item_link";
	/*** Share功能传参，bool对象，是否所有渠道的链接都带上统一地址*/
	public static final String PARAM_KEY_SHARE_ITEM_IS_ADD_PARMS = "4399_param_share_item_is_add_params";
	/*** 兑换码功能，string对象，兑换码*/
	public static final String PARAM_KEY_GIFTCODE_VALUE = "4399_param_giftcode_value";
	/*** 兑换码功能，string对象，用户所在区服Id*/
	public static final String PARAM_KEY_GIFTCODE_SERVERID = "4399_param_giftcode_serverId";
	/*** 兑换码功能，string对象，用户在游戏中的昵称*/
	public static final String PARAM_KEY_GIFTCODE_ROLENAME = "4399_param_giftcode_roleName";





	/**
	 * Result-side keys, kept apart from the PARAM_KEY_ argument keys above; the two upload keys
	 * name a total and a current count.
	 */
	public static final String KEY_ASSI_FUNCS = "4399_api_assi_funcs";
	public static final String KEY_UPLOAD_LOADING_TOTAL_FUNCS = "4399_api_upload_loading_total_funcs";
	public static final String KEY_UPLOAD_LOADING_CURRENT_FUNCS = "4399_api_upload_loading_current_funcs";
	/**
	 * The support-list codes reuse the same numbers as CODE_SUCCEED (1) and CODE_FAILED (0), so
	 * either pair reads the same value.
	 */
	public static final int CODE_4399_GET_ASSI_SUPPORT_LIST_SUCCEED = 1;
	public static final int CODE_4399_GET_ASSI_SUPPORT_LIST_FAILED = 0;
	
	/** 4399SDK的API版本号 */
	public static final String Ssjj_SDK_API_VERSION = "3.7.13.0";
	/** 4399变态版API版本号 */
	public static final String Ssjj_ASSI_API_VERSION = "3.7.6.0";
	
	/**变态版功能Id*/
	public static class AssiFunc {
		/*** 分享游戏*/
		public static final int SHARE_GAME = 1001;
		/*** 分享图片*/
		public static final int SHARE_IMG = 1002;
		
		/*** 通知*/
		public static final int NOTICE = 2001;
		/*** 图片*/
		public static final int SHOW_PIC = 2002;
		/*** 客服*/
		public static final int SHOW_OCS = 2003;
		
		/*** 个人中心*/
		public static final int WEB_USER = 3001;
		/*** 论坛*/
		public static final int WEB_BBS = 3002;
		/*** 充值*/
		public static final int WEB_CHARGE = 3003;
		/*** 官网*/
		public static final int WEB_HOME = 3004;
		/*** 活动*/
		public static final int WEB_ACTIVITY = 3005;
		/*** 礼包*/
		public static final int WEB_GIFT = 3006;	
		
		/*** 圈子 */
		public static final int SHOW_SOCIETY = 5001;
		/*** 隐藏菜单*/
		public static final int MENU_HIDE = 4001;
		
		/**
		 * The ids are grouped by thousands digit: 1xxx sharing, 2xxx in-app screens, 3xxx web
		 * pages, 4001 the menu and 5001 the society feature. Each constant in AssiFunc has its own
		 * case, and the case order has no effect.
		 */
		public static String getNameById(final int id) {
			String str;
			switch (id) {
				case SHARE_GAME:
				    str = "分享游戏";
					break;
				case SHARE_IMG:
					str = "分享图片";
					break;
				case SHOW_SOCIETY:
					str = "圈子";
					break;
				case WEB_BBS:
					str = "论坛";
					break;
				case WEB_CHARGE:
					str = "充值";
					break;
				case WEB_GIFT:
					str = "礼包";
					break;
				case WEB_HOME:
					str = "官网";
					break;
				case NOTICE:
					str = "通知";
					break;
				case SHOW_OCS:
					str = "客服";
					break;
				case SHOW_PIC:
					str = "图片";
					break;
				case WEB_ACTIVITY:
				    str = "活动";
				    break;
				case WEB_USER:
					str = "个人中心";
					break;
				case MENU_HIDE:
					str = "隐藏";
					break;
				// Any id outside the table, such as 6001, gets a question-style placeholder label
				// rather than an exception.
				default:
					str = "新东西?";
					break;
			}
			// The result is never null, because every branch, including default, assigns str.
			return str;
		}
	}
}
