/*
 * Base holder keeping the Context given at construction and an untyped data object that starts out
 * null.
 */
package com.lanvelor.common.realname.dialog;

import android.content.Context;

public abstract class BaseHolder {
    protected Context context = null;
    protected Object data = null;

    public BaseHolder(Context context) {
        this.context = context;
    }
}
