package com.welvaren.net;

import java.util.Map;

/**
 * Receives the real-name (identity check) state of the player.
 */
public interface WelvarenRealNameLister {

    void onRealNameCallback(int state, String message, Map data);
}
