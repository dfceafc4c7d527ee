package com.welvaren.sdk.support;

/**
 * 由 presenter（{@link ViewCallback}）驱动的页面。
 */
public interface RenderTarget {

    void setCallback(ViewCallback callback);

    ViewCallback getCallback();

    RenderTarget asRenderer();
}
