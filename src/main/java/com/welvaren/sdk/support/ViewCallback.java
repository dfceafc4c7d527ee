package com.welvaren.sdk.support;

/**
 * 页面的 presenter：页面建立它后 attach 自己，页面销毁时 detach；detach 之后的结果不再送到页面。
 */
public abstract class ViewCallback {

    protected RenderTarget view;

    public void attach(RenderTarget view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    /** 请求失败：页面还在时收起加载并显示提示。 */
    protected void showFailure(String message) {
        if (view instanceof LoadingContract) {
            ((LoadingContract) view).hideLoading();
            ((LoadingContract) view).showError(message);
        }
    }

    /** 页面的一次请求：失败交给 showFailure。 */
    protected abstract class RequestListener implements LoginSupport.ResultCallback {

        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(String message) {
            onError(message);
        }

        @Override
        public void onError(String message) {
            if (view != null) {
                showFailure(message);
            }
        }
    }
}
