package com.welvaren.sdk.base.util;

import java.nio.charset.Charset;

/**
 * Charset helpers of the IO utilities.
 */
public class CharsetNames {

    /** The charset itself, or the platform default for null. */
    public static Charset toCharset(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }
}
