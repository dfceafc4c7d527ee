package com.welvaren.sdk;

/**
 * The parameters of an SDK page URL; the same as {@link RequestParams}.
 */
public class SdkRequestParams extends RequestParams {
}
