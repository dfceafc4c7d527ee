package com.welvaren.common.utils.tool.phone;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SmsManager;

import java.util.regex.Pattern;

/**
 * Phone helpers: the mobile number format, whether the 4399 forum app is installed, and sending a
 * text message with a result callback.
 */
public class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final String FORUMS_ACTION = "com.m4399.gamecenter.action.FORUMS_DETAILS";
    /** The app that opens forum pages natively; the forum intent goes to it alone. */
    public static final String FORUMS_PACKAGE = "com.m4399.gamecenter";
    private static final String ACTION_SMS_SENT = "com.welvaren.sdk.SMS_SENT";

    /** An 11-digit mainland mobile number. */
    public static boolean isValid(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /** True when the app of FORUMS_PACKAGE is installed and opens forum pages natively. */
    public static boolean isSupported(Context context) {
        if (context == null) {
            return false;
        }
        return !context.getPackageManager()
                .queryIntentActivities(new Intent(FORUMS_ACTION).setPackage(FORUMS_PACKAGE), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * Sends msg to phone. The listener hears once whether the radio accepted the message; a
     * missing permission or a refused send counts as a failure.
     */
    public static void sendSms(Context context, String phone, String msg, final SendListener listener) {
        final Context app = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                app.unregisterReceiver(this);
                if (listener == null) {
                    return;
                }
                if (getResultCode() == Activity.RESULT_OK) {
                    listener.onSendSuccess();
                } else {
                    listener.onSendFail();
                }
            }
        };
        try {
            IntentFilter filter = new IntentFilter(ACTION_SMS_SENT);
            if (Build.VERSION.SDK_INT >= 33) {
                app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(receiver, filter);
            }
            Intent sent = new Intent(ACTION_SMS_SENT).setPackage(app.getPackageName());
            PendingIntent sentIntent = PendingIntent.getBroadcast(app, 0, sent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            SmsManager.getDefault().sendTextMessage(phone, null, msg, sentIntent, null);
        } catch (Exception e) {
            try {
                app.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
            if (listener != null) {
                listener.onSendFail();
            }
        }
    }

    public static abstract class SendListener {
        public abstract void onSendSuccess();

        public abstract void onSendFail();
    }
}
