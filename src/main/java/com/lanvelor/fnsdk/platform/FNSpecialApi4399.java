/*
 * Wraps the SsjjFNSpecial extension channel: each public static helper packs its arguments into a
 * new SsjjFNParams under the PARAM_KEY_* keys and calls SsjjFNSpecial.getInstance().invoke with
 * one of the API_* operation names. Results are never returned directly; they arrive later through
 * the SsjjFNListener's onCallback as one of the CODE_* values plus a params bundle. The QR login
 * takes two calls in order, loginByQRCode and then confirmQRCodeLogin. AssiFunc turns the numeric
 * feature ids of a support-list result into display labels, and ShareItem carries the content that
 * share sends.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

/**
 * The public helpers are static and keep no state of their own, so callers use them without
 * creating an instance.
 */
public class FNSpecialApi4399 {
    //4399sdk版本
    public static final String Ssjj_SDK_API_VERSION = "3.7.14.0";
    //小助手 sdk 版本
    public static final String Ssjj_ASSI_API_VERSION = "3.7.6.0";

    //分享游戏到飒爽，或其他平台(ShareItem:分享内容体，支持4399小助手)
    public static final String API_4399Share = "4399Share";
    //设置注册回调函数(SsjjFNSpecialListener:实现注册信息回调，支持4399小助手)
    public static final String API_4399SetRegisterListener = "4399SetRegisterListener";
    //设置实名回调函数(SsjjFNSpecialListener:实现实名信息回调，支持4399小助手)
    public static final String API_4399SetRealNameListener = "4399SetRealNameListener";
    //小助手功能支持列表
    public static final String API_4399AssiSupportFunc = "4399AssiSupportFunc";
    //检查支持小助手功能(SsjjFNSpecialListener)
    public static final String API_4399CheckAssiSupportFunc = "4399CheckAssiFupportFunc";
    //礼包兑换信息上传，输入要上传的礼包信息(SsjjFNParams)
    public static final String API_4399GiftcodeUpload = "4399GiftcodeUpload";
    //显示图片上传界面，输入要上传的图片path，是否进行image缩小(SsjjFNParams)
    public static final String API_4399UploadPictureFunc = "4399UploadPictureFunc";
    //开始扫码登录接口，输入二维码的地址信息
    public static final String API_4399LoginByQRCodeFunc = "4399LoginByQRCodeFunc";
    //确认扫码登录接口
    public static final String API_4399ConfirmQRCodeLoginFunc = "4399ConfirmQRCodeLoginFunc";
    //显示无感账号管理界面
    public static final String API_4399SenselessAccountSetFunc = "4399SenselessAccountSetFunc";
     //判断平台是否支付无感账户支付
    public static final String API_4399SenselessIsSupportPay = "4399SenselessIsSupportPay";
    //获取无感账号的绑定信息
    public static final String API_4399SenselessGetBindInfo = "4399SenselessGetBindInfo";

     //回调
    public static final int CODE_SUCCEED = 1;
    /**
     * The upload listener in FNTestDialog4399 compares the callback code against these values and
     * treats CODE_LOADING as a progress report that carries the KEY_UPLOAD_LOADING_* values.
     */
    public static final int CODE_FAILED = 0;
    public static final int CODE_CANCLE = 2;
    public static final int CODE_LOADING = 3;
    public static final int CODE_SUCCESS_SENSELESS_UNBIND = 4;  //无感未绑定
    public static final int CODE_SUCCESS_SENSELESS_BINDED = 5;  //无感已绑定

    //获取小助手功能支持列表
    public static final int CODE_4399_GET_ASSI_SUPPORT_LIST_SUCCEED = 1;
    public static final int CODE_4399_GET_ASSI_SUPPORT_LIST_FAILED = 0;


    //分享参数key:游戏分享内容体(useless in usual condition)
    public static final String PARAM_KEY_SHARE_ITEM_TITLE = "4399_param_share_item_title";
    public static final String PARAM_KEY_SHARE_ITEM_DESC = "4399_param_share_item_desc";
    public static final String PARAM_KEY_SHARE_ITEM_LINK = "4399_param_share_item_link";
    public static final String PARAM_KEY_SHARE_ITEM_IMAGE_PATH = "4399_param_share_item_image_path";
    //分享参数key:分享类型
    public static final String PARAM_KEY_SHARE_TYPE = "4399_param_share_type";
    //分享参数key:是否需要其他参数
    public static final String PARAM_KEY_SHARE_ITEM_IS_ADD_PARMS = "4399_param_share_item_is_add_params";
    //小助手的业务功能列表(SparseArray:内部数据为int和View.OnClickListener,遍历cell,同时对应id调用相应的method,如果回调成功，则不用自主调用method)
    public static final String KEY_ASSI_FUNCS = "4399_api_assi_funcs";
    //多图片上传-是否需要压缩参数
    public static final String PARAM_KEY_UPLOAD_IS_SHRINK = "4399_param_upload_is_shrink";
    //多图片上传-图片数组参数
    public static final String PARAM_KEY_UPLOAD_PICTURE = "4399_param_upload_picture";
    //多图片上传-总上传个数参数
    public static final String KEY_UPLOAD_LOADING_TOTAL_FUNCS = "4399_api_upload_loading_total_funcs";
    //多图片上传-正在上传第几张图片参数
    public static final String KEY_UPLOAD_LOADING_CURRENT_FUNCS = "4399_api_upload_loading_current_funcs";
    /**
     * Key under which loginByQRCode stores the scanned QR address as a plain string.
     */
    public static final String PARAM_KEY_QRC_URL = "4399_param_qrc_url";
    //礼包参数(serverId,玩家区服id)
    public static final String PARAM_KEY_GIFTCODE_SERVERID = "4399_param_giftcode_serverId";
    //礼包参数(roleName，角色名称)
    public static final String PARAM_KEY_GIFTCODE_ROLENAME = "4399_param_giftcode_roleName";
    //礼包参数(value，礼包兑换码)
    public static final String PARAM_KEY_GIFTCODE_VALUE = "4399_param_giftcode_value";
    public static final String PARAM_KEY_REGISTER_UID = "4399_param_register_uid";   //注册回调uid参数
    public static final String PARAM_KEY_REGISTER_USERNAME = "4399_param_register_username"; //注册回调usernane参数
     //无感相关参数
    public static final String PARAM_KEY_SENSELESS_GET_BINDINFO = "4399_param_get_bindinfo";


    public FNSpecialApi4399() {
    }

    /**
     * Builds a fresh SsjjFNParams from the ShareItem fields and the share type string, then
     * invokes API_4399Share; the outcome is reported only through listener.
     */
    public static void share(Activity activity, ShareItem converter, String shareTypeWxTimeLine, SsjjFNListener listener) {
        //新建分享参数体
        SsjjFNParams params = new SsjjFNParams();
        // A null item is replaced by an empty ShareItem, so the four content keys are still added,
        // with null values, instead of failing on field access.
        if (converter == null) {
            converter = new ShareItem();
        }

        //游戏分享内容
        params.add(FNSpecialApi4399.PARAM_KEY_SHARE_ITEM_TITLE, converter.title);
        params.add(FNSpecialApi4399.PARAM_KEY_SHARE_ITEM_DESC, converter.desc);
        params.add(FNSpecialApi4399.PARAM_KEY_SHARE_ITEM_LINK, converter.link);
        params.add(FNSpecialApi4399.PARAM_KEY_SHARE_ITEM_IMAGE_PATH, converter.imgUrl);
        //分享方式(微信朋友：FNSpecialApi4399.ShareItem.TYPE_WX_FRIEND)
        // 微信朋友圈：FNSpecialApi4399.ShareItem.TYPE_WX_TIME_LINE)
        params.add(FNSpecialApi4399.PARAM_KEY_SHARE_TYPE, shareTypeWxTimeLine);
        //特殊参数，普通接入不需要
        params.add(FNSpecialApi4399.PARAM_KEY_SHARE_ITEM_IS_ADD_PARMS, "");

        //调用分享
        SsjjFNSpecial.getInstance().invoke(activity, FNSpecialApi4399.API_4399Share, params, listener);
    }

    /**
     * The picture travels as an Object, and FNTestDialog4399 passes a file path string; progress,
     * success, failure and cancel all come back through listener.
     */
    public static void uploadPicture(Activity activity, Object picture, boolean shrink, SsjjFNListener listener) {
        //组装参数，1.需要上传的图片；2.是否需要压缩
        SsjjFNParams uploadParam = new SsjjFNParams();
        // addObj keeps the values as objects, so shrink is stored autoboxed as a Boolean and not
        // as text.
        uploadParam.addObj(FNSpecialApi4399.PARAM_KEY_UPLOAD_PICTURE, picture);
        uploadParam.addObj(FNSpecialApi4399.PARAM_KEY_UPLOAD_IS_SHRINK, shrink);
        //通过SsjjFNSpecial.getInstance().invoke方法调用方法
        SsjjFNSpecial.getInstance().invoke(activity, FNSpecialApi4399.API_4399UploadPictureFunc, uploadParam, listener);
    }

    /**
     * This is the first step of the scan login; FNTestDialog4399 calls confirmQRCodeLogin only
     * after this listener reports CODE_SUCCEED.
     */
    public static void loginByQRCode(Activity activity, String qrcUrl, SsjjFNListener listener) {
        SsjjFNParams ssjjFNParams = new SsjjFNParams();
        ssjjFNParams.add(FNSpecialApi4399.PARAM_KEY_QRC_URL, qrcUrl);
        SsjjFNSpecial.getInstance().invoke(activity, FNSpecialApi4399.API_4399LoginByQRCodeFunc, ssjjFNParams, listener);
    }

    public static void confirmQRCodeLogin(Activity activity, SsjjFNListener listener) {
        // The confirm step sends no parameters and relies on the scan started by loginByQRCode.
        SsjjFNSpecial.getInstance().invoke(activity, FNSpecialApi4399.API_4399ConfirmQRCodeLoginFunc, null, listener);
    }

    public static void getAssiSupportFuncs(Activity activity, SsjjFNListener listener) {
        // This uses the API_4399CheckAssiSupportFunc name; on success FNTestDialog4399 reads a
        // SparseArray under KEY_ASSI_FUNCS that maps AssiFunc ids to View.OnClickListener values.
        SsjjFNSpecial.getInstance().invoke(activity, FNSpecialApi4399.API_4399CheckAssiSupportFunc, null, listener);
    }

    public static void showSenselessAccountSet(Activity activity) {
        // A null listener is passed, so the caller gets no callback from this operation.
        SsjjFNSpecial.getInstance().invoke(activity,API_4399SenselessAccountSetFunc,null,null);
    }

    public static void getSenselessBindInfo(Activity activity,SsjjFNListener listener){
        SsjjFNSpecial.getInstance().invoke(activity,API_4399SenselessGetBindInfo,null,listener);
    }

    private void doForFuncList(Object o) {
        SparseArray funcSa = null;
        if (o instanceof SparseArray) {
            funcSa = (SparseArray) o;
        } else {
            return;
        }
        if (funcSa != null && funcSa.size() > 0) {
            View.OnClickListener listener = (View.OnClickListener) funcSa.get(FNSpecialApi4399.AssiFunc.SHARE_GAME);
        }
    }

    /**
     * 小助手插件功能<br>
     * 具体api支持，需要以小助手实际调用回调中为准
     */
    public static class AssiFunc {
        //分享游戏(ShareItem:分享内容体)
        public static final int SHARE_GAME = 1001;
        //微信分享(单图，默认分享到微信朋友圈)
        public static final int SHARE_IMG = 1002;
        //通知
        public static final int NOTICE = 2001;
        //图片
        public static final int SHOW_PIC = 2002;
        //客服（玩家反馈、视频相关）
        public static final int SHOW_OCS = 2003;
        //隐藏小助手
        public static final int MENU_HIDE = 4001;
        //圈子
        public static final int SHOW_SOCIETY = 5001;

        /**
         * Ids in a support list that match none of these constants still get a label, because
         * getNameById falls back to its default text.
         */
        public static final int WEB_USER = 3001; //个人中心
        public static final int WEB_BBS = 3002; //论坛
        public static final int WEB_CHARGE = 3003; //充值
        public static final int WEB_HOME = 3004; //官网
        public static final int WEB_ACTIVITY = 3005; //活动
        public static final int WEB_GIFT = 3006; //游戏礼包

        /**
         * A switch over every AssiFunc constant picks the label; for example getNameById(3003)
         * matches WEB_CHARGE and returns "充值", while getNameById(9999) matches no case and returns
         * the initial text.
         */
        public static String getNameById(int key) {
            // This default survives only when no case matches, so an unknown id yields this label
            // and never null.
            String msg = "新东西?";
            switch (key) {
                case SHARE_GAME:
                    msg = "分享游戏";
                    break;
                case SHARE_IMG:
                    msg = "分享图片";
                    break;
                case NOTICE:
                    msg = "通知";
                    break;
                case SHOW_PIC:
                    msg = "图片";
                    break;
                case SHOW_OCS:
                    msg = "客服";
                    break;
                case MENU_HIDE:
                    msg = "隐藏";
                    break;
                case SHOW_SOCIETY:
                    msg = "圈子";
                    break;
                case WEB_USER:
                    msg = "个人中心";
                    break;
                case WEB_BBS:
                    msg = "论坛";
                    break;
                case WEB_CHARGE:
                    msg = "充值";
                    break;
                case WEB_HOME:
                    msg = "官网";
                    break;
                case WEB_ACTIVITY:
                    msg = "活动";
                    break;
                case WEB_GIFT:
                    msg = "礼包";
                    break;
            }
            return msg;
        }
    }

    public static class ShareItem {

        /**
         * These are package-private values meant for the shareTypeWxTimeLine argument of share;
         * share passes that argument through unchecked.
         */
        final static String TYPE_WX_FRIEND = "wechat_friend";
        final static String TYPE_WX_TIME_LINE = "wechat_time_line";

        /**
         * All four fields are public, mutable and null until set, and share copies them into the
         * params as they are.
         */
        public String title;
        public String desc;
        public String link;
        public String imgUrl;

        public ShareItem() {

        }

        public ShareItem(String title, String desc, String link, String imgUrl) {
            this.title = title;
            this.desc = desc;
            this.link = link;
            this.imgUrl = imgUrl;
        }
    }
}
