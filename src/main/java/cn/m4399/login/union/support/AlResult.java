package cn.m4399.login.union.support;

import app.login.ui.ResHelper;

/**
 * Result of an SDK step: a code, whether it succeeded, a message and optional data.
 */
public class AlResult<T> {
    public static final AlResult<?> OK = new AlResult<>(0, true, "success");
    public static final AlResult<?> BAD = new AlResult<>(186, false,
            cn.m4399.login.union.R.string.m4399_network_error_server);

    private final int code;
    private final boolean success;
    private final String message;
    // A message given as a string res is looked up when it is read.
    private final int messageRes;
    private final T data;

    public AlResult(int code, boolean success, String message, T data) {
        this.code = code;
        this.success = success;
        this.message = message;
        this.messageRes = 0;
        this.data = data;
    }

    public AlResult(int code, boolean success, String message) {
        this(code, success, message, null);
    }

    public AlResult(int code, boolean success, int messageRes) {
        this.code = code;
        this.success = success;
        this.message = null;
        this.messageRes = messageRes;
        this.data = null;
    }

    /**
     * Takes code, status and message of another result, without its data.
     */
    public AlResult(AlResult<?> status) {
        this(status, null);
    }

    public AlResult(AlResult<?> status, T data) {
        this.code = status.code;
        this.success = status.success;
        this.message = status.message;
        this.messageRes = status.messageRes;
        this.data = data;
    }

    public int code() {
        return code;
    }

    public boolean success() {
        return success;
    }

    public String message() {
        if (message == null && messageRes != 0) {
            return ResHelper.getString2(messageRes);
        }
        return message;
    }

    public T data() {
        return data;
    }

    @Override
    public String toString() {
        return "AlResult{" +
                "code=" + code +
                ", success=" + success +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
