/*
 * Provides a dialog with three fixed buttons that drive the FNSpecialApi4399 helpers for the
 * support list, the QR login and the picture upload. Before calling the SDK, each handler checks
 * isSurportApi and silently does nothing if the operation is unsupported. Results go to a toast or
 * to the log. A successful support-list result rebuilds mLlContainer with one button per feature,
 * wired to the listener from the result. A successful QR scan opens an AlertDialog whose confirm
 * button starts the second login step.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

/**
 * The dialog is the click listener for its three fixed buttons only; buttons built from a support
 * list take their listeners from that list.
 */
public class FNTestDialog4399 extends Dialog implements View.OnClickListener {

    private static final String TAG = "FNTestDialog4399";

    private LinearLayout mLlContainer;
    private Button mBtnQRCScan;
    private Button mBtnUpload;
    private Button btnOpenZHW;
    /**
     * This field is set once from the constructor's context and serves as the Activity for SDK
     * calls, toasts, the confirm AlertDialog and the generated buttons.
     */
    private Activity mAcitivity;

    /**
     * This fixed address is passed unchanged to loginByQRCode on every scan-login click.
     */
    private String qrcUrl = "http://www.4399.cn/app-wap-qd-login4399.html?p=QRC_TOKEN_PLACEHOLDER";
    /**
     * The flag starts false and is flipped on every upload click before the support check.
     */
    private boolean isShrink;
    private String uploadPic = "/mnt/sdcard/upload4399.png";

    public FNTestDialog4399(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        mAcitivity = (Activity) context;
        // initDialog must run here because onClick and createBtnByList rely on the buttons,
        // mLlContainer and lpLl that it creates.
        initDialog(context);
    }

    private void initDialog(Context context) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.GRAY);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The scroll view's content is fixed at 200 by 200 dp, so a longer list of buttons scrolls
        // inside that area.
        ViewGroup.LayoutParams lpSv = new ViewGroup.LayoutParams(dip2px(200), dip2px(200));
        // This one LayoutParams instance is shared by every fixed button and by the buttons that
        // createBtnByList adds later.
        lpLl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpLl.gravity = Gravity.CENTER_HORIZONTAL;

        //开启小助手按钮
        btnOpenZHW = new Button(context);
        btnOpenZHW.setText("获取小助手功能支持列表");
        btnOpenZHW.setOnClickListener(this);
        linearLayout.addView(btnOpenZHW, lpLl);
        //上传图片按钮
        mBtnUpload = new Button(context);
        mBtnUpload.setText("图片上传");
        mBtnUpload.setOnClickListener(this);
        linearLayout.addView(mBtnUpload, lpLl);
        //扫码登录按钮
        mBtnQRCScan = new Button(context);
        mBtnQRCScan.setText("扫码登录");
        mBtnQRCScan.setOnClickListener(this);
        linearLayout.addView(mBtnQRCScan, lpLl);
        // The container starts empty and holds only the feature buttons from the latest
        // support-list result.
        mLlContainer = new LinearLayout(context);
        mLlContainer.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(mLlContainer, lpLl);

        scrollView.addView(linearLayout, lpSv);
        setContentView(scrollView);
        // The dialog closes on back or on a touch outside, with no cleanup of the toast or of
        // pending callbacks.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public int dip2px(int dp) {
        // Adding 0.5 before the int cast rounds positive results half-up; for example 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public int px2dip(int px) {
        // This uses the same rounding the other way; for example 5 px at density 1.5 gives 3.33 +
        // 0.5 = 3.83, so 3 dp.
        return (int) (px / getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // The buttons are matched by reference, and a click on any other view falls through every
        // branch and does nothing.
        if (btnOpenZHW == v) {
            if(!SsjjFNSpecial.getInstance().isSurportApi(FNSpecialApi4399.API_4399CheckAssiSupportFunc)){
                return ;
            }
            //获取小助手功能支持列表
            FNSpecialApi4399.getAssiSupportFuncs(mAcitivity, new SsjjFNListener() {

                @Override
                public void onCallback(int code, String msg, SsjjFNParams params) {
                    switch (code) {
                        case FNSpecialApi4399.CODE_4399_GET_ASSI_SUPPORT_LIST_SUCCEED:
                            toast(msg);
                            // The object is passed on unchecked; createBtnByList handles a missing
                            // or non-SparseArray value.
                            createBtnByList(params.getObj(FNSpecialApi4399.KEY_ASSI_FUNCS));
                            break;
                        case FNSpecialApi4399.CODE_4399_GET_ASSI_SUPPORT_LIST_FAILED:
                            toast(msg);
                            break;
                        default:
                    }
                }
            });
        } else if (mBtnQRCScan == v) {
            if(!SsjjFNSpecial.getInstance().isSurportApi(FNSpecialApi4399.API_4399LoginByQRCodeFunc)){
                return ;
            }
            // Only CODE_SUCCEED moves on to the confirm dialog, and any code other than success or
            // failure is ignored.
            FNSpecialApi4399.loginByQRCode(mAcitivity, qrcUrl, new SsjjFNListener() {
                @Override
                public void onCallback(int code, String msg, SsjjFNParams params) {
                    switch (code) {
                        case FNSpecialApi4399.CODE_SUCCEED:
                            showConfirmDialog();
                            break;
                        case FNSpecialApi4399.CODE_FAILED:
                            toast(msg);
                            break;
                        default:
                    }
                }
            });
        } else if (mBtnUpload == v) {
            // Because the toggle comes first, the first click sends true, the second false, and so
            // on, even when the API turns out to be unsupported and the click returns early.
            isShrink = !isShrink;
            if(!SsjjFNSpecial.getInstance().isSurportApi(FNSpecialApi4399.API_4399UploadPictureFunc)){
                return ;
            }
            FNSpecialApi4399.uploadPicture(mAcitivity, uploadPic, isShrink, new SsjjFNListener() {
                @Override
                public void onCallback(int code, String msg, SsjjFNParams params) {
                    switch (code) {
                        case FNSpecialApi4399.CODE_SUCCEED:
                            Log.i(TAG, "succeed: " + msg);
                            break;
                        case FNSpecialApi4399.CODE_FAILED:
                            Log.i(TAG, "failed: " + msg);
                            break;
                        case FNSpecialApi4399.CODE_CANCLE:
                            Log.i(TAG, "cancel: " + msg);
                            break;
                        case FNSpecialApi4399.CODE_LOADING:
                            // Progress arrives as strings, and msg is concatenated directly before
                            // them; for example msg "x" with current "2" and total "5" logs
                            // "loading: x2/5".
                            String totalFuncs = params.get(FNSpecialApi4399.KEY_UPLOAD_LOADING_TOTAL_FUNCS);
                            String currentFuncs = params.get(FNSpecialApi4399.KEY_UPLOAD_LOADING_CURRENT_FUNCS);
                            Log.i(TAG, "loading: " + msg + currentFuncs + "/" + totalFuncs);
                            break;
                        default:
                    }
                }
            });
        }

    }

    private LinearLayout.LayoutParams lpLl;

    /**
     * 显示扫码确认界面
     */
    protected void showConfirmDialog() {
        // If the confirm API is unsupported, no dialog appears and the scan is left unconfirmed.
        if(!SsjjFNSpecial.getInstance().isSurportApi(FNSpecialApi4399.API_4399ConfirmQRCodeLoginFunc)){
            return ;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mAcitivity);
        builder.setPositiveButton("确认登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //调用确认登录接口
                FNSpecialApi4399.confirmQRCodeLogin(mAcitivity, new SsjjFNListener() {
                    @Override
                    public void onCallback(int code, String msg, SsjjFNParams params) {
                        switch (code) {
                            case FNSpecialApi4399.CODE_SUCCEED:
                                toast("扫码登录成功");
                                break;
                            case FNSpecialApi4399.CODE_FAILED:
                                toast(msg);
                                break;
                            default:
                        }
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only dismisses the dialog; no SDK call is made, so the scan is not
                // confirmed.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private Toast mToast;

    private void toast(String msg) {
        // Cancelling the previous toast lets a new message replace it at once instead of waiting
        // in the queue behind it.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mAcitivity, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }


    protected void createBtnByList(Object o) {
        // The old buttons are cleared first, so repeated fetches replace the list instead of
        // adding to it.
        mLlContainer.removeAllViews();
        SparseArray funcSa = null;
        if (o instanceof SparseArray) {
            funcSa = (SparseArray) o;
        }
        // A null, non-SparseArray or empty result only shows "support 0" and leaves the container
        // empty.
        if (funcSa == null || funcSa.size() == 0) {
            toast("support 0");
        } else {
            int size = funcSa.size();
            for (int i = 0; i < size; i++) {
                Button child_i = new Button(mAcitivity);
                // getNameById turns each key into a label, and ids it does not know get its
                // fallback text.
                child_i.setText("" + FNSpecialApi4399.AssiFunc.getNameById(funcSa.keyAt(i)));
                // Each value must be a View.OnClickListener, or this cast throws
                // ClassCastException.
                View.OnClickListener ocl = (View.OnClickListener) funcSa.valueAt(i);
                child_i.setOnClickListener(ocl);
                mLlContainer.addView(child_i, lpLl);
            }
        }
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
}
