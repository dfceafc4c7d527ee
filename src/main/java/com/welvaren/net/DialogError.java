package com.welvaren.net;

/**
 * A dialog of the SDK that could not show or load its page.
 */
public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
