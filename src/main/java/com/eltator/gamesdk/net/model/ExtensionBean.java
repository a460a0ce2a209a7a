/*
 * Holds one message string and, unlike the replies, has no error fields.
 */
package com.eltator.gamesdk.net.model;

/**
 * An extension message from the SDK to the game.
 */
public class ExtensionBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
