package com.welvaren.net;

import android.os.Bundle;

/**
 * The result of an SDK dialog or call: completed with values, cancelled, or failed.
 */
public interface WelvarenDialogListener {

    void onComplete(Bundle values);

    void onWelvarenException(WelvarenException e);

    void onError(DialogError e);

    void onCancel();
}
