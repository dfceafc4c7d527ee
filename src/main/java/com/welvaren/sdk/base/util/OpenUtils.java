package com.welvaren.sdk.base.util;

import android.os.Bundle;

/**
 * Parameters of the SDK's page URLs.
 */
public class OpenUtils {

    /** Query and fragment parameters of the URL, see {@link ErrorMessages#parseUrlParams(String)}. */
    public static Bundle parseUrl(String url) {
        return ErrorMessages.parseUrlParams(url);
    }
}
