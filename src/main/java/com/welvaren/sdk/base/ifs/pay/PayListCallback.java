/*
 * Handles the pay type list reply for PayModelImpl.getPayListFromNet. It logs the outcome as a
 * SUCC or FAIL event, decodes a successful reply with the request's signature, and passes the
 * decoded list text or an error message to OrderCallback. The events are logged even when callback
 * is null.
 */
package com.welvaren.sdk.base.ifs.pay;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.util.RequestSigner;
import com.welvaren.sdk.base.util.RequestSigner.SignedRequest;
import com.welvaren.sdk.base.ydlog.YDEventLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

class PayListCallback extends PayModelImpl.BaseRequestCallback {

    final OrderCallback callback;
    final PayModelImpl payModel;
    final SignedRequest sr;
    final Context context;

    PayListCallback(PayModelImpl payModel, OrderCallback callback, SignedRequest sr, Context c) {
        this.payModel = payModel;
        this.callback = callback;
        this.sr = sr;
        this.context = c;
    }

    @Override
    public void onFailure(HttpException error, String msg) {

        YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY, YDEventLog.EventSub.API_PAYTYPE, "",
                YDEventLog.EventStat.FAIL, YDEventLog.formatParam("msg", msg));

        if (callback != null) {
            String errMsg = "订单信息为空\n" + msg;
            // When ErrorMessages.parseErrorCode finds a positive code, the mapped message replaces
            // the fixed prefix plus the raw msg. The failure code passed on is always 0.
            int code = ErrorMessages.parseErrorCode(msg);
            if (code > 0) {
                errMsg = ErrorMessages.getErrorMessage(context, code);
            }
            callback.onFailure(0, errMsg);

        }
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        super.onSuccess(responseInfo);

        YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY, YDEventLog.EventSub.API_PAYTYPE, "",
                YDEventLog.EventStat.SUCC, YDEventLog.formatParam("result", (String) responseInfo.result));
        if (callback != null) {
            // The reply can only be decoded with sr.signature from the signing step. An empty
            // decoded result is reported as failure code 0 rather than as success.
            String data = RequestSigner.parseResponse((String) responseInfo.result, sr.signature).data;

            Logger.print("pay list response：" + data);

            if (TextUtils.isEmpty(data)) {
                callback.onFailure(0, "充值列表为空");
            } else {
                callback.onSuccess(data);
            }
        }
    }

}
