/*
 * Robolectric tests that drive AppActivity and SdkManager end to end against a local SdkServer,
 * reached through TwHttpUtils' base-url property. Each test starts with a fresh server, no
 * session, and the launched activity with its first dialog accepted. What the game's scripts would
 * receive is read from ShadowLog entries under the Cocos2dxJavascriptJavaBridge tag, and what the
 * server got is read through Calls.sent. Every wait goes through Calls.waitUntil, which turns the
 * main looper while replies arrive from other threads.
 */
package com.cyvoro.qmzg2h5jsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.gamesdk.Calls;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.stub.SdkServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private SdkServer server;
    private AppActivity activity;

    @Before
    public void startGame() throws Exception {
        server = SdkServer.start(0);
        // Every request url resolves to this server instead of the host written in the code.
        System.setProperty(TwHttpUtils.API_BASE_PROPERTY, server.baseUrl());
        // Clears any session a previous test left in the static field; otherwise postV2 would
        // attach its session id to the first requests.
        TwBaseInfo.gSessionObj = null;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Every test begins past the dialog shown on launch; GameStart does the same before init.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps the base from reaching other test classes that run in the
        // same JVM.
        System.clearProperty(TwHttpUtils.API_BASE_PROPERTY);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Matches by prefix in the order entries were logged, so a count includes every matching
     * script logged so far in the test.
     */
    private static List<String> scripts(String prefix) {
        List<String> found = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            if (item.msg.startsWith(prefix)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    /**
     * Returns every match once at least count exist, which can be more than count.
     */
    private static List<String> waitForScripts(final String prefix, final int count) {
        Calls.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scripts(prefix).size() >= count;
            }
        });
        return scripts(prefix);
    }

    /** Waits for the count-th script that starts with prefix and hands back its quoted argument. */
    private static String script(String prefix, int count) {
        String js = waitForScripts(prefix, count).get(count - 1);
        // Drops the prefix with the two characters after it and the last two characters, so a
        // script of the form prefix('arg') yields arg. A script shorter than the prefix plus four
        // characters throws.
        return js.substring(prefix.length() + 2, js.length() - 2);
    }

    private List<Map<String, String>> sent(String path, int count) {
        return Calls.sent(server, path, count);
    }

    private int launchViews() {
        // Counts only ImageViews that are direct children of the decor view; the tests treat each
        // one as a launch view.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            count += decor.getChildAt(i) instanceof ImageView ? 1 : 0;
        }
        return count;
    }

    private void init() {
        SdkManager.init();
        // init counts as done once setPhoneMemory is logged; by then the tests also expect
        // MayiInitCallback to be logged.
        waitForScripts("window.setPhoneMemory(", 1);
    }

    private AlertDialog login(String name, String password) {
        // The form shows asynchronously, so the latest dialog is read only once it reports
        // isShowing.
        SdkManager.login();
        Calls.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog().isShowing();
            }
        });
        AlertDialog dialog = latestDialog();
        // Child order is relied on: 0 and 1 are the name and password fields, and the tests read
        // child 2 as the message line.
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(password);
        // Returns right after the click; callers wait for MayiLoginCallback or for the message
        // text, since the reply comes later.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void startAndInitTellTheScriptsAndRemoveTheLaunchView() {
        // One launch view before init and none after it.
        assertEquals(1, launchViews());
        init();
        assertEquals(1, scripts("window.MayiInitCallback()").size());
        // The memory value must be digits only, with no sign, quotes or spaces.
        assertTrue(scripts("window.setPhoneMemory(").get(0).matches("window\\.setPhoneMemory\\(\\d+\\)"));
        assertEquals(0, launchViews());
        assertEquals("123", SdkManager.GetPid());
        assertEquals("100000123", SdkManager.GetChannel());

        // GetAgreement must open a new dialog rather than show the accepted one again.
        AlertDialog accepted = latestDialog();
        SdkManager.GetAgreement();
        assertNotSame(accepted, latestDialog());
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void loginThroughTheDialogReachesTheScriptsAndAWrongPasswordKeepsTheDialog() throws Exception {
        init();
        AlertDialog dialog = login("hero", "pw1");
        // The callback's uid and token must equal those in TwBaseInfo.gSessionObj, so a single
        // login both reached the scripts and set the session.
        JSONObject json = new JSONObject(script("window.MayiLoginCallback", 1));
        assertTrue(json.getBoolean("result"));
        assertEquals(TwBaseInfo.gSessionObj.getUid() + "", json.getString("uid"));
        assertEquals(TwBaseInfo.gSessionObj.getToken(), json.getString("token"));
        assertEquals("123", json.getString("channelId"));
        assertFalse(dialog.isShowing());

        final AlertDialog again = login("hero", "wrong");
        // The dialog stays open after a wrong password, and its third child shows the server's
        // message. The wait on non-empty text keeps the check from running before the reply
        // arrives.
        final TextView message = (TextView) ((LinearLayout) shadowOf(again).getView()).getChildAt(2);
        Calls.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.getText().length() > 0;
            }
        });
        assertEquals("密码错误", message.getText().toString());
        assertTrue(again.isShowing());
    }

    @Test
    public void payIsUnpaidUnlessTheServerSaysPaidAndAnOrderWithoutMoneySendsNothing() throws Exception {
        // The server starts with paid off, so the first order must come back with status false and
        // operate 2. The order sent carries money as price, orderId as order_id and goodsId as
        // product_id.
        SdkManager.pay("{\"money\":6,\"goodsId\":1001,\"orderId\":\"o1\",\"roleId\":\"r1\"}");
        JSONObject unpaid = new JSONObject(script("window.MayiPayCallback", 1));
        assertFalse(unpaid.getBoolean("status"));
        assertEquals(2, unpaid.getJSONObject("info").getInt("operate"));
        Map<String, String> order = sent("/v2022/order/pay", 1).get(0);
        assertEquals("6", order.get("price"));
        assertEquals("o1", order.get("order_id"));
        assertEquals("1001", order.get("product_id"));

        // From here the server reports paid, so the second callback must have status true.
        server.setPaid(true);
        SdkManager.pay("{\"money\":6,\"goodsId\":1001,\"orderId\":\"o2\"}");
        assertTrue(new JSONObject(script("window.MayiPayCallback", 2)).getBoolean("status"));

        // An order without money must send nothing: after the looper idles, the pay path still
        // holds just the two earlier orders.
        SdkManager.pay("{\"goodsId\":1001,\"orderId\":\"o3\"}");
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, sent("/v2022/order/pay", 2).size());
    }

    @Test
    public void unregisterEndsTheAccountAndLogoutTellsTheScripts() {
        login("hero", "pw1");
        script("window.MayiLoginCallback", 1);
        // The session id is read before UnregisterAccount so the request can be compared with the
        // session the call ran under.
        String session = TwBaseInfo.gSessionObj.getSessionid();
        SdkManager.UnregisterAccount();
        Map<String, String> cancel = sent("/v2022/user/cancel_submit", 1).get(0);
        // The login name is what goes out as uid.
        assertEquals("hero", cancel.get("uid"));
        assertEquals(session, cancel.get("sessionid"));

        // A second login gives logout a session to end.
        login("hero2", "pw1");
        script("window.MayiLoginCallback", 2);
        int launchViews = launchViews();
        SdkManager.logout();
        // The argument with every "true" removed must be empty: "true" passes and "false" fails.
        assertEquals("", script("window.SwitchAccountCallBack", 1).replace("true", ""));
        assertEquals(null, TwBaseInfo.gSessionObj);
        // Logout brings one launch view back.
        assertEquals(launchViews + 1, launchViews());
    }

    @Test
    public void reportsReachTheLogHost() {
        SdkManager.ReportCreateRole("{\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":3}");
        SdkManager.ReportExitGame("{\"serverId\":\"s1\",\"roleId\":\"r1\",\"onlineTime\":3600}");
        // Both reports go to user_game_log and can arrive in either order. The create report is
        // the one with data_type 2, and the exit report is the other.
        List<Map<String, String>> reports = sent("/v2022/user_game_log", 2);
        Map<String, String> create = reports.get(0).get("data_type").equals("2") ? reports.get(0) : reports.get(1);
        Map<String, String> exit = create == reports.get(0) ? reports.get(1) : reports.get(0);
        assertEquals("一区", create.get("server_name"));
        assertEquals("hero", create.get("role_name"));
        assertEquals("3", create.get("role_level"));
        assertEquals("5", exit.get("data_type"));
        assertEquals("r1", exit.get("role_id"));
        // The exit report's onlineTime arrives as the string game_duration inside
        // additional_parameters.
        assertEquals("{\"game_duration\":\"3600\"}", exit.get("additional_parameters"));
    }

    @Test
    public void keysAndSdkCallsReachTheScriptsAndTheExitDialog() throws Exception {
        // A released back key reaches the scripts as keyCode 6.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("{ \"keyCode\":6 }", script("window.OnPressedSystemNativationKey", 1));

        // A first argument of 0 must come out as status true, with the second argument passed
        // through as operate.
        SdkManager.AdShowCallBack(0, 3);
        JSONObject ad = new JSONObject(script("window.ShowAdCallBack", 1));
        assertTrue(ad.getBoolean("status"));
        assertEquals(3, ad.getInt("operate"));

        SdkManager.SDKExit();
        shadowOf(activity.getMainLooper()).idle();
        // The exit dialog's negative button must leave the activity running.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // After a back key down, the latest dialog's positive button must finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        ActivityController<AppActivity> notRoot = Robolectric.buildActivity(AppActivity.class);
        // Marked before setup, so the activity is never the task root; a released back key must
        // then be consumed, with dispatchKeyEvent returning true.
        shadowOf(notRoot.get()).setIsTaskRoot(false);
        assertTrue(notRoot.setup().get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void faultVersionsFetchWritesTheDefaultWhenTheStatusHostCannotBeReached() {
        // The status host is never reached in tests, so within waitUntil's 15 seconds the activity
        // must write the one-version default list to vers.txt in its files directory.
        final File vers = new File(activity.getFilesDir(), "vers.txt");
        Calls.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return vers.exists() && new String(Files.readAllBytes(vers.toPath()), StandardCharsets.UTF_8).equals("[\"1.0.0\"]");
            }
        });
    }
}
