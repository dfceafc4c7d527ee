/*
 * Receives the three steps of a QR-code payment flow as JSON calls (order created, payment result,
 * popup closed) and forwards each to one registered QrCodePayListener. Each handler logs the raw
 * JSON, records a custom event, parses the required fields, notifies the listener if one is set,
 * then acknowledges with code 1 and "succ". Malformed JSON or a missing field throws before the
 * listener is reached, so the listener only sees complete data and the caller gets -1 with the
 * exception text instead. The listener's onError is never called from this class.
 */
package com.lanvelor.common.fromfn.web.qrcode;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;
import com.lanvelor.common.fromfn.web.base.report.ReflectEventLogger;
import com.lanvelor.common.fromfn.web.log.DebugLog;

import org.json.JSONObject;

public class FuncQrCodePay extends FNJSLib.CustomFuncWrapper {

    /**
     * Single listener slot: a later setFuncQrCodePayListener call replaces the earlier one, and
     * with null every notification is skipped while replies still go out.
     */
    private QrCodePayListener mFuncQrCodePayListener;

    public interface QrCodePayListener {
        void onError(int errorCode, String errorMsg);
        void onResult(int state, String syOrderId, String ext, String paramJson);
        void onCreateOrder(String syOrderId, String ext, String paramJson);
        void onClose(String syOrderId, String ext, String paramJson);
    }

    // =================  二维码扫码 start ======================
    public void setFuncQrCodePayListener(QrCodePayListener funcQrCodePayListener) {
        mFuncQrCodePayListener = funcQrCodePayListener;
    }

    /**
     * 创建二维码支付订单
     */
    public void qrcodePayCreateOrder(String paramJson, FNJSLib.ResultCallback resultCallback) {

        try{
            DebugLog.logDefault("qrcodePayCreateOrder paramJson: " + paramJson);
            ReflectEventLogger.getInstance().logCustomEvent(ReflectEventLogger.EventSource.SY_QRCODE_PAY,
                    ReflectEventLogger.EventType.QRC_CREATE_ORDER, "paramJson："+paramJson);
            JSONObject jsonParam = new JSONObject(paramJson);

            // getString throws when syOrderId or ext is absent, so both keys are required; the
            // whole paramJson is passed on too, so the listener can read any extra fields.
            String syOrderId = jsonParam.getString("syOrderId");
            String ext = jsonParam.getString("ext");

            if (mFuncQrCodePayListener != null) {
                mFuncQrCodePayListener.onCreateOrder(syOrderId, ext, paramJson);
            }

            // The reply is sent after the listener returns, so an exception thrown by the listener
            // turns it into -1; resultCallback may be null, in which case only the listener is
            // notified.
            if (resultCallback != null) {
                resultCallback.onResult(1, "succ", "");
            }

        }catch(Throwable e){
            e.printStackTrace();
            if (resultCallback != null) {
                resultCallback.onResult(-1, e.toString(), "");
            }
        }

    }

    /**
     * 支付结果回调方法
     */
    public void qrcodePayResult(String paramJson, FNJSLib.ResultCallback resultCallback) {

        try {
            DebugLog.logDefault("qrcodePayResult paramJson: " + paramJson);
            ReflectEventLogger.getInstance().logCustomEvent(ReflectEventLogger.EventSource.SY_QRCODE_PAY,
                    ReflectEventLogger.EventType.QRC_PAY_RESULT, "paramJson："+paramJson);
            JSONObject jsonParam = new JSONObject(paramJson);

            String syOrderId = jsonParam.getString("syOrderId");
            String ext = jsonParam.getString("ext");
            // state must be present and numeric or getInt throws; its meaning is left to the
            // listener, and ManagerPayListener closes the dialog only when it is 1.
            int state = jsonParam.getInt("state");

            if (mFuncQrCodePayListener != null) {
                mFuncQrCodePayListener.onResult(state, syOrderId, ext, paramJson);
            }

            if (resultCallback != null) {
                resultCallback.onResult(1, "succ", "");
            }

        } catch (Throwable e) {
            e.printStackTrace();
            if (resultCallback != null) {
                resultCallback.onResult(-1, e.toString(), "");
            }
        }
    }

    /**
     * 关闭二维码弹窗
     */
    public void qrcodePayClose(String paramJson, FNJSLib.ResultCallback resultCallback) {

        try {

            DebugLog.logDefault("qrcodePayClose paramJson: " + paramJson);
            ReflectEventLogger.getInstance().logCustomEvent(ReflectEventLogger.EventSource.SY_QRCODE_PAY,
                    ReflectEventLogger.EventType.QRC_CLOSE, "paramJson："+paramJson);
            JSONObject jsonParam = new JSONObject(paramJson);

            String syOrderId = jsonParam.getString("syOrderId");
            String ext = jsonParam.getString("ext");

            if (mFuncQrCodePayListener != null) {
                mFuncQrCodePayListener.onClose(syOrderId, ext, paramJson);
            }

            if (resultCallback != null) {
                resultCallback.onResult(1, "succ", "");
            }

        } catch (Throwable e) {
            e.printStackTrace();
            if (resultCallback != null) {
                resultCallback.onResult(-1, e.toString(), "");
            }
        }

    }

    // =================  二维码扫码 end ======================

}
