/*
 * Gives every reply type that extends it a read-only error code and message, which stay 0 and null
 * until set.
 */
package com.eltator.gamesdk.net.model;

/**
 * The fields every reply of the SDK's servers carries: 0 is success, any other code comes with a
 * message.
 */
public class BaseDataV2 {
    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
