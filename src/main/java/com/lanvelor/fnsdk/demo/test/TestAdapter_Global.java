/*
 * Builds a test screen for the overseas adapter and turns each button press into an SDK call,
 * mostly FNSDK.invoke with an hw_api_ name. Every input line is bound to a key in the static
 * mAdapterGlobalHolder, and each handler reads its arguments back from that holder, so what is
 * typed is what gets sent. Most handlers first ask checkFuncSupport and stop with an alert when
 * the plugin lacks the API. Callbacks report through showMsg, and many swap 1 and -1 with
 * specialApiCodeToFNCode before testing for success. Pick, capture and crop results go into the
 * current-path line, which crop and avatar upload then read.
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
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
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
 * 海外adapter部分
 */
public class TestAdapter_Global extends TestGroup {

    //adapter分组变量数据保存
    protected static GlobalEnv.VarHolder mAdapterGlobalHolder = new GlobalEnv.VarHolder();

    //公用key
    private static final String KEY_ORDER_ID = "orderId";
    /**
     * These are keys into mAdapterGlobalHolder, not SDK parameter names. Each handler copies the
     * value stored under a key into the hw_param_ name it sends, so renaming a key only affects
     * the bindVar call and the handlers in this class.
     */
    private static final String KEY_LIMIT_RATE = "limitRate";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_HF_GAME_ID = "hFGameId";
    private static final String KEY_HF_GAME_MODE = "hFGameMode";
    private static final String KEY_HF_GAME_CHAPTER = "hFGameChapter";
    private static final String KEY_TRANSLATE_CONTENT = "translateContent";
    private static final String KEY_TRANSLATE_SOURCE = "translateSource";
    private static final String KEY_TRANSLATE_TARGET = "translateTarget";
    private static final String KEY_CURRENT_IMAGE_PATH = "currentImagePath";
    private static final String KEY_WEBVIEW_URL = "webviewUrl";
    private static final String KEY_WEBVIEW_TITLE = "webviewTitle";
    private static final String KEY_WEBVIEW_ORIENTATION = "webviewOrientation";
    private static final String KEY_SHARE_TITLE = "shareTitle";
    private static final String KEY_SHARE_DESCRIPTION = "shareDescription";
    private static final String KEY_SHARE_IMAGE_PATH = "shareImagePath";
    private static final String KEY_SHARE_LINK = "shareLink";
    private static final String KEY_SHARE_KAKAO_BUTTON_LINK = "shareKakaoButtonLink";
    private static final String KEY_SHARE_KAKAO_BUTTON_TEXT = "shareKakaoButtonText";
    private static final String KEY_EXTRA_DATA_TYPE = "extraDataType";
    private static final String KEY_PRODUCT_ID_CURRENCY_CODE = "productIdCurrencyCode";
    private static final String KEY_CFG_DATA = "cfgData";
    private static final String KEY_DID = "did";
    private static final String KEY_SHARE_TO = "shareTo";

    //拍照
    private static final String KEY_CAMERA_FILE_TYPE = "cameraFileType";
    /**
     * Output path and file type for pickImageFromCamera. When the UI is built, the path line gets
     * a default containing a timestamp.
     */
    private static final String KEY_CAMERA_OUTPUT_PATH = "cameraOutputPath";
    //裁切
    private static final String KEY_CROP_FILE_TYPE = "cropFileType";
    /**
     * Crop settings are forwarded as strings to pickImageFromCrop. The UI gives them defaults of a
     * 1 by 1 frame and a 480 by 480 output.
     */
    private static final String KEY_CROP_OUTPUT_PATH = "cropOutputPath";
    private static final String KEY_CROP_ASPECT_W = "cropAspectW";
    private static final String KEY_CROP_ASPECT_H = "cropAspectH";
    private static final String KEY_CROP_OUTPUT_W = "cropOutputW";
    private static final String KEY_CROP_OUTPUT_H = "cropOutputH";
    //上传头像
    private static final String KEY_UPLOAD_IMAGE_WIDTH = "uploadImageWidth";
    /**
     * Avatar upload settings. Width and height are sent only when both are filled in, joined as
     * width*height.
     */
    private static final String KEY_UPLOAD_IMAGE_HEIGHT = "uploadImageHeight";
    private static final String KEY_UPLOAD_USER_TYPE= "uploadUserType";
    private static final String KEY_UPLOAD_AREA_ID= "uploadAreaId";


    /**
     * Shows the path of the last picked, captured or cropped image. It is bound to
     * KEY_CURRENT_IMAGE_PATH, the key that crop and upload read as their source image.
     */
    private InputLine mCurrentImagePathLine;
    private InputLine mSelectLanguageLine;
    private InputLine mSelectShareImagePathLine;
    /**
     * This output line is not bound to the holder. translate fills it from the callback msg, and
     * translateBatch fills it from hw_param_translate_result in data.
     */
    private InputLine mTranslateResult;
    /**
     * Preview target for showPicture and getHeadImage. It is created in addPictureFuncView, so it
     * is null until that method has run.
     */
    private ImageView mPictureView;
    /**
     * Image URL returned by the last successful uploadHeadImage, which getHeadImage sends back. It
     * keeps its initial value until an upload succeeds.
     */
    private String mImageUrl = "";
    /**
     * Filled by getCfgData with the JSON of the returned data.
     */
    private InputLine mCfgDataLine;
    /**
     * Filled by getFNDeviceId with the hwDeviceId value from FNInfo.
     */
    private InputLine mDidLine;
    /**
     * fnKakaoShare reads this box and passes it to createKakaoItem as a boolean.
     */
    private CheckBox mShareImageCompressBox;
    /**
     * uploadHeadImage reads this box and sends it as the string true or false in
     * hw_param_imageIsCompress.
     */
    private CheckBox mUploadImageCompressBox;

    /**
     * Passes the adapter class name to TestGroup through setBindClass.
     */
    public TestAdapter_Global() {
        setBindClass("com.lanvelor.fnsdk.platform.FNAdapterHW");
    }

    @Override
    public void onLoadUI(LinearLayout mainLayout) {

        // The three sections are added in a fixed order, and that is the order they appear on
        // screen. Everything is built through TestGroup helpers such as addButton.
        initLoginModuleUI();

        initEventModuleUI();

        initExtensionModuleUI();
    }


    /**
     * The second argument of each addButton is the name of a public method below. Keep the string
     * and the method name in step when renaming either one.
     */
    private void initLoginModuleUI() {
        addDivLine("海外登录功能模块");

        addButton("绑定账号", "bindTempAccount");

        addButton("收集邮箱", "uploadEmail");

        addButton("注销账号", "cancelUser");

        addButton("展示验证码（使用邮箱为demo.tester@mail.example）", "showCaptcha");

    }

    private void initEventModuleUI() {
        addDivLine("海外打点功能模块");
        // Order id that logPayFinish sends. It defaults to 1111111.
        addInputLine("订单号").bindVar(mAdapterGlobalHolder, KEY_ORDER_ID).setDefaultText("1111111");
        addButton("购买成功日志", "logPayFinish");

        addButton("角色登录日志", "logRoleLogin");

        addButton("源点新手引导日志", "logFinishGuiderEvent");

        // The event name is stored under FNKey.FNKEY_eventName in this group's holder, not in
        // GlobalEnv. logEventLog reads it from the holder.
        addInputLine("事件名", "发送自定义事件", "logEventLog").bindVar(mAdapterGlobalHolder, FNKey.FNKEY_eventName );
    }

    private void initExtensionModuleUI() {
        addDivLine("海外扩展功能模块");

        addButton("获取当前地区信息", "getRegionInfo");

        addButton("客服", "openCustomerServices");

        addPictureFuncView();

        // storePraiseGuide forwards this star limit unchanged as hw_param_limitRate.
        addInputLine("输入自定义星数（小于等于该星数则不弹真弹窗）", "Google评价引导弹窗", "storePraiseGuide").bindVar(mAdapterGlobalHolder, KEY_LIMIT_RATE);

        addButton("打开Google应用商店", "storePraise");

        // Kept in a field so that selectLanguage can write the chosen language code into this
        // line.
        mSelectLanguageLine = addInputLine("语言类型：", "选择语言", "selectLanguage").bindVar(mAdapterGlobalHolder, KEY_LANGUAGE);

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

        addInputLine("输入商品ID", "获取商店商品币种", "getPurchaseProductCurrencyCode").bindVar(mAdapterGlobalHolder, KEY_PRODUCT_ID_CURRENCY_CODE);

        // Kept in a field so getCfgData can show its result here, alongside the toast.
        mCfgDataLine = addInputLine("cfgData内容", "获取", "getCfgData").bindVar(mAdapterGlobalHolder, KEY_CFG_DATA);

        // Kept in a field so getFNDeviceId can write the device id into this line.
        mDidLine = addInputLine("设备ID", "获取", "getFNDeviceId").bindVar(mAdapterGlobalHolder, KEY_DID);

        addButton("获取H5小游戏配置信息", "getHFGameInfo");

        addShowHFGameFuncView();

        // Both permission tests skip checkFuncSupport and use different entry points and success
        // codes; see the two methods below.
        addButton("动态权限通知申请", "test_checkNotificationPermissions");

        addButton("动态权限录音申请", "test_checkRecordPermissions");

    }

    /**
     * Requests the notification permission through SsjjFNSpecial.invoke with checkPermissionsHW
     * rather than FNSDK. On this path success is code 0, whereas the FNSDK calls in this class
     * treat 1 as success. There is no support check before the call.
     */
    public void test_checkNotificationPermissions() {
        SsjjFNParams param = new SsjjFNParams();
        param.put("permissions", "android.permission.POST_NOTIFICATIONS");
        SsjjFNSpecial.getInstance().invoke(getActivity(), "checkPermissionsHW", param, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String s, SsjjFNParams ssjjFNParams) {
                if (code == 0) {
                    DemoToastUtils.toastMsg(getContext(), "权限申请成功");
                } else {
                    DemoToastUtils.toastMsg(getContext(), "权限申请失败");
                }
            }

        });
    }

    /**
     * Requests the record-audio permission through the FNSDK checkPermissions API, with isHW set
     * to the string true. Success here is raw code 1, with no swap of codes.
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
                } else {
                    // The callback may pass no data. In that case only the generic failure text is
                    // shown; otherwise the denied permissions are read from the permissions key
                    // and added to the toast.
                    if (data != null) {
                        String deneidPermissions = data.get("permissions");
                        DemoToastUtils.toastMsg(getContext(), "权限申请失败：" + deneidPermissions);
                    } else {
                        DemoToastUtils.toastMsg(getContext(), "权限申请失败");
                    }
                }
            }
        });
    }
    /**
     * Builds the image panel with three nested panels. Each brace block opens and closes its own
     * panel, so every addPanelStart must stay paired with an addPanelEnd, or later views would
     * land in the wrong panel.
     */
    private void addPictureFuncView() {
        addPanelStart("图片相关功能");
        mCurrentImagePathLine = addInputLine("当前选中图片路径").bindVar(mAdapterGlobalHolder, KEY_CURRENT_IMAGE_PATH);
        addButton("选择相册图片", "pickImageFromLocal");
        // The ImageView is created here and added with addView. showPicture and getHeadImage draw
        // into it.
        mPictureView = new ImageView(getActivity());
        addView(mPictureView);
        {
            addPanelStart("拍照功能");
            addInputLine("输出文件类型").bindVar(mAdapterGlobalHolder, KEY_CAMERA_FILE_TYPE).setDefaultText("Pictures");
            // This default is computed once, when the UI is built. It is picture, then the
            // 14-digit stamp from getCurrentTimeStamp, then .jpg, so every capture in one session
            // reuses the same path unless the line is edited.
            addInputLine("输出图片路径").bindVar(mAdapterGlobalHolder, KEY_CAMERA_OUTPUT_PATH).setDefaultText("/storage/emulated/0/picture" + getCurrentTimeStamp() + ".jpg");
            addButton("拍照", "pickImageFromCamera");
            addPanelEnd();
        }
        {
            addPanelStart("裁剪功能");
            addInputLine("输出文件类型").bindVar(mAdapterGlobalHolder, KEY_CROP_FILE_TYPE).setDefaultText("Pictures");
            // Uses the same stamp pattern with a _crop suffix, so the crop output path differs
            // from the camera default when both are built at the same moment.
            addInputLine("输出图片路径").bindVar(mAdapterGlobalHolder, KEY_CROP_OUTPUT_PATH).setDefaultText("/storage/emulated/0/picture" + getCurrentTimeStamp() + "_crop.jpg");
            // The aspect and output sizes are sent as typed, as strings. Nothing here checks that
            // they are numbers or greater than zero.
            addInputLine("裁剪框比例，宽").bindVar(mAdapterGlobalHolder, KEY_CROP_ASPECT_W).setDefaultText("1");
            addInputLine("裁剪框比例，高").bindVar(mAdapterGlobalHolder, KEY_CROP_ASPECT_H).setDefaultText("1");
            addInputLine("输出尺寸，宽").bindVar(mAdapterGlobalHolder, KEY_CROP_OUTPUT_W).setDefaultText("480");
            addInputLine("输出尺寸，高").bindVar(mAdapterGlobalHolder, KEY_CROP_OUTPUT_H).setDefaultText("480");
            addButton("裁剪图片", "pickImageFromCrop");
            addPanelEnd();
        }
        {
            addPanelStart("上传头像功能");
            // Width and height have no default, so uploadHeadImage leaves out the custom size
            // until both are filled in.
            addInputLine("图片宽度").bindVar(mAdapterGlobalHolder, KEY_UPLOAD_IMAGE_WIDTH);
            addInputLine("图片高度").bindVar(mAdapterGlobalHolder, KEY_UPLOAD_IMAGE_HEIGHT);
            // User type defaults to 1 and is sent as hw_param_imageType.
            addInputLine("用户类型").bindVar(mAdapterGlobalHolder, KEY_UPLOAD_USER_TYPE).setDefaultText("1");
            addInputLine("地区id").bindVar(mAdapterGlobalHolder, KEY_UPLOAD_AREA_ID);
            mUploadImageCompressBox = addCheckBox("是否压缩",null,true);
            addButton("上传", "uploadHeadImage");
            addButton("获取已上传图片", "getHeadImage");
            addPanelEnd();
        }
        addPanelEnd();
    }

    /**
     * Translate panel. Source and target are optional according to their labels, and the result
     * line is the unbound mTranslateResult.
     */
    private void addTranslateFuncView() {
        addPanelStart("翻译功能");
        addInputLine("输入文本").bindVar(mAdapterGlobalHolder, KEY_TRANSLATE_CONTENT);
        addInputLine("当前语言（非必传，不传则会自动识别）").bindVar(mAdapterGlobalHolder, KEY_TRANSLATE_SOURCE);
        addInputLine("目标语言（非必传，不传则采用当前设备语言）").bindVar(mAdapterGlobalHolder, KEY_TRANSLATE_TARGET);
        addButton("单句翻译", "translate");
        addButton("批量翻译（json数组格式）", "translateBatch");
        mTranslateResult = addInputLine("翻译结果");
        addPanelEnd();
    }

    private void addFNShareFuncView() {
        // The shareTo line and the socialShare button are added before addPanelStart, so they sit
        // outside the share panel.
        addInputLine("定向分享指定方式").bindVar(mAdapterGlobalHolder, KEY_SHARE_TO);
        addButton("SNS定向分享", "socialShare");
        addPanelStart("分享功能");
        addInputLine("标题").bindVar(mAdapterGlobalHolder, KEY_SHARE_TITLE).setDefaultText("Title");
        addInputLine("描述").bindVar(mAdapterGlobalHolder, KEY_SHARE_DESCRIPTION).setDefaultText("This is description");
        // The button on this line runs selectShareImage, which writes the chosen path back into
        // this line.
        mSelectShareImagePathLine = addInputLine("图片路径：", "选择相册", "selectShareImage").bindVar(mAdapterGlobalHolder, KEY_SHARE_IMAGE_PATH);
        addInputLine("链接").bindVar(mAdapterGlobalHolder, KEY_SHARE_LINK).setDefaultText("https://www.google.com/");
        {
            addPanelStart("fb分享");
            addButton("分享图片", "fnFbShareImage");
            addButton("分享链接", "fnFbShareLink");
            addPanelEnd();
        }
        {
            addPanelStart("twitter分享");
            addButton("分享描述+图片", "fnTwitterShare");
            addPanelEnd();
        }
        {
            addPanelStart("vk分享");
            addButton("分享", "fnVkShare");
            addPanelEnd();
        }
        {
            addPanelStart("kakao分享");
            // The Kakao compression box belongs to the Kakao sub-panel, but it is stored in a
            // field so that fnKakaoShare can read its state.
            mShareImageCompressBox = addCheckBox("是否压缩图片", null, true);
            addInputLine("kakao分享按钮文本").bindVar(mAdapterGlobalHolder, KEY_SHARE_KAKAO_BUTTON_TEXT);
            addInputLine("kakao分享点击按钮跳转的链接").bindVar(mAdapterGlobalHolder, KEY_SHARE_KAKAO_BUTTON_LINK);
            addButton("分享", "fnKakaoShare");
            addPanelEnd();
        }
        {
            addPanelStart("line分享");
            addButton("分享图片", "fnLineShareImage");
            addButton("分享文本", "fnLineShareText");
            addPanelEnd();
        }
        addPanelEnd();
    }

    /**
     * Three inputs for showHFGame. Their values are sent as typed, with no defaults.
     */
    private void addShowHFGameFuncView() {

        addPanelStart("打开H5小游戏");
        addInputLine("输入小游戏id").bindVar(mAdapterGlobalHolder, KEY_HF_GAME_ID);
        addInputLine("输入游戏模式").bindVar(mAdapterGlobalHolder, KEY_HF_GAME_MODE);
        addInputLine("输入关卡数").bindVar(mAdapterGlobalHolder, KEY_HF_GAME_CHAPTER);
        addButton("打开", "showHFGame");
        addPanelEnd();
    }

    private void addOpenSdkWebviewFuncView() {
        // addNextLine(0) comes before addPanelStart, so the webview panel begins on its own row.
        addNextLine(0);
        addPanelStart("通用webview跳转");
        addInputLine("输入url").bindVar(mAdapterGlobalHolder, KEY_WEBVIEW_URL);
        addInputLine("输入标题").bindVar(mAdapterGlobalHolder, KEY_WEBVIEW_TITLE);
        addInputLine("输入屏幕方向（0——传感器，1——竖屏，2——横屏）").bindVar(mAdapterGlobalHolder, KEY_WEBVIEW_ORIENTATION);
        addButton("跳转", "openSdkWebview");
        addPanelEnd();
    }

    /**
     * Has no support check and uses the raw code. On 1 it shows the info string from
     * hw_param_hFGameInfo; on any other code it shows msg.
     */
    public void getHFGameInfo() {
        FNSDK.invoke("hw_api_getHFGameInfo", new FNParam(), new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam data) {
                if (code == 1) {
                    String rlt = data.get("hw_param_hFGameInfo");
                    showMsg(rlt);

                } else {
                    showMsg(msg);
                }
            }
        });

    }

    /**
     * Forwards the three holder values unchanged and without a support check. Empty inputs are
     * sent as they are.
     */
    public void showHFGame() {
        FNParam param = new FNParam();
        param.put("hw_param_hFGameId", mAdapterGlobalHolder.get(KEY_HF_GAME_ID));
        param.put("hw_param_hFGameMode", mAdapterGlobalHolder.get(KEY_HF_GAME_MODE));
        param.put("hw_param_hFGameChapter", mAdapterGlobalHolder.get(KEY_HF_GAME_CHAPTER));


        FNSDK.invoke("hw_api_showHFGame", param, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam data) {
                //只显示最关键的回调信息，其他回调信息请自行处理
                if (code == -1) {
                    showMsg(msg);
                } else if (code == 109) {
                    // Code 109 carries the exit info in hw_param_hFGameExitInfo. Every code other
                    // than -1 and 109 is ignored.
                    String rlt = data.get("hw_param_hFGameExitInfo");
                    showMsg(rlt);
                }
            }
        });
    }

    /**
     * Sends null params. The four bind fields are read from data only after the swap has turned
     * the plugin's raw -1 into 1.
     */
    public void bindTempAccount() {
        if (!checkFuncSupport("hw_api_bindTempAccount")) {
            return;
        }

        FNSDK.invoke("hw_api_bindTempAccount", null, new FNBack() {
                    @Override
                    public void onBack(int code, String msg, FNParam data) {
                        //插件内部返回的code成功与失败是反的，需要转换一下
                        code = specialApiCodeToFNCode(code);
                        // After the swap, codes other than 1 and -1 pass through unchanged and
                        // show nothing.
                        if (code == 1) {
                            String userName = data.get("hw_param_bind_username");
                            String timestamp = data.get("hw_param_bind_timestamp");
                            String suid = data.get("hw_param_bind_suid");
                            String suidSignStr = data.get("hw_param_bind_suidSignStr");

                            showMsg("bind success, userName: " + userName + " , timestamp: " + timestamp + " , suid: " + suid + " , suidSignStr: " + suidSignStr);
                        } else if (code == -1) {
                            showMsg("bind failure: " + msg);
                        }
                    }
                }
        );
    }

    /**
     * Sends null params. Unlike bindTempAccount, the callback tests the raw code with no swap, so
     * a raw 1 is success. Other codes are ignored.
     */
    public void uploadEmail() {
        if (!checkFuncSupport("hw_api_uploadEmail")) {
            return;
        }

        FNSDK.invoke("hw_api_uploadEmail", null, new FNBack() {
                    @Override
                    public void onBack(int code, String msg, FNParam data) {
                        if (code == 1) {
                            showMsg("upload successful");
                        } else if (code == -1) {
                            showMsg("upload failure: " + msg);
                        }
                    }
                }
        );
    }

    /**
     * Checks and invokes hw_api_deleteAccount, whose name differs from this method's. The callback
     * tests the raw code with no swap.
     */
    public void cancelUser() {
        if (!checkFuncSupport("hw_api_deleteAccount")) {
            return;
        }

        FNSDK.invoke("hw_api_deleteAccount", null, new FNBack() {
                    @Override
                    public void onBack(int code, String msg, FNParam data) {
                        if (code == 1) {
                            showMsg("cancel user successful");
                        } else if (code == -1) {
                            showMsg("cancel user failure: " + msg);
                        }
                    }
                }
        );
    }

    /**
     * Goes through the generic hw_api_invoke entry and names the target through
     * hw_param_invoke_method_name. The callback is null, so no result is reported here.
     */
    public void showCaptcha() {
        if (!checkFuncSupport("hw_api_invoke")) {
            return;
        }

        FNParam param = new FNParam();
        param.put("hw_param_invoke_method_name","showCaptcha");
        FNSDK.invoke("hw_api_invoke", param, null);
    }

    /**
     * The price comes from the product inputs of Test_fnsdk_base, and the order id from this
     * group's holder. The support check is on func_logPayFinish, and the invoke has no callback.
     */
    public void logPayFinish() {
        if (!checkFuncSupport("func_logPayFinish")) {
            return;
        }

        FNParam params = new FNParam();
        params.put("param_pay_money", Test_fnsdk_base.getInputProductInfo().get("price"));
        params.put("param_pay_orderid", mAdapterGlobalHolder.get(KEY_ORDER_ID));
        FNSDK.invoke("func_logPayFinish", params);
    }

    /**
     * Role name and id come from GlobalEnv, which other test groups share, so they hold whatever
     * was last set there. There is no callback.
     */
    public void logRoleLogin() {
        if (!checkFuncSupport("hw_api_logRoleLoginLog")) {
            return;
        }

        FNParam params = new FNParam();
        params.put("hw_param_log_roleName", GlobalEnv.get(FNKey.FNKEY_roleName));
        params.put("hw_param_log_roleId", GlobalEnv.get(FNKey.FNKEY_roleId));
        FNSDK.invoke("hw_api_logRoleLoginLog", params);
    }

    /**
     * Runs with no support check and an empty FNParam, and no callback reports the outcome.
     */
    public void logFinishGuiderEvent() {
        FNParam params = new FNParam();
        FNSDK.invoke("logFinishGuiderEvent",params);
    }

    /**
     * The event name is read from the holder key bound in initEventModuleUI. The invoke has no
     * callback.
     */
    public void logEventLog() {
        if (!checkFuncSupport("hw_api_logEventLog")) {
            return;
        }

        FNParam params = new FNParam();
        params.put("hw_param_logEventName", mAdapterGlobalHolder.get(FNKey.FNKEY_eventName));
        FNSDK.invoke("hw_api_logEventLog",params);
    }

    /**
     * Sends the three translate fields. The source and target are sent even when empty.
     */
    public void translate() {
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
                code = specialApiCodeToFNCode(code);

                // After the swap, a success takes the translated text from msg, not from data. Any
                // other code, including ones the swap leaves alone, counts as failure.
                if (code == 1) {
                    showMsg("翻译成功");
                    mTranslateResult.edt.setText(msg);
                } else {
                    showMsg("翻译失败");
                }
            }
        });
    }

    /**
     * Uses the same three inputs as translate. The button label asks for the content as a JSON
     * array.
     */
    public void translateBatch() {
        if (!checkFuncSupport("hw_api_translateBatch")) {
            return;
        }

        FNParam params = new FNParam();
        params.put("hw_param_translate_content", mAdapterGlobalHolder.get(KEY_TRANSLATE_CONTENT));
        params.put("hw_param_translate_source", mAdapterGlobalHolder.get(KEY_TRANSLATE_SOURCE));
        params.put("hw_param_translate_target", mAdapterGlobalHolder.get(KEY_TRANSLATE_TARGET));
        FNSDK.invoke("hw_api_translateBatch", params, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam data) {
                // Unlike translate, this callback tests the raw code with no swap and reads the
                // result from data.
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
     * Orientation is sent as the typed string. The input label lists 0, 1 and 2.
     */
    public void openSdkWebview() {
        if (!checkFuncSupport("hw_api_openSdkWebview")) {
            return;
        }

        FNParam params = new FNParam();
        params.put("hw_param_url", mAdapterGlobalHolder.get(KEY_WEBVIEW_URL));
        params.put("hw_param_title", mAdapterGlobalHolder.get(KEY_WEBVIEW_TITLE));
        params.put("hw_param_orientation", mAdapterGlobalHolder.get(KEY_WEBVIEW_ORIENTATION));
        FNSDK.invoke("hw_api_openSdkWebview", params, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam data) {

                // Code 101 reports that the webview closed. Code 102 carries the source URL and a
                // callback payload from the page. All other codes are ignored.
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
     * Sends an empty FNParam.
     */
    public void pickImageFromLocal() {
        if (!checkFuncSupport("hw_api_pickImageFromLocal")) {
            return;
        }

        FNParam param = new FNParam();
        FNSDK.invoke("hw_api_pickImageFromLocal", param, new FNBack() {
                    @Override
                    public void onBack(int code, String msg, FNParam data) {
                        //插件内部返回的code成功与失败是反的，需要转换一下
                        code = specialApiCodeToFNCode(code);
                        if (code == 1) {
                            // On success, the chosen path is shown, written into the current-path
                            // line so that crop and upload can use it, and previewed through
                            // showPicture.
                            String imagePath = data.get("hw_param_local_outputPath");
                            showMsg("pickImageFromLocal successful,image path = " + imagePath);
                            mCurrentImagePathLine.edt.setText(imagePath);
                            showPicture(imagePath);
                        } else if (code == -1) {
                            showMsg("pickImageFromLocal failure: " + msg);
                        }
                    }
                }
        );
    }

    /**
     * Sends the output path and file type from the holder.
     */
    public void pickImageFromCamera() {
        if (!checkFuncSupport("hw_api_pickImageFromCamera")) {
            return;
        }

        FNParam param = new FNParam();
        param.put("hw_param_camera_outputPath", mAdapterGlobalHolder.get(KEY_CAMERA_OUTPUT_PATH));
        param.put("hw_param_camera_fileType", mAdapterGlobalHolder.get(KEY_CAMERA_FILE_TYPE));
        FNSDK.invoke("hw_api_pickImageFromCamera", param, new FNBack() {
                    @Override
                    public void onBack(int code, String msg, FNParam data) {
                        //插件内部返回的code成功与失败是反的，需要转换一下
                        code = specialApiCodeToFNCode(code);
                        if (code == 1) {
                            // The final path is read back from data rather than reusing the
                            // requested path. It then goes to the current-path line and the
                            // preview, as for a local pick.
                            String imagePath = data.get("hw_param_camera_outputPath");
                            showMsg("pickImageFromCamera successful,image path = " + imagePath);
                            mCurrentImagePathLine.edt.setText(imagePath);
                            showPicture(imagePath);
                        } else if (code == -1) {
                            showMsg("pickImageFromCamera failure: " + msg);
                        }
                    }
                }
        );
    }

    /**
     * The source image is the holder value under KEY_CURRENT_IMAGE_PATH. A pick or capture should
     * run first, or the path must be typed in.
     */
    public void pickImageFromCrop() {
        if (!checkFuncSupport("hw_api_pickImageFromCrop")) {
            return;
        }

        FNParam param = new FNParam();
        param.put("hw_param_imagePath", mAdapterGlobalHolder.get(KEY_CURRENT_IMAGE_PATH)); //图片路径，非常重要
        param.put("hw_param_crop_outputPath", mAdapterGlobalHolder.get(KEY_CROP_OUTPUT_PATH));
        param.put("hw_param_crop_fileType", mAdapterGlobalHolder.get(KEY_CROP_FILE_TYPE));
        param.put("hw_param_crop_aspectW", mAdapterGlobalHolder.get(KEY_CROP_ASPECT_W));
        param.put("hw_param_crop_aspectH", mAdapterGlobalHolder.get(KEY_CROP_ASPECT_H));
        param.put("hw_param_crop_outputW", mAdapterGlobalHolder.get(KEY_CROP_OUTPUT_W));
        param.put("hw_param_crop_outputH", mAdapterGlobalHolder.get(KEY_CROP_OUTPUT_H));

        FNSDK.invoke("hw_api_pickImageFromCrop", param, new FNBack() {
                    @Override
                    public void onBack(int code, String msg, FNParam data) {
                        //插件内部返回的code成功与失败是反的，需要转换一下
                        code = specialApiCodeToFNCode(code);
                        // On success, the cropped file's path replaces the current path. A second
                        // crop therefore starts from the first crop's output.
                        if (code == 1) {
                            String imagePath = data.get("hw_param_crop_outputPath");
                            showMsg("pickImageFromCrop successful,image path = " + imagePath);
                            mCurrentImagePathLine.edt.setText(imagePath);
                            showPicture(imagePath);
                        } else if (code == -1) {
                            showMsg("pickImageFromCrop failure: " + msg);
                        }
                    }
                }
        );
    }


    /**
     * The source image comes from the current-path line, the same as for crop.
     */
    public void uploadHeadImage() {
        if (!checkFuncSupport("hw_api_uploadHeadImage")) {
            return;
        }

        FNParam param = new FNParam();
        param.put("hw_param_imagePath", mAdapterGlobalHolder.get(KEY_CURRENT_IMAGE_PATH)); //图片路径，非常重要
        // Example: width 200 and height 300 are sent as 200*300. If either field is empty, the key
        // is not set at all.
        if(!TextUtils.isEmpty(mAdapterGlobalHolder.get(KEY_UPLOAD_IMAGE_WIDTH)) && !TextUtils.isEmpty(mAdapterGlobalHolder.get(KEY_UPLOAD_IMAGE_HEIGHT))){
            param.put("hw_param_imageCustomSize", mAdapterGlobalHolder.get(KEY_UPLOAD_IMAGE_WIDTH)+"*"+mAdapterGlobalHolder.get(KEY_UPLOAD_IMAGE_HEIGHT)); //图片宽度/图片高度，如有需要
        }
        param.put("hw_param_imageIsCompress", mUploadImageCompressBox.isChecked()?"true":"false");
        param.put("hw_param_imageType", mAdapterGlobalHolder.get(KEY_UPLOAD_USER_TYPE));
        param.put("hw_param_areaId", mAdapterGlobalHolder.get(KEY_UPLOAD_AREA_ID));


        FNSDK.invoke("hw_api_uploadHeadImage", param, new FNBack() {
                    @Override
                    public void onBack(int code, String msg, FNParam data) {
                        //插件内部返回的code成功与失败是反的，需要转换一下
                        code = specialApiCodeToFNCode(code);
                        if (code == 1) {
                            String imageId = data.get("hw_param_imageId");
                            // The URL is kept in mImageUrl so that a later getHeadImage can fetch
                            // the same image.
                            mImageUrl = data.get("hw_param_imageUrl");
                            showMsg("upload success，imageId: " + imageId + " , imageUrl: " + mImageUrl);
                        } else if (code == -1) {
                            showMsg("upload failure: " + msg);
                        }
                    }
                }
        );
    }


    /**
     * Sends the URL from the last successful upload.
     */
    public void getHeadImage() {
        if (!checkFuncSupport("hw_api_getHeadImage")) {
            return;
        }

        FNParam param = new FNParam();
        param.put("hw_param_imageUrl", mImageUrl);

        FNSDK.invoke("hw_api_getHeadImage", param, new FNBack() {
                    @Override
                    public void onBack(int code, String msg, FNParam data) {
                        //插件内部返回的code成功与失败是反的，需要转换一下
                        code = specialApiCodeToFNCode(code);
                        if (code == 1) {
                            Object bitMapObj = data.getObj("hw_param_imageData");
                            // The image arrives as an object. If it is not a Bitmap, nothing is
                            // drawn and no message is shown, even though the call succeeded.
                            if (bitMapObj instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) bitMapObj;
                                mPictureView.setImageBitmap(bitmap);
                                showMsg("getHeadImage successful");
                            }
                        } else if (code == -1) {
                            showMsg("getHeadImage failed:" + msg);
                        }
                    }
                }
        );
    }


    /**
     * Sends null params. Only success after the swap is reported; failures show nothing.
     */
    public void getRegionInfo() {
        if (!checkFuncSupport("hw_api_getRegionInfo")) {
            return;
        }
        FNSDK.invoke("hw_api_getRegionInfo", null, new FNBack() {
                    @Override
                    public void onBack(int code, String msg, FNParam data) {
                        //插件内部返回的code成功与失败是反的，需要转换一下
                        code = specialApiCodeToFNCode(code);
                        if (code == 1) {
                            String location = data.get("hw_param_location");
                            String country = data.get("hw_param_country");
                            String lang = data.get("hw_param_lang");

                            showMsg("location:" + location + ", country:" + country + ", lang:" + lang);
                        }
                    }
                }
        );
    }

    /**
     * Server id and role id come from GlobalEnv. There is no callback.
     */
    public void openCustomerServices() {
        if (!checkFuncSupport("hw_api_openCustomerServices")) {
            return;
        }

        FNParam param = new FNParam();
        param.put("hw_param_serverId", GlobalEnv.get(FNKey.FNKEY_serverId));
        param.put("hw_param_roleId", GlobalEnv.get(FNKey.FNKEY_roleId));
        FNSDK.invoke("hw_api_openCustomerServices", param);
    }

    /**
     * Sends the star limit from the holder.
     */
    public void storePraiseGuide() {
        if (!checkFuncSupport("hw_api_storePraiseGuide")) {
            return;
        }

        FNParam param = new FNParam();
        param.put("hw_param_limitRate", mAdapterGlobalHolder.get(KEY_LIMIT_RATE));
        FNSDK.invoke("hw_api_storePraiseGuide", param, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam data) {
                code = specialApiCodeToFNCode(code);
                // After the swap, any code other than 1, including codes the swap leaves as they
                // are, is reported as failure.
                if (code == 1) {
                    showMsg("谷歌商店评价成功");
                } else {
                    showMsg("谷歌商店评价失败");
                }
            }
        });
    }

    /**
     * Uses the name-only form of FNSDK.invoke, with no params and no callback.
     */
    public void storePraise() {
        if (!checkFuncSupport("hw_api_storePraise")) {
            return;
        }

        FNSDK.invoke("hw_api_storePraise");
    }

    /**
     * Shows a list dialog. The chosen language is written into the language line, and then
     * hw_api_selectLanguage is invoked from inside the click handler.
     */
    public void selectLanguage() {
        if (!checkFuncSupport("hw_api_selectLanguage")) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // The position of each label is the which value that onClick receives. This order must
        // match the switch below; for example, the fourth item, index 3, maps to jp.
        CharSequence[] langs = new CharSequence[]{
                "zh_tw——繁体中文"
                , "zh_cn——简体中文"
                , "en——英语"
                , "jp——日语"
                , "ru——俄语"
                , "th——泰语"
                , "vn——越南语"
                , "pt——葡萄牙语"
                , "ar——阿拉伯语"
                , "tr——土耳其语"
                , "id——印尼语"
                , "de——德语"
                , "fr——法语"
                , "pl——波兰语"
                , "es——西班牙语"
                , "ms——马来西亚语"
                , "ko——韩语"
                , "it——意大利语"
        };

        builder.setTitle("选择语言").setItems(langs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String language = "";
                // Maps each index to the code before the dash in its label. An index with no case
                // would leave language empty.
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
                }

                // Writes the chosen code into the line bound to KEY_LANGUAGE before the SDK is
                // called.
                mSelectLanguageLine.edt.setText(language);

                FNParam params = new FNParam();
                // The value is read back from the holder under KEY_LANGUAGE, the key that line is
                // bound to, rather than from the local language variable.
                params.put("hw_param_language_type", mAdapterGlobalHolder.get(KEY_LANGUAGE));
                FNSDK.invoke("hw_api_selectLanguage", params, new FNBack() {
                    @Override
                    public void onBack(int code, String msg, FNParam data) {
                        code = specialApiCodeToFNCode(code);
                        if (code == 1) {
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
     * Calls the same API as pickImageFromLocal. It only fills the share image path line, with no
     * preview and no change to the current-path line.
     */
    public void selectShareImage() {
        if (!checkFuncSupport("hw_api_pickImageFromLocal")) {
            return;
        }

        FNParam param = new FNParam();
        FNSDK.invoke("hw_api_pickImageFromLocal", param, new FNBack() {
                    @Override
                    public void onBack(int code, String msg, FNParam data) {
                        //插件内部返回的code成功与失败是反的，需要转换一下
                        code = specialApiCodeToFNCode(code);
                        if (code == 1) {
                            String imagePath = data.get("hw_param_local_outputPath");
                            mSelectShareImagePathLine.edt.setText(imagePath);
                        } else if (code == -1) {
                            showMsg("selectShareImage failure: " + msg);
                        }
                    }
                }
        );
    }

    /**
     * The share methods go through FNShare rather than FNSDK and have no support check. The string
     * argument selects the platform, and mShareListener reports the result.
     */
    public void fnFbShareImage() {
        String imagePath = mAdapterGlobalHolder.get(KEY_SHARE_IMAGE_PATH);
        FNShareItem item = FNShareFactory.createImage(imagePath);
        FNShare.getInstance().share(getActivity(), "facebook_moments", item, mShareListener);
    }

    public void fnFbShareLink() {
        String title = mAdapterGlobalHolder.get(KEY_SHARE_TITLE);
        String desc = mAdapterGlobalHolder.get(KEY_SHARE_DESCRIPTION);
        String link = mAdapterGlobalHolder.get(KEY_SHARE_LINK);
        // The fourth argument of createLink is left empty. fnTwitterShare and fnVkShare fill that
        // same argument with the image path.
        FNShareItem item = FNShareFactory.createLink(title, desc, link, "");
        FNShare.getInstance().share(getActivity(), "facebook_moments", item, mShareListener);
    }

    public void fnTwitterShare() {
        String desc = mAdapterGlobalHolder.get(KEY_SHARE_DESCRIPTION);
        String imagePath = mAdapterGlobalHolder.get(KEY_SHARE_IMAGE_PATH);
        String link = mAdapterGlobalHolder.get(KEY_SHARE_LINK);
        // The title is passed as an empty string. The description, link and image path are sent to
        // twitter_moments.
        FNShareItem item = FNShareFactory.createLink("", desc, link, imagePath);
        FNShare.getInstance().share(getActivity(), "twitter_moments", item, mShareListener);
    }

    /**
     * Passes all four share fields, the two Kakao button fields and the compression box state to
     * createKakaoItem.
     */
    public void fnKakaoShare() {
        String title = mAdapterGlobalHolder.get(KEY_SHARE_TITLE);
        String desc = mAdapterGlobalHolder.get(KEY_SHARE_DESCRIPTION);
        String link = mAdapterGlobalHolder.get(KEY_SHARE_LINK);
        String imagePath = mAdapterGlobalHolder.get(KEY_SHARE_IMAGE_PATH);
        boolean isCompress = mShareImageCompressBox.isChecked();
        String kakaoButtonText = mAdapterGlobalHolder.get(KEY_SHARE_KAKAO_BUTTON_TEXT);
        String kakaoButtonLink = mAdapterGlobalHolder.get(KEY_SHARE_KAKAO_BUTTON_LINK);
        FNShareItem item = FNShareFactory.createKakaoItem(title, desc, imagePath, isCompress, link, kakaoButtonText, kakaoButtonLink);
        FNShare.getInstance().share(getActivity(), "kakao_moments", item, mShareListener);
    }

    public void fnVkShare() {
        String title = mAdapterGlobalHolder.get(KEY_SHARE_TITLE);
        String desc = mAdapterGlobalHolder.get(KEY_SHARE_DESCRIPTION);
        String link = mAdapterGlobalHolder.get(KEY_SHARE_LINK);
        String imagePath = mAdapterGlobalHolder.get(KEY_SHARE_IMAGE_PATH);
        // Uses createLink with all four fields, including the image path, for vk_moments.
        FNShareItem item = FNShareFactory.createLink(title, desc, link, imagePath);
        FNShare.getInstance().share(getActivity(), "vk_moments", item, mShareListener);
    }

    public void fnLineShareImage() {
        String imagePath = mAdapterGlobalHolder.get(KEY_SHARE_IMAGE_PATH);
        FNShareItem item = FNShareFactory.createImage(imagePath);
        // The listener is null, so a Line image share shows no success, failure or cancel message.
        FNShare.getInstance().share(getActivity(), "line_moments", item, null);
    }

    public void fnLineShareText() {
        String desc = mAdapterGlobalHolder.get(KEY_SHARE_DESCRIPTION);
        // A text-only item built from the description. It also has a null listener.
        FNShareItem item = FNShareFactory.createText(desc);
        FNShare.getInstance().share(getActivity(), "line_moments", item, null);
    }

    /**
     * Has no support check. It sends the key shareTo without the hw_param_ prefix, and the
     * callback tests the raw code.
     */
    public void socialShare(){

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
     * Shared by the Facebook, Twitter, Kakao and VK shares. Each of its callbacks shows one toast.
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

    /**
     * Role id and server id come from GlobalEnv.
     */
    public void showShareDialog() {
        if (!checkFuncSupport("hw_api_fbShowShareDialog")) {
            return;
        }

        FNParam params = new FNParam();
        params.put("hw_param_fb_roleId",GlobalEnv.get(FNKey.FNKEY_roleId));
        params.put("hw_param_fb_serverId",GlobalEnv.get(FNKey.FNKEY_serverId));
        FNSDK.invoke("hw_api_fbShowShareDialog", params, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam data) {
                //插件内部返回的code成功与失败是反的，需要转换一下
                code = specialApiCodeToFNCode(code);
                if (code == 1) {
                    // On success, the Facebook toast appears only when type_shared equals
                    // fb_shared, while the reward toast always follows.
                    String type = data.get("type_shared");
                    if("fb_shared".equals(type)) {
                        showMsg("FB分享成功");
                    }
                    showMsg("下发奖励");
                } else if (code == -1) {
                    // On failure, msg in data decides the toast: 1 means the share worked but the
                    // reward was already claimed, and 0 means the share failed. Any other value
                    // shows nothing.
                    String failMSg = data.get("msg");
                    if("1".equals(failMSg)){
                        showMsg("分享成功，但已领取奖励");
                    }else if("0".equals(failMSg)) {
                        showMsg("分享失败");
                    }
                }
            }
        });
    }

    /**
     * Handles the callback exactly as showShareDialog does, including the share wording and the
     * type_shared test.
     */
    public void showLikeDialog() {
        if (!checkFuncSupport("hw_api_fbShowLikeDialog")) {
            return;
        }

        FNParam params = new FNParam();
        params.put("hw_param_fb_roleId",GlobalEnv.get(FNKey.FNKEY_roleId));
        params.put("hw_param_fb_serverId",GlobalEnv.get(FNKey.FNKEY_serverId));
        FNSDK.invoke("hw_api_fbShowLikeDialog", params, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam data) {
                //插件内部返回的code成功与失败是反的，需要转换一下
                code = specialApiCodeToFNCode(code);
                if (code == 1) {
                    String type = data.get("type_shared");
                    if("fb_shared".equals(type)) {
                        showMsg("FB分享成功");
                    }
                    showMsg("下发奖励");
                } else if (code == -1) {
                    String failMSg = data.get("msg");
                    if("1".equals(failMSg)){
                        showMsg("分享成功，但已领取奖励");
                    }else if("0".equals(failMSg)) {
                        showMsg("分享失败");
                    }
                }
            }
        });
    }

    /**
     * The group id and link are fixed literals in the code, not read from any input line.
     */
    public void joinVKGroup(){
        if (!checkFuncSupport("hw_api_joinVKGroup")) {
            return;
        }

        FNParam params = new FNParam();
        params.put("hw_param_vk_group_id","166174549");
        params.put("hw_param_vk_group_link","https://vk.example/demo_group");
        FNSDK.invoke("hw_api_joinVKGroup", params, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam data) {
                //插件内部返回的code成功与失败是反的，需要转换一下
                code = specialApiCodeToFNCode(code);

                // After the swap, only 1 and -1 are reported; other codes are ignored.
                if (code == 1) {
                    showMsg("加入VK社团成功");
                } else if (code == -1) {
                    showMsg("加入VK社团失败");
                }

            }
        });
    }
    /**
     * Uses the name-only form of invoke, with no params and no callback.
     */
    public void showActivityFullBanner(){
        if (!checkFuncSupport("hw_api_showActivityFullBanner")) {
            return;
        }

        FNSDK.invoke("hw_api_showActivityFullBanner");
    }

    /**
     * Checks and invokes the same cafe API name, with no params and no callback.
     */
    public void showCafePage(){
        if (!checkFuncSupport("hw_api_cafe_showCafePage")) {
            return;
        }

        FNSDK.invoke("hw_api_cafe_showCafePage");
    }

    /**
     * Sends an empty FNParam. After the swap, only success shows the token; other codes are
     * ignored.
     */
    public void getFirebaseToken() {
        if (!checkFuncSupport("hw_api_getFirebaseToken")) {
            return;
        }

        FNParam params = new FNParam();
        FNSDK.invoke("hw_api_getFirebaseToken", params, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam data) {
                code = specialApiCodeToFNCode(code);
                if (code == 1) {
                    String token = data.get("hw_param_firebaseToken");
                    showMsg(token);
                }
            }
        });
    }

    /**
     * Sends the typed extra data type. The callback uses the raw code and shows five fields on
     * success, while failures are ignored.
     */
    public void getSdkData(){
        if (!checkFuncSupport("hw_api_getSdkData")) {
            return;
        }

        FNParam params = new FNParam();
        params.put("hw_param_extra_data_type",mAdapterGlobalHolder.get(KEY_EXTRA_DATA_TYPE));
        FNSDK.invoke("hw_api_getSdkData", params, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam data) {
                if (code == 1) {
                    String osVersion = data.get("hw_param_osVersion");
                    String advertistingId = data.get("hw_param_advertisingId");
                    String afuid = data.get("hw_param_afuid");
                    String firebaseToken = data.get("hw_param_firebaseToken");
                    String appInstanceId = data.get("hw_param_appInstanceId");

                    showMsg("osVersion = " + osVersion
                            + ", advertistingId = " + advertistingId
                            + ", afuid = " + afuid
                            + ", firebaseToken = " + firebaseToken
                            + ", appInstanceId = " + appInstanceId);
                }
            }
        });
    }

    /**
     * Sends the typed product id. The callback uses the raw code and shows a failure toast on any
     * other code.
     */
    public void getPurchaseProductCurrencyCode(){
        if (!checkFuncSupport("hw_api_getPurchaseProductCurrencyCode")) {
            return;
        }

        FNParam params = new FNParam();
        params.put("hw_param_product_id",mAdapterGlobalHolder.get(KEY_PRODUCT_ID_CURRENCY_CODE));
        FNSDK.invoke("hw_api_getPurchaseProductCurrencyCode", params, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam data) {
                if (code == 1) {
                    String currencyCode = data.get("hw_param_product_currency_code");
                    showMsg("获取到的币种："+currencyCode);
                }else{
                    showMsg("获取币种失败");
                }

            }
        });
    }

    /**
     * Makes no SDK call and has no support check. It reads hwDeviceId from FNInfo twice, once for
     * the toast and once for the line.
     */
    public void getFNDeviceId(){
        showMsg("hwDeviceId:"+FNInfo.getValue("hwDeviceId"));
        mDidLine.edt.setText(FNInfo.getValue("hwDeviceId"));
    }


    /**
     * Sends null params and uses the raw code. On success, the whole returned data is serialised
     * with toJson, shown in a toast and written into the cfgData line.
     */
    public void getCfgData(){
        if (!checkFuncSupport("getCfgData")) {
            return;
        }

        FNSDK.invoke("getCfgData", null, new FNBack() {
                    @Override
                    public void onBack(int code, String msg, FNParam data) {

                        if (code == 1) {
                            showMsg("getCfgData返回:"+data.toJson());
                            mCfgDataLine.edt.setText(data.toJson());
                        } else {
                            showMsg("获取失败");
                        }

                    }
                });

    }
    /**
     * 转换插件内非统一的code（1与-1互换）
     *
     * @param code
     * @return
     */
    private int specialApiCodeToFNCode(int code) {
        // Example: -1 becomes 1 and 1 becomes -1. Other codes such as 0, 101 or 109 are returned
        // unchanged, so those codes keep their meaning after the swap.
        if (code == -1) {
            return 1;
        } else if (code == 1) {
            return -1;
        }

        return code;
    }

    /**
     * 打印消息，用吐司提示拼上特殊前缀【demo】
     *
     * @param msg
     */
    private void showMsg(String msg) {
        // Writes to the log first, then shows a toast with the prefix. The log line has no prefix.
        LogUtil.i(msg);
        ToastUtils.toastMsg(getContext(),"【demo】" + msg);
    }

    /**
     * Loads the picture on the UI thread through runOnUiThread, because it sets the bitmap on
     * mPictureView. A null path does nothing.
     */
    private void showPicture(final String imagePath) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imagePath != null) {
                    try {
                        // First tries FileUtil.returnRotatePhoto with the path.
                        Bitmap bitmap = FileUtil.returnRotatePhoto(
                                imagePath, getActivity());

                        // If that returns null, the file path is turned into a file Uri, then
                        // through FileUtil.file2Content into a content Uri, and read through
                        // MediaStore with the activity's ContentResolver.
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

    private String getCurrentTimeStamp(){
        // Uses the pattern yyyyMMddHHmmss with the default locale and time zone, giving 14 digits
        // from year to second. It is used only for the default output paths.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * 检查插件是否支持该方法
     *
     * @param apiName
     * @return
     */
    private boolean checkFuncSupport(String apiName) {
        // When the plugin lacks the API, an alert naming it is shown and the method returns false.
        // Every caller then returns before building any params.
        if (!FNSDK.isSupport(apiName)) {//不支持该方法
            alert("不支持该方法：" + apiName);
            return false;
        }
        return true;
    }

}
