/*
 * Drives a test screen for the SDK's overseas adapter: it builds panels of input lines and
 * buttons, and each button runs a public method of the same name that packs the inputs into an
 * FNParam and calls FNSDK.invoke or FNShare. Input lines are bound by key to the static
 * mAdapterGlobalHolder, so each action reads its inputs from there at click time rather than from
 * the views. Callbacks report results as toasts through showMsg. Some callbacks also write results
 * back into input lines, and those values feed later calls: a picked, shot or cropped image path
 * is the source for cropping and uploading. The uploaded image URL kept in mImageUrl is what
 * getHeadImage fetches. Most actions first ask checkFuncSupport and stop with an alert when the
 * API name is not supported. For several APIs the SDK swaps the meaning of 1 and -1, and
 * specialApiCodeToFNCode turns those codes back before the callback branches on them.
 */
package com.lanvelor.fnsdk.demo.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.core.share.FNShareFactory;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.core.util.common.toast.ToastUtils;
import com.lanvelor.fnsdk.demo.FNKey;
import com.lanvelor.fnsdk.demo.FNSDK;
import com.lanvelor.fnsdk.demo.GlobalEnv;
import com.lanvelor.fnsdk.demo.ui.InputLine;
import com.lanvelor.fnsdk.demo.ui.TestGroup;
import com.lanvelor.fnsdk.demo.util.DemoToastUtils;
import com.lanvelor.fnsdk.demo.util.FileUtil;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 韩国adapter
 */
public class TestAdapter_Korea extends TestGroup {

	/**
	 * Keys under which the input lines store their text in mAdapterGlobalHolder. The build methods
	 * bind each line to a key, and the action methods read the same key, so a key changed in one
	 * place must also be changed in the other.
	 */
	private static final String KEY_DID = "did";
	private static final String KEY_CAMERA_FILE_TYPE = "cameraFileType";
	private static final String KEY_CAMERA_OUTPUT_PATH = "cameraOutputPath";
	private static final String KEY_CROP_FILE_TYPE = "cropFileType";
	private static final String KEY_CROP_OUTPUT_PATH = "cropOutputPath";
	private static final String KEY_CROP_OUTPUT_W = "cropOutputW";
	private static final String KEY_CROP_OUTPUT_H = "cropOutputH";
	private static final String KEY_CROP_ASPECT_W = "cropAspectW";
	private static final String KEY_CROP_ASPECT_H = "cropAspectH";
	private static final String KEY_CURRENT_IMAGE_PATH = "currentImagePath";
	private static final String KEY_UPLOAD_IMAGE_WIDTH = "uploadImageWidth";
	private static final String KEY_UPLOAD_IMAGE_HEIGHT = "uploadImageHeight";
	private static final String KEY_UPLOAD_USER_TYPE = "uploadUserType";
	private static final String KEY_UPLOAD_AREA_ID = "uploadAreaId";
	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_LIMIT_RATE = "limitRate";
	private static final String KEY_SHARE_TO = "shareTo";
	private static final String KEY_SHARE_TITLE = "shareTitle";
	private static final String KEY_SHARE_DESCRIPTION = "shareDescription";
	private static final String KEY_SHARE_IMAGE_PATH = "shareImagePath";
	private static final String KEY_SHARE_LINK = "shareLink";
	private static final String KEY_SHARE_KAKAO_BUTTON_TEXT = "shareKakaoButtonText";
	private static final String KEY_SHARE_KAKAO_BUTTON_LINK = "shareKakaoButtonLink";
	private static final String KEY_TRANSLATE_CONTENT = "translateContent";
	private static final String KEY_TRANSLATE_SOURCE = "translateSource";
	private static final String KEY_TRANSLATE_TARGET = "translateTarget";
	private static final String KEY_EXTRA_DATA_TYPE = "extraDataType";
	private static final String KEY_ORDER_ID = "orderId";
	private static final String KEY_PRODUCT_ID_CURRENCY_CODE = "productIdCurrencyCode";
	private static final String KEY_WEBVIEW_URL = "webviewUrl";
	private static final String KEY_WEBVIEW_TITLE = "webviewTitle";
	private static final String KEY_WEBVIEW_ORIENTATION = "webviewOrientation";
	private static final String KEY_HF_GAME_ID = "hFGameId";
	private static final String KEY_HF_GAME_MODE = "hFGameMode";
	private static final String KEY_HF_GAME_CHAPTER = "hFGameChapter";
	private static final String KEY_CFG_DATA = "cfgData";

	/**
	 * Static, so the bound values live in one holder shared by every instance of this class rather
	 * than in each screen.
	 */
	protected static GlobalEnv.VarHolder mAdapterGlobalHolder = new GlobalEnv.VarHolder();

	/**
	 * Shows the image from the last pick, shot or crop (via showPicture) or the bitmap returned by
	 * getHeadImage.
	 */
	private ImageView mPictureView;

	private InputLine mCurrentImagePathLine;
	private InputLine mTranslateResult;
	private InputLine mSelectLanguageLine;
	private InputLine mSelectShareImagePathLine;
	private InputLine mDidLine;
	private InputLine mCfgDataLine;

	private CheckBox mUploadImageCompressBox;
	private CheckBox mShareImageCompressBox;

	/**
	 * Set only by a successful uploadHeadImage callback and sent by getHeadImage. Before any
	 * upload it is the empty string, and that is what gets sent.
	 */
	private String mImageUrl = "";

	/**
	 * Shared by the Facebook, Twitter, Kakao and VK share methods. The LINE share methods pass
	 * null instead, so their results produce no toast.
	 */
	private final FNShareListener mShareListener = new FNShareListener() {

		@Override
		public void onSucceed(FNShareItem item) {
			showMsg("分享成功");
		}

		@Override
		public void onFail(FNShareItem item, String errMsg) {
			showMsg("分享失败 " + errMsg);
		}

		@Override
		public void onCancel(FNShareItem item) {
			showMsg("分享取消");
		}
	};

	public TestAdapter_Korea() {
		setBindClass("com.lanvelor.fnsdk.platform.FNAdapterKorea");
	}

	@Override
	public void onLoadUI(LinearLayout ll) {
		initLoginModuleUI();
		initEventModuleUI();
		initExtensionModuleUI();
	}

	/**
	 * 登录模块
	 */
	private void initLoginModuleUI() {
		addDivLine("海外登录功能模块");
		addButton("绑定账号", "bindTempAccount");
		addButton("收集邮箱", "uploadEmail");
		addButton("注销账号", "cancelUser");
		addButton("展示验证码（使用邮箱为demo.tester@mail.example）", "showCaptcha");
	}

	/**
	 * 打点模块
	 */
	private void initEventModuleUI() {
		addDivLine("海外打点功能模块");
		// The order id defaults to "1111111", and logPayFinish sends it together with the price.
		addInputLine("订单号").bindVar(mAdapterGlobalHolder, KEY_ORDER_ID).setDefaultText("1111111");
		addButton("购买成功日志", "logPayFinish");
		addButton("角色登录日志", "logRoleLogin");
		addButton("源点新手引导日志", "logFinishGuiderEvent");
		// The text is stored under FNKey.FNKEY_eventName in the adapter holder, and logEventLog
		// reads it back from there, not from GlobalEnv.
		addInputLine("事件名", "发送自定义事件", "logEventLog").bindVar(mAdapterGlobalHolder,
				FNKey.FNKEY_eventName);
	}

	/**
	 * 扩展模块
	 */
	private void initExtensionModuleUI() {
		addDivLine("海外扩展功能模块");
		addButton("获取当前地区信息", "getRegionInfo");
		addButton("客服", "openCustomerServices");

		addPictureFuncView();

		// Stores the star threshold that storePraiseGuide forwards as hw_param_limitRate.
		addInputLine("输入自定义星数（小于等于该星数则不弹真弹窗）", "Google评价引导弹窗", "storePraiseGuide").bindVar(
				mAdapterGlobalHolder, KEY_LIMIT_RATE);
		addButton("打开Google应用商店", "storePraise");

		// Kept in a field so the language dialog in selectLanguage can write the chosen code into
		// this line.
		mSelectLanguageLine = addInputLine("语言类型：", "选择语言", "selectLanguage").bindVar(mAdapterGlobalHolder,
				KEY_LANGUAGE);

		addTranslateFuncView();

		addButton("FB分享弹窗", "showShareDialog");
		addButton("FB点赞弹窗", "showLikeDialog");

		addNextLine(0);

		addFNShareFuncView();

		addButton("加入VK社团", "joinVKGroup");

		addOpenSdkWebviewFuncView();

		addButton("韩国FullBanner", "showActivityFullBanner");
		addButton("韩国Cafe论坛", "showCafePage");
		addButton("获取FirebaseToken", "getFirebaseToken");

		addInputLine("输入需获取的额外数据", "获取SDK数据", "getSdkData").bindVar(mAdapterGlobalHolder, KEY_EXTRA_DATA_TYPE);
		addInputLine("输入商品ID", "获取商店商品币种", "getPurchaseProductCurrencyCode").bindVar(
				mAdapterGlobalHolder, KEY_PRODUCT_ID_CURRENCY_CODE);

		// mCfgDataLine and mDidLine are kept only so getCfgData and getFNDeviceId can show their
		// results in them.
		mCfgDataLine = addInputLine("cfgData内容", "获取", "getCfgData").bindVar(mAdapterGlobalHolder, KEY_CFG_DATA);

		mDidLine = addInputLine("设备ID", "获取", "getFNDeviceId").bindVar(mAdapterGlobalHolder, KEY_DID);

		addButton("获取H5小游戏配置信息", "getHFGameInfo");
		
		addShowHFGameFuncView();

		addButton("动态权限通知申请", "test_checkNotificationPermissions");
		addButton("动态权限录音申请", "test_checkRecordPermissions");

	}

	/**
	 * Requests the notification permission. Code 1 means granted. On any other code, the denied
	 * permissions are read from data when data is present; otherwise a plain failure toast is
	 * shown.
	 */
	public void test_checkNotificationPermissions() {
		FNParam param = new FNParam();
		param.put("isHW", "true");
		param.put("permissions", "android.permission.POST_NOTIFICATIONS");
		FNSDK.invoke("checkPermissions", param, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				if (code == 1) {
					DemoToastUtils.toastMsg(getContext(), "权限申请成功");
				} else if (data != null) {
					String deneidPermissions = data.get("permissions");
					DemoToastUtils.toastMsg(getContext(), "权限申请失败：" + deneidPermissions);
				} else {
					DemoToastUtils.toastMsg(getContext(), "权限申请失败");
				}
			}
		});
	}

	/**
	 * Same flow as test_checkNotificationPermissions, for the audio recording permission.
	 */
	public void test_checkRecordPermissions() {
		FNParam param = new FNParam();
		param.put("isHW", "true");
		param.put("permissions", "android.permission.RECORD_AUDIO");
		FNSDK.invoke("checkPermissions", param, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				if (code == 1) {
					DemoToastUtils.toastMsg(getContext(), "权限申请成功");
				} else if (data != null) {
					String deneidPermissions = data.get("permissions");
					DemoToastUtils.toastMsg(getContext(), "权限申请失败：" + deneidPermissions);
				} else {
					DemoToastUtils.toastMsg(getContext(), "权限申请失败");
				}
			}
		});
	}

	/**
	 * 图片功能入口
	 */
	private void addPictureFuncView() {
		addPanelStart("图片相关功能");
		{
			// Shows the current image path. Pick, camera and crop callbacks overwrite it, and its
			// bound value is the input for both cropping and uploading.
			mCurrentImagePathLine = addInputLine("当前选中图片路径").bindVar(mAdapterGlobalHolder, KEY_CURRENT_IMAGE_PATH);
			addButton("选择相册图片", "pickImageFromLocal");
			mPictureView = new ImageView(getActivity());
			addView(mPictureView);

			addPanelStart("拍照功能");
			{
				addInputLine("输出文件类型").bindVar(mAdapterGlobalHolder, KEY_CAMERA_FILE_TYPE).setDefaultText(
						"Pictures");
				addInputLine("输出图片路径").bindVar(mAdapterGlobalHolder, KEY_CAMERA_OUTPUT_PATH).setDefaultText(
						"/storage/emulated/0/picture" + getCurrentTimeStamp() + ".jpg");
				addButton("拍照", "pickImageFromCamera");
			}
			addPanelEnd();

			addPanelStart("裁剪功能");
			{
				addInputLine("输出文件类型").bindVar(mAdapterGlobalHolder, KEY_CROP_FILE_TYPE).setDefaultText(
						"Pictures");
				addInputLine("输出图片路径").bindVar(mAdapterGlobalHolder, KEY_CROP_OUTPUT_PATH).setDefaultText(
						"/storage/emulated/0/picture" + getCurrentTimeStamp() + "_crop.jpg");
				// Defaults ask for a 1:1 crop frame scaled to a 480 by 480 output. All four values
				// are sent as strings without any parsing here.
				addInputLine("裁剪框比例，宽").bindVar(mAdapterGlobalHolder, KEY_CROP_ASPECT_W).setDefaultText("1");
				addInputLine("裁剪框比例，高").bindVar(mAdapterGlobalHolder, KEY_CROP_ASPECT_H).setDefaultText("1");
				addInputLine("输出尺寸，宽").bindVar(mAdapterGlobalHolder, KEY_CROP_OUTPUT_W).setDefaultText("480");
				addInputLine("输出尺寸，高").bindVar(mAdapterGlobalHolder, KEY_CROP_OUTPUT_H).setDefaultText("480");

				addButton("裁剪图片", "pickImageFromCrop");
			}
			addPanelEnd();

			addPanelStart("上传头像功能");
			{
				addInputLine("图片宽度").bindVar(mAdapterGlobalHolder, KEY_UPLOAD_IMAGE_WIDTH);
				addInputLine("图片高度").bindVar(mAdapterGlobalHolder, KEY_UPLOAD_IMAGE_HEIGHT);
				addInputLine("用户类型").bindVar(mAdapterGlobalHolder, KEY_UPLOAD_USER_TYPE).setDefaultText("1");
				addInputLine("地区id").bindVar(mAdapterGlobalHolder, KEY_UPLOAD_AREA_ID);
				// Starts checked. Its state is read when uploadHeadImage runs and is sent as
				// "true" or "false".
				mUploadImageCompressBox = addCheckBox("是否压缩",null,true);
				addButton("上传", "uploadHeadImage");
				addButton("获取已上传图片", "getHeadImage");
			}
			addPanelEnd();

		}
		addPanelEnd();
	}

	/**
	 * 翻译功能入口
	 */
	private void addTranslateFuncView() {
		addPanelStart("翻译功能");
		{
			addInputLine("输入文本").bindVar(mAdapterGlobalHolder, KEY_TRANSLATE_CONTENT);
			addInputLine("当前语言（非必传，不传则会自动识别）").bindVar(mAdapterGlobalHolder, KEY_TRANSLATE_SOURCE);
			addInputLine("目标语言（非必传，不传则采用当前设备语言）").bindVar(
					mAdapterGlobalHolder, KEY_TRANSLATE_TARGET);
			addButton("单句翻译", "translate");
			addButton("批量翻译（json数组格式）", "translateBatch");
			// Not bound to the holder. It is only a display target for translate and
			// translateBatch results.
			mTranslateResult = addInputLine("翻译结果");
		}
		addPanelEnd();
	}

	/**
	 * FNSDK共用分享入口
	 */
	private void addFNShareFuncView() {
		// Its value goes to hw_api_socialShare under the key "shareTo".
		addInputLine("定向分享指定方式").bindVar(mAdapterGlobalHolder, KEY_SHARE_TO);
		addButton("SNS定向分享", "socialShare");

		addPanelStart("分享功能");
		{
			addInputLine("标题").bindVar(mAdapterGlobalHolder, KEY_SHARE_TITLE).setDefaultText("Title");
			addInputLine("描述").bindVar(mAdapterGlobalHolder, KEY_SHARE_DESCRIPTION).setDefaultText(
					"This is description");
			// The button runs selectShareImage, which fills this line. All share methods read the
			// image path from its bound key.
			mSelectShareImagePathLine = addInputLine("图片路径：", "选择相册", "selectShareImage").bindVar(
					mAdapterGlobalHolder, KEY_SHARE_IMAGE_PATH);
			addInputLine("链接").bindVar(mAdapterGlobalHolder, KEY_SHARE_LINK)
					.setDefaultText("https://www.google.com/");

			addPanelStart("fb分享");
			{
				addButton("分享图片", "fnFbShareImage");
				addButton("分享链接", "fnFbShareLink");
			}
			addPanelEnd();

			addPanelStart("twitter分享");
			{
				addButton("分享描述+图片", "fnTwitterShare");
			}
			addPanelEnd();

			addPanelStart("vk分享");
			{
				addButton("分享", "fnVkShare");
			}
			addPanelEnd();

			addPanelStart("kakao分享");
			{
				// Read only by fnKakaoShare and passed into the Kakao share item as its compress
				// flag.
				mShareImageCompressBox = addCheckBox("是否压缩图片",null,true);
				addInputLine("kakao分享按钮文本").bindVar(mAdapterGlobalHolder,
						KEY_SHARE_KAKAO_BUTTON_TEXT);
				addInputLine("kakao分享点击按钮跳转的链接").bindVar(mAdapterGlobalHolder,
						KEY_SHARE_KAKAO_BUTTON_LINK);
				addButton("分享", "fnKakaoShare");
			}
			addPanelEnd();

			addPanelStart("line分享");
			{
				addButton("分享图片", "fnLineShareImage");
				addButton("分享文本", "fnLineShareText");
			}
			addPanelEnd();
		}
		addPanelEnd();
	}
	
	private void addShowHFGameFuncView() {
		addPanelStart("打开H5小游戏");
		addInputLine("输入小游戏id").bindVar(mAdapterGlobalHolder, KEY_HF_GAME_ID);
		addInputLine("输入游戏模式").bindVar(mAdapterGlobalHolder, KEY_HF_GAME_MODE);
		addInputLine("输入关卡数").bindVar(mAdapterGlobalHolder, KEY_HF_GAME_CHAPTER);
		addButton("打开", "showHFGame");
		addPanelEnd();
	}
	
	private void addOpenSdkWebviewFuncView() {
		addNextLine(0);
		addPanelStart("通用webview跳转");
		addInputLine("输入url").bindVar(mAdapterGlobalHolder, KEY_WEBVIEW_URL);
		addInputLine("输入标题").bindVar(mAdapterGlobalHolder, KEY_WEBVIEW_TITLE);
		// The orientation text is forwarded unchanged as hw_param_orientation. Nothing here checks
		// that it is 0, 1 or 2.
		addInputLine("输入屏幕方向（0——传感器，1——竖屏，2——横屏）").bindVar(mAdapterGlobalHolder, KEY_WEBVIEW_ORIENTATION);
		addButton("跳转", "openSdkWebview");
		addPanelEnd();
	}
	
	/**
	 * Uses the raw code, not specialApiCodeToFNCode: 1 shows the JSON-like info string from data,
	 * and any other code shows msg.
	 */
	public void getHFGameInfo() {
		FNSDK.invoke("hw_api_getHFGameInfo", new FNParam(), new FNBack() {

			@Override
			public void onBack(int code, String msg, FNParam data) {
				if(code == 1) {
					String rlt = data.get("hw_param_hFGameInfo");
					showMsg(rlt);
				} else {
					showMsg(msg);
				}
				
			}
		});
	}
	
	/**
	 * The game id, mode and chapter are sent as strings taken directly from the holder. The
	 * callback also uses raw codes: -1 shows msg, 109 is handled below, and every other code is
	 * ignored.
	 */
	public void showHFGame() {
		FNParam param = new FNParam();
		param.put("hw_param_hFGameId", mAdapterGlobalHolder.get(KEY_HF_GAME_ID));
		param.put("hw_param_hFGameMode", mAdapterGlobalHolder.get(KEY_HF_GAME_MODE));
		param.put("hw_param_hFGameChapter", mAdapterGlobalHolder.get(KEY_HF_GAME_CHAPTER));
		FNSDK.invoke("hw_api_showHFGame", param, new FNBack() {

			@Override
			public void onBack(int code, String msg, FNParam data) {
				if(code == -1) {
					showMsg(msg);
				} else if (code == 109) {
					// hfgame窗口关闭的返回，此时可以拿到exitdata供给服务端
					String rlt = data.get("hw_param_hFGameExitInfo");
					showMsg(rlt);
				}
			}
		});
	}
	
	/**
	 * 用户绑定账号，并且绑定后获取的用户信息将会返回
	 */
	public void bindTempAccount() {
		if (!checkFuncSupport("hw_api_bindTempAccount")) {
			return;
		}
		// No parameters are needed. After conversion, 1 carries the bound account fields in data,
		// and -1 shows msg. Any other converted code produces no toast.
		FNSDK.invoke("hw_api_bindTempAccount", null, new FNBack() {

			@Override
			public void onBack(int code, String msg, FNParam data) {
				int fnCode = specialApiCodeToFNCode(code);
				if (fnCode == 1) {
					String userName = data.get("hw_param_bind_username");
					String timestamp = data.get("hw_param_bind_timestamp");
					String suid = data.get("hw_param_bind_suid");
					String suidSignStr = data.get("hw_param_bind_suidSignStr");
					showMsg("bind success, userName: " + userName
							+ " , timestamp: " + timestamp + " , suid: " + suid
							+ " , suidSignStr: " + suidSignStr);
				} else if (fnCode == -1) {
					showMsg("bind failure: " + msg);
				}
			}
		});
	}
	
	/**
	 * 收集邮箱
	 */
	public void uploadEmail() {
		if (!checkFuncSupport("hw_api_uploadEmail")) {
			return;
		}
		// Uses raw codes, unlike bindTempAccount, so here 1 is success and -1 is failure. Other
		// codes are silent.
		FNSDK.invoke("hw_api_uploadEmail", null, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				if (code == 1) {
					showMsg("upload successful");
				} else if (code == -1) {
					showMsg("upload failure: " + msg);
				}
			}
		});
	}

	/**
	 * 注销
	 */
	public void cancelUser() {
		if (!checkFuncSupport("hw_api_deleteAccount")) {
			return;
		}
		// Raw codes as in uploadEmail, for the hw_api_deleteAccount API.
		FNSDK.invoke("hw_api_deleteAccount", null, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				if (code == 1) {
					showMsg("cancel user successful");
				} else if (code == -1) {
					showMsg("cancel user failure: " + msg);
				}
			}
		});
	}

	/**
	 * 验证码
	 */
	public void showCaptcha() {
		if (!checkFuncSupport("hw_api_invoke")) {
			return;
		}
		
		// Goes through the generic hw_api_invoke entry point, naming the target method in
		// hw_param_invoke_method_name. The callback is null, so no result is reported.
		FNParam param = new FNParam();
		param.put("hw_param_invoke_method_name", "showCaptcha");
		FNSDK.invoke("hw_api_invoke", param, null);
	}
	
	/**
	 * 付费成功
	 */
	public void logPayFinish() {
		if (!checkFuncSupport("func_logPayFinish")) {
			return;
		}
		FNParam params = new FNParam();
		// The amount is the "price" of the product entered on the base test screen. The order id
		// comes from this screen, so both screens must be filled before logging.
		params.put("param_pay_money",
				Test_fnsdk_base.getInputProductInfo().get("price"));
		params.put("param_pay_orderid", mAdapterGlobalHolder.get(KEY_ORDER_ID));
		FNSDK.invoke("func_logPayFinish", params);
	}

	/**
	 * 角色登录
	 */
	public void logRoleLogin() {
		if (!checkFuncSupport("hw_api_logRoleLoginLog")) {
			return;
		}
		FNParam params = new FNParam();
		// Role name and id come from GlobalEnv, not from the adapter holder, so they reflect
		// whatever the base screens stored.
		params.put("hw_param_log_roleName", GlobalEnv.get(FNKey.FNKEY_roleName));
		params.put("hw_param_log_roleId", GlobalEnv.get(FNKey.FNKEY_roleId));
		FNSDK.invoke("hw_api_logRoleLoginLog", params);
	}
	
	/**
	 * 源点新手引导
	 */
	public void logFinishGuiderEvent() {
		// Unlike the other log methods this one skips checkFuncSupport and sends empty parameters.
		FNParam params = new FNParam();
		FNSDK.invoke("logFinishGuiderEvent", params);
	}

	/**
	 * 自定义日志
	 */
	public void logEventLog() {
		if (!checkFuncSupport("hw_api_logEventLog")) {
			return;
		}
		FNParam params = new FNParam();
		params.put("hw_param_logEventName", mAdapterGlobalHolder.get(FNKey.FNKEY_eventName));
		FNSDK.invoke("hw_api_logEventLog", params);
	}

	/**
	 * 翻译
	 */
	public void translate() {
		// Source and target may be empty; the labels on their input lines describe what happens
		// then. After conversion, success puts the translated text from msg into mTranslateResult,
		// and every other code counts as failure.
		if (!checkFuncSupport("hw_api_translateContent")) {
			return;
		}
		FNParam params = new FNParam();
		params.put("hw_param_translate_content", mAdapterGlobalHolder.get(KEY_TRANSLATE_CONTENT));
		params.put("hw_param_translate_source", mAdapterGlobalHolder.get(KEY_TRANSLATE_SOURCE));
		params.put("hw_param_translate_target", mAdapterGlobalHolder.get(KEY_TRANSLATE_TARGET));
		FNSDK.invoke("hw_api_translateContent", params, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				int fnCode = specialApiCodeToFNCode(code);
				if (fnCode == 1) {
					showMsg("翻译成功");
					mTranslateResult.edt.setText(msg);
				} else {
					showMsg("翻译失败");
				}
			}
		});
	}

	/**
	 * 翻译批量
	 */
	public void translateBatch() {
		if (!checkFuncSupport("hw_api_translateBatch")) {
			return;
		}
		// Sends the same three values as translate, with the content expected as a JSON array. It
		// uses the raw code 1 for success and reads the result from data under
		// hw_param_translate_result instead of msg.
		FNParam params = new FNParam();
		params.put("hw_param_translate_content", mAdapterGlobalHolder.get(KEY_TRANSLATE_CONTENT));
		params.put("hw_param_translate_source", mAdapterGlobalHolder.get(KEY_TRANSLATE_SOURCE));
		params.put("hw_param_translate_target", mAdapterGlobalHolder.get(KEY_TRANSLATE_TARGET));
		FNSDK.invoke("hw_api_translateBatch", params, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				if (code == 1) {
					showMsg("翻译成功");
					mTranslateResult.edt.setText(data.get("hw_param_translate_result"));
				} else {
					showMsg("翻译失败");
				}
			}
		});
	}
	
	/**
	 * 打开sdkwebview
	 */
	public void openSdkWebview() {
		if (!checkFuncSupport("hw_api_openSdkWebview")) {
			return;
		}
		FNParam params = new FNParam();
		params.put("hw_param_url", mAdapterGlobalHolder.get(KEY_WEBVIEW_URL));
		params.put("hw_param_title", mAdapterGlobalHolder.get(KEY_WEBVIEW_TITLE));
		params.put("hw_param_orientation", mAdapterGlobalHolder.get(KEY_WEBVIEW_ORIENTATION));
		// The callback uses raw codes: 101 reports that the page was closed, and 102 carries the
		// source URL and a callback value from the page. Other codes are ignored.
		FNSDK.invoke("hw_api_openSdkWebview", params, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				if (code == 101) {
					showMsg("webview被关闭");
				} else if (code == 102) {
					String url = data.get("hw_param_source_url");
					String callback = data.get("hw_param_webview_callback");
					showMsg("webview url：" + url + "，回调结果：" + callback);
				}
			}
		});
	}

	/**
	 * 从本地选取图片
	 */
	public void pickImageFromLocal() {
		if (!checkFuncSupport("hw_api_pickImageFromLocal")) {
			return;
		}
		FNParam param = new FNParam();

		// After conversion, success writes the returned path into the current-path line and
		// previews it. That path then becomes the input for cropping and uploading.
		FNSDK.invoke("hw_api_pickImageFromLocal", param, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				int fnCode = specialApiCodeToFNCode(code);
				if (fnCode == 1) {
					String imagePath = data.get("hw_param_local_outputPath");
					showMsg("pickImageFromLocal successful,image path = "
							+ imagePath);
					mCurrentImagePathLine.edt.setText(imagePath);
					showPicture(imagePath);
				} else if (fnCode == -1) {
					showMsg("pickImageFromLocal failure: " + msg);
				}
			}
		});
	}

	/**
	 * 调用相机拍照
	 */
	public void pickImageFromCamera() {
		if (!checkFuncSupport("hw_api_pickImageFromCamera")) {
			return;
		}
		FNParam param = new FNParam();
		// The output path and file type default to the values set when the camera panel was built.
		// On success the path returned in data, not the one sent, is shown and previewed.
		param.put("hw_param_camera_outputPath", mAdapterGlobalHolder.get(KEY_CAMERA_OUTPUT_PATH));
		param.put("hw_param_camera_fileType", mAdapterGlobalHolder.get(KEY_CAMERA_FILE_TYPE));

		FNSDK.invoke("hw_api_pickImageFromCamera", param, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				int fnCode = specialApiCodeToFNCode(code);
				if (fnCode == 1) {
					String imagePath = data.get("hw_param_camera_outputPath");
					showMsg("pickImageFromCamera successful,image path = "
							+ imagePath);
					mCurrentImagePathLine.edt.setText(imagePath);
					showPicture(imagePath);
				} else if (fnCode == -1) {
					showMsg("pickImageFromCamera failure: "
							+ msg);
				}
			}
		});
	}

	/**
	 * 裁剪图片
	 */
	public void pickImageFromCrop() {
		if (!checkFuncSupport("hw_api_pickImageFromCrop")) {
			return;
		}
		FNParam param = new FNParam();
		// Crops the image named by the current-path line, so an image must be picked or shot
		// first. A successful crop replaces that path with the cropped file, and a second crop
		// works on the cropped result.
		param.put("hw_param_imagePath", mAdapterGlobalHolder.get(KEY_CURRENT_IMAGE_PATH));
		param.put("hw_param_crop_outputPath", mAdapterGlobalHolder.get(KEY_CROP_OUTPUT_PATH));
		param.put("hw_param_crop_fileType", mAdapterGlobalHolder.get(KEY_CROP_FILE_TYPE));
		param.put("hw_param_crop_aspectW", mAdapterGlobalHolder.get(KEY_CROP_ASPECT_W));
		param.put("hw_param_crop_aspectH", mAdapterGlobalHolder.get(KEY_CROP_ASPECT_H));
		param.put("hw_param_crop_outputW", mAdapterGlobalHolder.get(KEY_CROP_OUTPUT_W));
		param.put("hw_param_crop_outputH", mAdapterGlobalHolder.get(KEY_CROP_OUTPUT_H));

		FNSDK.invoke("hw_api_pickImageFromCrop", param, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				int fnCode = specialApiCodeToFNCode(code);
				if (fnCode == 1) {
					String imagePath = data.get("hw_param_crop_outputPath");
					showMsg("pickImageFromCrop successful,image path = "
							+ imagePath);
					mCurrentImagePathLine.edt.setText(imagePath);
					showPicture(imagePath);
				} else if (fnCode == -1) {
					showMsg("pickImageFromCrop failure: " + msg);
				}
			}
		});
	}

	/**
	 * 上传头像
	 */
	public void uploadHeadImage() {
		if (!checkFuncSupport("hw_api_uploadHeadImage")) {
			return;
		}
		
		FNParam param = new FNParam();
		param.put("hw_param_imagePath", mAdapterGlobalHolder.get(KEY_CURRENT_IMAGE_PATH));
		
		// A custom size is sent only when both width and height are non-empty. For example, 200
		// and 300 become "200*300", while 200 with an empty height sends no size at all.
		if (!TextUtils.isEmpty(mAdapterGlobalHolder.get(KEY_UPLOAD_IMAGE_WIDTH)) 
				&& !TextUtils.isEmpty(mAdapterGlobalHolder.get(KEY_UPLOAD_IMAGE_HEIGHT))) {
			param.put("hw_param_imageCustomSize", mAdapterGlobalHolder.get(KEY_UPLOAD_IMAGE_WIDTH)
					 + "*" + mAdapterGlobalHolder.get(KEY_UPLOAD_IMAGE_HEIGHT));
		}
		
		param.put("hw_param_imageIsCompress", mUploadImageCompressBox.isChecked() ? "true" : "false");
		// The user type defaults to "1". The area id is sent even when it is empty.
		param.put("hw_param_imageType", mAdapterGlobalHolder.get(KEY_UPLOAD_USER_TYPE));
		param.put("hw_param_areaId", mAdapterGlobalHolder.get(KEY_UPLOAD_AREA_ID));

		FNSDK.invoke("hw_api_uploadHeadImage", param, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				int fnCode = specialApiCodeToFNCode(code);
				if (fnCode == 1) {
					String imageId = data.get("hw_param_imageId");
					// Stored for getHeadImage, which only ever fetches the most recent successful
					// upload.
					mImageUrl = data.get("hw_param_imageUrl");
					showMsg("upload success，imageId: " + imageId 
							+ " , imageUrl: " + mImageUrl);
				} else if (fnCode == -1) {
					showMsg("upload failure: " + msg);
				}
			}
		});
	}

	/**
	 * 获取已上传图片
	 */
	public void getHeadImage() {
		if (!checkFuncSupport("hw_api_getHeadImage")) {
			return;
		}
		FNParam param = new FNParam();
		// Sends whatever mImageUrl holds: the empty string if no upload has succeeded in this
		// instance yet.
		param.put("hw_param_imageUrl", mImageUrl);
		
		FNSDK.invoke("hw_api_getHeadImage", param, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				int fnCode = specialApiCodeToFNCode(code);
				if (fnCode == 1) {
					// The image comes back as an object. Only a Bitmap is shown; any other type,
					// or null, ends with no toast at all.
					Object bitMapObj = data.getObj("hw_param_imageData");
					if (bitMapObj instanceof Bitmap) {
						Bitmap bitmap = (Bitmap) bitMapObj;
						mPictureView.setImageBitmap(bitmap);
						showMsg("getHeadImage successful");
					}
				} else if (fnCode == -1) {
					showMsg("getHeadImage failed:" + msg);
				}
			}
		});
	}

	/**
	 * 获取当前地区信息
	 */
	public void getRegionInfo() {
		if (!checkFuncSupport("hw_api_getRegionInfo")) {
			return;
		}
		// Only the converted success code is handled; failures are silent.
		FNSDK.invoke("hw_api_getRegionInfo", null, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				int fnCode = specialApiCodeToFNCode(code);
				if (fnCode == 1) {
					String location = data.get("hw_param_location");
					String country = data.get("hw_param_country");
					String lang = data.get("hw_param_lang");
					showMsg("location:" + location + ", country:" + country + ", lang:" + lang);
				}
			}
		});
	}

	/**
	 * 客服系统
	 */
	public void openCustomerServices() {
		if (!checkFuncSupport("hw_api_openCustomerServices")) {
			return;
		}
		FNParam param = new FNParam();
		// Server and role ids come from GlobalEnv. This call passes no callback.
		param.put("hw_param_serverId", GlobalEnv.get(FNKey.FNKEY_serverId));
		param.put("hw_param_roleId", GlobalEnv.get(FNKey.FNKEY_roleId));
		FNSDK.invoke("hw_api_openCustomerServices", param);
	}

	/**
	 * 评价功能，传递星数 该星数决定弹真弹窗，还是假弹窗
	 */
	public void storePraiseGuide() {
		if (!checkFuncSupport("hw_api_storePraiseGuide")) {
			return;
		}
		FNParam param = new FNParam();
		// The threshold decides which prompt the SDK shows. Any converted code other than 1 is
		// reported as failure.
		param.put("hw_param_limitRate", mAdapterGlobalHolder.get(KEY_LIMIT_RATE));
		FNSDK.invoke("hw_api_storePraiseGuide", param, new FNBack() {

			@Override
			public void onBack(int code, String msg, FNParam data) {
				int fnCode = specialApiCodeToFNCode(code);
				if (fnCode == 1) {
					showMsg("谷歌商店评价成功");
				} else {
					showMsg("谷歌商店评价失败");
				}
			}
		});
	}

	/**
	 * 打开谷歌应用商店
	 */
	public void storePraise() {
		if (!checkFuncSupport("hw_api_storePraise")) {
			return;
		}
		// Calls the invoke overload that takes only the API name, with no parameters and no
		// callback.
		FNSDK.invoke("hw_api_storePraise");
	}

	/**
	 * 选择语言
	 */
	public void selectLanguage() {
		if (!checkFuncSupport("hw_api_selectLanguage")) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		// The dialog position maps by index onto the switch below, and each label begins with the
		// code it maps to. Reordering this array requires reordering the cases to match.
		CharSequence[] items = { "zh_tw——繁体中文", "zh_cn——简体中文", "en——英语", "jp——日语",
				"ru——俄语", "th——泰语", "vn——越南语", "pt——葡萄牙语", "ar——阿拉伯语", "tr——土耳其语",
				"id——印尼语", "de——德语", "fr——法语", "pl——波兰语", "es——西班牙语", "ms——马来西亚语",
				"ko——韩语", "it——意大利语" };
		builder.setTitle("选择语言").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stays empty for any index outside 0 to 17, and an empty language code is then
				// sent.
				String language = "";
				switch (which) {
				case 0:
					language = "zh_tw";
					break;
				case 1:
					language = "zh_cn";
					break;
				case 2:
					language = "en";
					break;
				case 3:
					language = "jp";
					break;
				case 4:
					language = "ru";
					break;
				case 5:
					language = "th";
					break;
				case 6:
					language = "vn";
					break;
				case 7:
					language = "pt";
					break;
				case 8:
					language = "ar";
					break;
				case 9:
					language = "tr";
					break;
				case 10:
					language = "id";
					break;
				case 11:
					language = "de";
					break;
				case 12:
					language = "fr";
					break;
				case 13:
					language = "pl";
					break;
				case 14:
					language = "es";
					break;
				case 15:
					language = "ms";
					break;
				case 16:
					language = "ko";
					break;
				case 17:
					language = "it";
					break;
				default:
					break;
				}

				// The chosen code goes into the line bound to KEY_LANGUAGE. The request below
				// reads that key back from mAdapterGlobalHolder instead of using the local
				// variable.
				mSelectLanguageLine.edt.setText(language);
				FNParam params = new FNParam();
				params.put("hw_param_language_type", mAdapterGlobalHolder.get(KEY_LANGUAGE));
				FNSDK.invoke("hw_api_selectLanguage", params,
						new FNBack() {
							@Override
							public void onBack(int code, String msg, FNParam data) {
								int fnCode = specialApiCodeToFNCode(code);
								if (fnCode == 1) {
									showMsg("Switch lang success");
								} else {
									showMsg("Switch lang fail");
								}
							}
						});
			}
		}).show();
	}

	/**
	 * 选择分享图片
	 */
	public void selectShareImage() {
		if (!checkFuncSupport("hw_api_pickImageFromLocal")) {
			return;
		}
		FNParam param = new FNParam();

		// Reuses the local image picker, but writes the path only into the share image line. It
		// leaves the current-path line and the preview untouched.
		FNSDK.invoke("hw_api_pickImageFromLocal", param, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				int fnCode = specialApiCodeToFNCode(code);
				if (fnCode == 1) {
					String imagePath = data.get("hw_param_local_outputPath");
					mSelectShareImagePathLine.edt.setText(imagePath);
				} else if (fnCode == -1) {
					showMsg("selectShareImage failure: " + msg);
				}
			}
		});
	}
	
	/**
	 * fb图片分享
	 */
	public void fnFbShareImage() {
		String imagePath = mAdapterGlobalHolder.get(KEY_SHARE_IMAGE_PATH);
		// The same image path is used by the Facebook, Twitter, Kakao, VK and LINE image shares.
		// Each call differs only in the item type and the channel string.
		FNShareItem item = FNShareFactory.createImage(imagePath);
		FNShare.getInstance().share(getActivity(), "facebook_moments", item, mShareListener);
	}
	
	/**
	 * fb链接分享
	 */
	public void fnFbShareLink() {
		String title = mAdapterGlobalHolder.get(KEY_SHARE_TITLE);
		String desc = mAdapterGlobalHolder.get(KEY_SHARE_DESCRIPTION);
		String link = mAdapterGlobalHolder.get(KEY_SHARE_LINK);
		// The fourth argument is the empty string here, while fnVkShare passes the share image
		// path in that position.
		FNShareItem item = FNShareFactory.createLink(title, desc, link, "");
		FNShare.getInstance().share(getActivity(), "facebook_moments", item, mShareListener);
	}
	
	/**
	 * twitter分享
	 */
	public void fnTwitterShare() {
		String desc = mAdapterGlobalHolder.get(KEY_SHARE_DESCRIPTION);
		String imagePath = mAdapterGlobalHolder.get(KEY_SHARE_IMAGE_PATH);
		FNShareItem item = FNShareFactory.createImageWithText(imagePath, desc);
		FNShare.getInstance().share(getActivity(), "twitter_moments", item, mShareListener);
	}
	
	/**
	 * kakao分享
	 */
	public void fnKakaoShare() {
		String title = mAdapterGlobalHolder.get(KEY_SHARE_TITLE);
		String desc = mAdapterGlobalHolder.get(KEY_SHARE_DESCRIPTION);
		String link = mAdapterGlobalHolder.get(KEY_SHARE_LINK);
		String imagePath = mAdapterGlobalHolder.get(KEY_SHARE_IMAGE_PATH);
		boolean isCompress = mShareImageCompressBox.isChecked();
		String kakaoButtonText = mAdapterGlobalHolder.get(KEY_SHARE_KAKAO_BUTTON_TEXT);
		String kakaoButtonLink = mAdapterGlobalHolder.get(KEY_SHARE_KAKAO_BUTTON_LINK);
		// The only item built with a compress flag and extra button text and link. Both are read
		// from their own bound lines.
		FNShareItem item = FNShareFactory.createKakaoItem(title, desc, imagePath, isCompress, link, kakaoButtonText, kakaoButtonLink);
		FNShare.getInstance().share(getActivity(), "kakao_moments", item, mShareListener);
	}
	
	/**
	 * vk分享
	 */
	public void fnVkShare() {
		String title = mAdapterGlobalHolder.get(KEY_SHARE_TITLE);
		String desc = mAdapterGlobalHolder.get(KEY_SHARE_DESCRIPTION);
		String link = mAdapterGlobalHolder.get(KEY_SHARE_LINK);
		String imagePath = mAdapterGlobalHolder.get(KEY_SHARE_IMAGE_PATH);
		FNShareItem item = FNShareFactory.createLink(title, desc, link, imagePath);
		FNShare.getInstance().share(getActivity(), "vk_moments", item, mShareListener);
	}
	
	/**
	 * line图片分享
	 */
	public void fnLineShareImage() {
		String imagePath = mAdapterGlobalHolder.get(KEY_SHARE_IMAGE_PATH);
		FNShareItem item = FNShareFactory.createImage(imagePath);
		// A null listener, so no success, failure or cancel toast appears for LINE shares.
		FNShare.getInstance().share(getActivity(), "line_moments", item, null);
	}
	
	/**
	 * line文本分享
	 */
	public void fnLineShareText() {
		String desc = mAdapterGlobalHolder.get(KEY_SHARE_DESCRIPTION);
		FNShareItem item = FNShareFactory.createText(desc);
		FNShare.getInstance().share(getActivity(), "line_moments", item, null);
	}
	
	/**
	 * 定向分享
	 */
	public void socialShare() {
		// Skips checkFuncSupport. It treats the raw code 1 as success and every other code as
		// failure.
		FNParam params = new FNParam();
		params.put("shareTo", mAdapterGlobalHolder.get(KEY_SHARE_TO));
		FNSDK.invoke("hw_api_socialShare", params, new FNBack() {

			@Override
			public void onBack(int code, String msg, FNParam data) {
				if (code == 1) {
					showMsg("分享成功");
				} else {
					showMsg("分享失败");
				}
			}
		});
	}

	/**
	 * 弹出fb分享弹窗
	 */
	public void showShareDialog() {
		if (!checkFuncSupport("hw_api_fbShowShareDialog")) {
			return;
		}
		FNParam params = new FNParam();
		params.put("hw_param_fb_roleId", GlobalEnv.get(FNKey.FNKEY_roleId));
		params.put("hw_param_fb_serverId", GlobalEnv.get(FNKey.FNKEY_serverId));
		FNSDK.invoke("hw_api_fbShowShareDialog", params, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				// After conversion, success shows an extra toast only when type_shared is
				// "fb_shared", and then always shows the reward toast. On failure, data's "msg" of
				// "1" or "0" picks the message, and any other value shows nothing.
				int fnCode = specialApiCodeToFNCode(code);
				if (fnCode == 1) {
					String type = data.get("type_shared");
					if ("fb_shared".equals(type)) {
						showMsg("FB分享成功");
					}
					showMsg("下发奖励");
				} else if (fnCode == -1) {
					String failMSg = data.get("msg");
					if ("1".equals(failMSg)) {
						showMsg("分享成功，但已领取奖励");
					} else if ("0".equals(failMSg)) {
						showMsg("分享失败");
					}
				}
			}
		});
	}

	/**
	 * 弹出fb点赞弹窗
	 */
	public void showLikeDialog() {
		if (!checkFuncSupport("hw_api_fbShowLikeDialog")) {
			return;
		}
		FNParam params = new FNParam();
		params.put("hw_param_fb_roleId", GlobalEnv.get(FNKey.FNKEY_roleId));
		params.put("hw_param_fb_serverId", GlobalEnv.get(FNKey.FNKEY_serverId));
		FNSDK.invoke("hw_api_fbShowLikeDialog", params, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				// Handled exactly like showShareDialog, including the type_shared check, under the
				// Facebook like API name.
				int fnCode = specialApiCodeToFNCode(code);
				if (fnCode == 1) {
					String type = data.get("type_shared");
					if ("fb_shared".equals(type)) {
						showMsg("FB分享成功");
					}
					showMsg("下发奖励");
				} else if (fnCode == -1) {
					String failMSg = data.get("msg");
					if ("1".equals(failMSg)) {
						showMsg("分享成功，但已领取奖励");
					} else if ("0".equals(failMSg)) {
						showMsg("分享失败");
					}
				}
			}
		});
	}
	
	/**
	 * 加入vk社团
	 */
	public void joinVKGroup() {
		if (!checkFuncSupport("hw_api_joinVKGroup")) {
			return;
		}
		FNParam params = new FNParam();
		// Group id and link are fixed strings here, not inputs from the screen.
		params.put("hw_param_vk_group_id", "YOUR_VK_GROUP_ID");
		params.put("hw_param_vk_group_link", "https://vk.example/demo_group");
		FNSDK.invoke("hw_api_joinVKGroup", params, new FNBack() {
			
			@Override
			public void onBack(int code, String msg, FNParam data) {
				int fnCode = specialApiCodeToFNCode(code);
				if (fnCode == 1) {
					showMsg("加入VK社团成功");
				} else if(fnCode == -1) {
					showMsg("加入VK社团失败");
				}
			}
		});
	}
	
	/**
	 * 弹出通用活动页
	 */
	public void showActivityFullBanner() {
		if (!checkFuncSupport("hw_api_showActivityFullBanner")) {
			return;
		}
		
		// Like storePraise, this uses the invoke overload with neither parameters nor callback.
		FNSDK.invoke("hw_api_showActivityFullBanner");
	}
	
	/**
	 * cafe论坛
	 */
	public void showCafePage() {
		if (!checkFuncSupport("hw_api_cafe_showCafePage")) {
			return;
		}
		
		FNSDK.invoke("hw_api_cafe_showCafePage");
	}
	
	/**
	 * 获取firebasetoken
	 */
	public void getFirebaseToken() {
		if (!checkFuncSupport("hw_api_getFirebaseToken")) {
			return;
		}
		
		FNParam params = new FNParam();
		// Only a converted success shows the token; every other code is silent.
		FNSDK.invoke("hw_api_getFirebaseToken", params, new FNBack() {
			
			@Override
			public void onBack(int code, String msg, FNParam data) {
				int fnCode = specialApiCodeToFNCode(code);
				if (fnCode == 1) {
					showMsg(data.get("hw_param_firebaseToken"));
				}
			}
		});
	}
	
	/**
	 * 获取额外数据sdk数据（包括firebaseToken）
	 */
	public void getSdkData() {
		if (!checkFuncSupport("hw_api_getSdkData")) {
			return;
		}
		
		FNParam params = new FNParam();
		// The requested data type comes from the input line. The callback uses the raw code 1, and
		// any field missing from data is printed as "null" by string concatenation.
		params.put("hw_param_extra_data_type", mAdapterGlobalHolder.get(KEY_EXTRA_DATA_TYPE));
		FNSDK.invoke("hw_api_getSdkData", params, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				if (code == 1) {
					String osVersion = data.get("hw_param_osVersion");
					String advertistingId = data.get("hw_param_advertisingId");
					String afuid = data.get("hw_param_afuid");
					String firebaseToken = data.get("hw_param_firebaseToken");
					String appInstanceId = data.get("hw_param_appInstanceId");
					showMsg("osVersion = " + osVersion + 
							", advertistingId = " + advertistingId +
							", afuid = " + afuid +
							", firebaseToken = " + firebaseToken +
							", appInstanceId = " + appInstanceId);
				}
				
			}
		});
	}
	
	/**
	 * 获取商店商品币种
	 */
	public void getPurchaseProductCurrencyCode() {
		if (!checkFuncSupport("hw_api_getPurchaseProductCurrencyCode")) {
			return;
		}
		
		FNParam params = new FNParam();
		// The product id comes from the input line, and any code other than raw 1 counts as
		// failure.
		params.put("hw_param_product_id", mAdapterGlobalHolder.get(KEY_PRODUCT_ID_CURRENCY_CODE));
		FNSDK.invoke("hw_api_getPurchaseProductCurrencyCode", params, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				if (code == 1) {
					String currencyCode = data.get("hw_param_product_currency_code");
					showMsg("获取到的币种：" + currencyCode);
				} else {
					showMsg("获取币种失败");
				}
			}
		});
		
	}
	
	public void getFNDeviceId() {
		// Reads the value directly from FNInfo, with no SDK call and no support check. The value
		// is looked up twice: once for the toast and once for the input line.
		showMsg("hwDeviceId:" + FNInfo.getValue("hwDeviceId"));
		mDidLine.edt.setText(FNInfo.getValue("hwDeviceId"));
	}
	
	/**
	 * 获取cfgData参数
	 */
	public void getCfgData() {
		if (!checkFuncSupport("getCfgData")) {
			return;
		}
		
		// Sends null parameters. On code 1 the whole returned FNParam is serialised with toJson,
		// both for the toast and for the input line.
		FNSDK.invoke("getCfgData", null, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam data) {
				if (code == 1) {
					showMsg("getCfgData返回:" + data.toJson());
					mCfgDataLine.edt.setText(data.toJson());
				} else {
					showMsg("获取失败");
				}
			}
		});
	}
	
	/**
	 * 这些特殊接口的成功/失败返回码与FN约定相反，-1为成功，1为失败
	 */
	private int specialApiCodeToFNCode(int code) {
		// Only 1 and -1 swap: -1 becomes 1, 1 becomes -1, and any other code passes through
		// unchanged, so for example 101 stays 101. Callers then branch on the usual convention of
		// 1 for success and -1 for failure.
		if (code == -1) {
			return 1;
		} else if (code == 1) {
			return -1;
		}
		return code;
	}

	/******************************************************************************************
	 * others
	 *******************************************************************************************/
	
	private void showMsg(String msg) {
		// Every result goes both to the log and to a toast, with a fixed prefix on the toast.
		LogUtil.i(msg);
		ToastUtils.toastMsg(getContext(), "【demo】" + msg);
	}

	private void showPicture(final String imagePath) {
		// Posts the work to the UI thread, so the ImageView is only updated there whatever thread
		// the callback arrived on. A null path does nothing.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (imagePath != null) {
					try {
						// First tries the rotation-aware loader. Only when that returns null does
						// it build a file Uri, convert it to a content Uri and load through
						// MediaStore. Any exception on either path shows an error toast instead of
						// an image.
						Bitmap bitmap = FileUtil.returnRotatePhoto(imagePath,
								getActivity());
						if (bitmap == null) {
							Uri uri = Uri.fromFile(new File(imagePath));
							uri = FileUtil.file2Content(getActivity(), uri);
							bitmap = MediaStore.Images.Media.getBitmap(
									getActivity().getContentResolver(), uri);
						}
						mPictureView.setImageBitmap(bitmap);
					} catch (Exception e) {
						showMsg("图片路径有误");
					}
				}
			}
		});
	}

	private String getCurrentTimeStamp() {
		// Gives fourteen digits: the four-digit year, then month, day, hour, minute and second at
		// two digits each. It is used to make the default output file names distinct.
		return new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
	}

	private boolean checkFuncSupport(String apiName) {
		// Shows an alert naming the unsupported API and returns false. Every caller returns
		// straight away in that case, so nothing is sent.
		if (!FNSDK.isSupport(apiName)) {
			alert("不支持该方法：" + apiName);
			return false;
		}
		return true;
	}

}
