/*
 * Called on the main thread from the agreement dialog's only button, which cannot be cancelled.
 */
package com.eltator.game.sdk;

/**
 * Told when the user accepts the SDK's user agreement.
 */
public interface TwSDKAgreementCallBack {
    void onAccept();
}
