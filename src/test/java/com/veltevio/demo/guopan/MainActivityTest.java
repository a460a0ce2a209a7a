/*
 * Drives MainActivity through its buttons under Robolectric. Each test checks the text the
 * activity writes to its log view, its toasts and dialogs, and the state of the SDK object from
 * GPApiFactory. Every click goes through click(), which idles the main looper so posted callbacks
 * have run before anything is read. log() idles again before returning the text.
 */
package com.veltevio.demo.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.ads.R.layout;
import com.veltevio.sdk.access.GPApiFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void startDemo() {
        // The SDK object is one static instance that outlives each activity. Without this reset, a
        // login or setPaid(true) left by one test would carry into the next.
        GPApiFactory.getGPApi().logout();
        GPApiFactory.setPaid(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String log() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.layout.ml_fragment_main_activity)).getText().toString();
    }

    private void initAndLogin() {
        // The order matters: init first, then login. A login click before init only logs a
        // refusal, as the first test shows.
        click(layout.eltator_view_login_phone);
        click(layout.eltator_web_recharge);
    }

    @Test
    public void initThenLoginShowsTheUserAndLoginBeforeInitIsRefused() {
        click(layout.eltator_web_recharge);
        // The newest message is expected at the head of the log. That is why the latest click is
        // checked with startsWith, and older lines with contains.
        assertTrue(log().startsWith("请在初始化成功后再调用登录"));
        initAndLogin();
        assertTrue(log(), log().contains("初始化回调:初始化成功"));
        assertTrue(log(), log().contains("登录回调:登录成功"));
        assertTrue(log(), log().contains("uploadPlayerInfo 100: 11111"));
        click(layout.eltator_view_login_phone_code);
        assertTrue(log(), log().startsWith("用户UIN：" + GPApiFactory.getGPApi().getLoginUin()
                + "\n用户LoginToken：" + GPApiFactory.getGPApi().getLoginToken()
                + "\n用户AccountName：" + GPApiFactory.getGPApi().getAccountName()));
        click(layout.eltator_view_login_phone);
        // Once init has succeeded, another init click is answered with a hint to log in.
        assertTrue(log().startsWith("初始化已完成，请调用登录"));
    }

    @Test
    public void buyNeedsAPriceAndIsUnpaidUnlessTheSdkSaysPaid() {
        initAndLogin();
        click(layout.eltator_view_verify_phone);
        // With an empty price field, the click gives a toast instead of a purchase.
        assertEquals("请输入购买金额", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.layout.ml_fragment_change_password)).setText("six");
        click(layout.eltator_view_verify_phone);
        assertEquals("请输入购买金额", ShadowToast.getTextOfLatestToast());
        assertFalse(log().contains("buy "));

        ((EditText) activity.findViewById(R.layout.ml_fragment_change_password)).setText("6");
        click(layout.eltator_view_verify_phone);
        assertTrue(log(), log().contains("支付回调:用户取消"));
        assertTrue(log(), log().contains("buy 1999 x1 for 6.0: 4"));
        GPApiFactory.setPaid(true);
        click(layout.eltator_view_verify_phone);
        assertTrue(log(), log().contains("支付回调:购买成功"));
    }

    @Test
    public void certNeedsALoginThenOpensAndQueries() {
        click(layout.eltator_view_phone_one_login);
        // Querying the identity check before any login is refused.
        assertTrue(log().startsWith("请先登录"));
        initAndLogin();
        click(layout.eltator_view_pay);
        assertTrue(log(), log().contains("实名认证成功"));
        click(layout.eltator_view_phone_one_login);
        assertTrue(log(), log().contains("查询实名认证成功，是否实名true,年龄：18"));
    }

    @Test
    public void switchesChangeTheirLabelsAndWdjModeSkipsLogin() {
        Button server = (Button) activity.findViewById(layout.eltator_view_reset_password_phone_verify);
        // The starting server is not fixed here. So the test only checks that the label changed,
        // and the pattern accepts either the test-server state or the live-server state.
        String before = server.getText().toString();
        click(layout.eltator_view_reset_password_phone_verify);
        assertFalse(before.equals(server.getText().toString()));
        assertTrue(server.getText().toString().matches("切换正式测试服\\(当前(测服|正服)\\)"));

        click(layout.eltator_view_reset_password);
        assertEquals("豌豆荚模式", ((Button) activity.findViewById(layout.eltator_view_reset_password)).getText().toString());
        initAndLogin();
        assertFalse(GPApiFactory.getGPApi().isLogin());
    }

    @Test
    public void uploadAndLogoutReachTheLog() {
        initAndLogin();
        click(layout.eltator_view_login_account);
        assertTrue(log(), log().contains("uploadPlayerInfo 101: 1234567"));
        assertTrue(log(), log().contains("createPlayerInfo 102: 1234567"));
        assertTrue(log(), log().contains("上报角色信息"));
        click(layout.eltator_view_reset_password_account_verify);
        assertTrue(log(), log().contains("通知游戏登出成功，游戏接下来调起登录"));
        assertFalse(GPApiFactory.getGPApi().isLogin());
    }

    @Test
    public void initBroadcastMarksInitDoneAndLogsIn() {
        // This sends the broadcast the activity listens for, with result 0. The activity treats it
        // as a successful init and follows it with a login. The receiver runs only when the looper
        // idles, which log() does before isLogin is checked.
        activity.sendBroadcast(new Intent("GP_SDK_INIT_ACTION").putExtra("GP_SDK_INIT_RESULT", 0));
        assertTrue(log(), log().contains("初始化回调:初始化成功"));
        assertTrue(GPApiFactory.getGPApi().isLogin());
    }

    @Test
    public void backOpensTheExitDialogWhoseCloseButtonAnswers7() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(log(), log().startsWith("退出回调:调用关闭退出弹框"));
        // Result 7 closes only the dialog; the activity keeps running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void retryInitStopsAfterThreeTries() {
        // The test expects the first three calls to log numbered retries and the fourth to give up
        // with a toast. The loop count must therefore stay one above the retry limit.
        for (int i = 0; i < 4; i++) {
            activity.retryInit();
        }
        assertTrue(log(), log().contains("初始化失败，请检查网络"));
        assertTrue(log(), log().contains("初始化失败，进行第3次初始化重试"));
        assertEquals("初始化失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
