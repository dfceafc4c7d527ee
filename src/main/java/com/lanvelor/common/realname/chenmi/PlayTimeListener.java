/*
 * Events a play-time check raises: limit exceeded, outside allowed hours, and the first check's
 * verdict.
 */
package com.lanvelor.common.realname.chenmi;

public interface PlayTimeListener {
    void onOverPlayTime(boolean checkMinor, String playType, String tipText);
    void onNotInPlayTime(boolean checkMinor, String playType, String tipText);
    void onFirstCheckCanPlay(boolean canPlay);
}
