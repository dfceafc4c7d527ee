/*
 * Adds a scan-plugin test panel with one button that opens the QR scanner through FNSDK. The
 * handler reads the login flag from GlobalEnv, sends a callbackInfo parameter, and traces the scan
 * outcome according to the code it gets back.
 */
package com.lanvelor.fnsdk.demo.test;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.lanvelor.fnsdk.demo.FNSDK;
import com.lanvelor.fnsdk.demo.GlobalEnv;
import com.lanvelor.fnsdk.demo.ui.TestGroup;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

/**
 * 扫码插件
 */
public class TestTool_QRScan extends TestGroup {

    /**
     * 构造函数
     */
    public  TestTool_QRScan() {
        setBindClass("com.lanvelor.fnsdk.tool.fnscan.FNToolAdapter");
    }

    @Override
    public void onLoadUI(LinearLayout layout) {

        // 接口
        addDivLine("扫码插件特殊接口");
        addButton("打开扫码", "test_openQRScan");

    }

    /**
     * 打开扫码登录
     */
    private void test_openQRScan() {
        // Only the exact string "true" counts as logged in; a null, empty or any other value shows
        // the toast.
        String isLogin = GlobalEnv.get("hasLogin");
        if (TextUtils.isEmpty(isLogin) || !isLogin.equals("true")) {
            toast("请先登录成功后，再进行扫码登录");
            return;
        }
        String methodName = "openQRScan";
        // When the method is unsupported, the handler returns silently with no toast or trace.
        if (FNSDK.isSupport(methodName)) {
            FNParam param = new FNParam();
            param.put("callbackInfo", "xxxxxxx");
            FNSDK.invoke(methodName, param, new FNBack() {
                @Override
                public void onBack(int code, String message, FNParam params) {
                    // Codes 1, -1 and -2 map to success, failure and cancel; any other code is
                    // ignored and leaves no trace.
                    if (code == 1) {
                        trace("扫码成功");
                    } else if (code == -1) {
                        trace("扫码失败");
                    } else if (code == -2) {
                        trace("扫码取消");
                    }
                }
            });
        }
    }

}
