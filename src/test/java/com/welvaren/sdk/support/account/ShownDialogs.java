package com.welvaren.sdk.support.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The dialogs on screen as a player sees them: their visible texts, a tap on a text, typing. */
public final class ShownDialogs {

    private ShownDialogs() {
    }

    /** Waits (running the main looper) until done; fails with the texts on screen. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(texts(), done.getAsBoolean());
    }

    public static String texts() {
        StringBuilder sb = new StringBuilder();
        for (TextView t : shown()) {
            sb.append(t.getText()).append('\n');
        }
        return sb.toString();
    }

    public static void click(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (TextView t : shown()) {
            if (t.getText().toString().equals(text)) {
                if (t.getParent() instanceof AdapterView) { // an item of a dialog's list
                    AdapterView<?> list = (AdapterView<?>) t.getParent();
                    int pos = list.getPositionForView(t);
                    list.performItemClick(t, pos, list.getItemIdAtPosition(pos));
                } else {
                    t.performClick();
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text + ":\n" + texts());
    }

    /** Types into the input with the hint. */
    public static void type(String hint, String text) {
        for (TextView t : shown()) {
            if (t instanceof EditText && hint.equals(String.valueOf(t.getHint()))) {
                t.setText(text);
                return;
            }
        }
        throw new AssertionError("no input " + hint);
    }

    private static List<TextView> shown() {
        List<TextView> texts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                collect(d.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View v, List<TextView> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            into.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }
}
