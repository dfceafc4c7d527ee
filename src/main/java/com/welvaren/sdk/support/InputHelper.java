package com.welvaren.sdk.support;

/**
 * The input line of a policy dialog: its text, whether it takes input, and who hears it.
 */
public class InputHelper {

    /** Hears the input line; the frame sets it through {@link DialogConfig#setInputListener}. */
    public interface Listener {
    }

    private Listener listener;
    private String text = "";
    private boolean enabled = true;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onDestroy() {
        listener = null;
    }
}
