package com.welvaren.net;

import java.util.Map;

/**
 * Receives the anti-addiction events; returning true lets the SDK go on with its own handling.
 */
public interface WelvarenChenMiListener {

    boolean onChenMiCallback(int code, String state, Map data);
}
