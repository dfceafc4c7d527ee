package cn.m4399.login.union.api;

import android.content.Context;

/**
 * Options of the SDK, read once by init.
 */
public class Options {
    private boolean debuggable;
    private Context appContext;

    /**
     * @param debuggable Whether the SDK logs and reports as a debug build.
     */
    public Options debuggable(boolean debuggable) {
        this.debuggable = debuggable;
        return this;
    }

    public boolean debuggable() {
        return debuggable;
    }

    /**
     * @param context The application context the SDK keeps for its whole life.
     */
    public Options appContext(Context context) {
        this.appContext = context;
        return this;
    }

    public Context appContext() {
        return appContext;
    }
}
