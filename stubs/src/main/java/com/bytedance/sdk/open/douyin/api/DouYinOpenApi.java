// Stand-in for the Douyin open SDK (a sign-in service that can't be had here): asks the Douyin
// app for authorization and reads its answer from the intent that reaches the entry activity.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public interface DouYinOpenApi {
    boolean authorize(Authorization.Request request);

    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
