package com.lanvelor.fnsdk.core.share;

/**
 * 分享结果
 */
public interface FNShareListener {

    void onSucceed(FNShareItem item);

    void onFail(FNShareItem item, String errMsg);

    void onCancel(FNShareItem item);
}
