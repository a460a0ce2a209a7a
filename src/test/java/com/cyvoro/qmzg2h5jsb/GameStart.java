/*
 * Launches AppActivity against a local SdkServer the way AppActivityTest does, accepts the launch
 * dialog and calls SdkManager.init. It then prints every script logged under the bridge tag, as a
 * way to watch the game's start. Nothing is asserted; only a timeout in waitUntil can fail it.
 */
package com.cyvoro.qmzg2h5jsb;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.eltator.gamesdk.Calls;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.stub.SdkServer;

import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's start (not a test): AppActivity with the server stand-in running, the agreement
 * accepted and the scripts' init call made; prints every script the engine stand-in received.
 * Run with: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        SdkServer server = SdkServer.start(0);
        // Points every request url at the local server before the activity makes its first call.
        System.setProperty(TwHttpUtils.API_BASE_PROPERTY, server.baseUrl());
        Robolectric.buildActivity(AppActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SdkManager.init();
        Calls.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two logged scripts count as the end of init; scripts logged after the wait ends
                // are not printed.
                return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).size() >= 2;
            }
        });
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            System.out.println("script: " + item.msg);
        }
        server.stop();
    }
}
