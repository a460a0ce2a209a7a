/*
 * TwAPI keeps the instance passed to the latest initSDK and calls login, pay, logout and deletion
 * results on it without a null check. initSDK must therefore run before those calls.
 */
package com.eltator.game.sdk;

import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;

/**
 * The game's callback for the SDK's results, each delivered on the main thread.
 */
public interface TwSDKCallBack {

    /** 1 when the SDK is ready, 0 when its init failed. */
    void onInitResult(int resultCode);

    /**
     * Gets a TwUser built from the login reply's uid and token, after the session is already
     * stored.
     */
    void onLoginResult(TwUser user);

    /** 10 when the order is paid, 11 when it is not. */
    void onPayResult(int resultCode);

    /** 1 when the server ended the session, 0 when it refused. */
    void onLogoutResult(int resultCode);

    void onDeleteAccountResult(boolean boo);

    /**
     * true when the player confirms, just before the activity finishes; false on cancel.
     */
    void onExitResult(boolean b);

    void onExtension(ExtensionBean extensionBean);
}
