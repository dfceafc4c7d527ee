package com.welvaren.net;

/**
 * An SDK call that failed, with a message for the game.
 */
public class WelvarenException extends Exception {

    public WelvarenException(String message) {
        super(message);
    }
}
