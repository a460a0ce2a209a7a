/*
 * Demo screen that drives a game SDK from buttons: one click listener maps each view id to an SDK
 * call for init, login, session info, payment, real-name certification, role reporting, logout, a
 * mode toggle and a test/production server switch. Results come back through the observer fields
 * for init, login, pay and exit, and become lines in an on-screen log through writeLog, which
 * posts to the UI thread and puts the newest entry on top. The expected order is init, then login,
 * then the rest: mIsInitSuc gates login, and isLogin() gates certification. A broadcast lets init
 * finish externally in Wdj mode, and a second broadcast feeds SDK log text into the same view.
 */
package com.veltevio.demo.guopan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltevio.sdk.access.Callback;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPOpenCertWindowResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPQueryCertInfo;
import com.veltevio.sdk.access.GPQueryCertResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.config.CheckList;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.config.Urls;

public class MainActivity extends Activity {
    String TAG = "MainActivity";
    /**
     * Set only inside the getGPApiForMarshmellow callback in onCreate, so it is null until that
     * callback runs; the click handlers do not read it and call GPApiFactory.getGPApi() instead.
     */
    private IGPApi mApi;

    /**
     * The login button, kept so the init broadcast can trigger a login click from code.
     */
    View mGoToLogin;
    /**
     * Set to true only when an init result of 0 arrives, either through mInitObsv or through
     * wdjMessageReceiver, and never cleared; it gates login and stops a second init.
     */
    private boolean mIsInitSuc = false;
    /**
     * Toggled by the mode button; while true, the init, login and logout buttons skip their SDK
     * calls.
     */
    private boolean mIsWdjMode = false;

    private LogBroadcastReceiver mLogBroadcastReceiver;
    /**
     * writeLog keeps mLogStr newest first and counts every call in mLogCount; the count only
     * grows, so once it passes this limit every later call trims one line.
     */
    private static final int MAX_LOG_COUNT = 30;
    private int mLogCount = 0;
    private String mLogStr = "";

    TextView mTvLog;
    /**
     * Shared by every button wired in onCreate; each case either calls the SDK or writes a hint to
     * the log when a precondition such as finished init or a logged-in user is missing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.huawei.ads.R.layout.eltator_view_login_phone:
                    // Init is sent only while success is not yet recorded; in Wdj mode the click
                    // does nothing, and success can then arrive only through wdjMessageReceiver.
                    if (!mIsInitSuc) {
                        if (!mIsWdjMode) {
                            IGPApi api = GPApiFactory.getGPApi();
                            api.initSdk(MainActivity.this, Config.CP_APP_ID, Config.CP_APP_KEY, mInitObsv);
                        }
                    } else {
                        writeLog("初始化已完成，请调用登录");
                    }
                    break;
                case com.huawei.ads.R.layout.eltator_view_login_phone_code:
                    // Reads the session values straight from the SDK on each click; no login check
                    // is made, so before login the log shows whatever the SDK returns without a
                    // session.
                    writeLog("用户UIN：" + GPApiFactory.getGPApi().getLoginUin()
                                    + "\n用户LoginToken：" + GPApiFactory.getGPApi().getLoginToken()
                                    + "\n用户AccountName：" + GPApiFactory.getGPApi().getAccountName()
                    );
                    break;
                case com.huawei.ads.R.layout.eltator_web_recharge:
                    if (mIsInitSuc) {
                        if (!mIsWdjMode) {
                            GPApiFactory.getGPApi().login(MainActivity.this, mUserObsv);
                        }
                    } else {
                        writeLog("请在初始化成功后再调用登录");
                    }
                    break;
                case com.huawei.ads.R.layout.eltator_view_reset_password: //切换豌豆荚模式
                    // The button label is rewritten to name the mode now in effect, so label and
                    // flag stay in step.
                    if (mIsWdjMode) {
                        mIsWdjMode = false;
                        ((Button) findViewById(com.huawei.ads.R.layout.eltator_view_reset_password)).setText("非豌豆荚模式");
                    } else {
                        mIsWdjMode = true;
                        ((Button) findViewById(com.huawei.ads.R.layout.eltator_view_reset_password)).setText("豌豆荚模式");
                    }
                    break;
                case com.huawei.ads.R.layout.eltator_view_verify_phone:
                    invokeBuy();
                    break;
                case com.huawei.ads.R.layout.eltator_view_phone_one_login:
                    // The query needs a logged-in user; error code 0 logs the certified flag and
                    // age from info, and any other code logs a failure.
                    if (GPApiFactory.getGPApi().isLogin()) {
                        GPApiFactory.getGPApi().queryCertInfo(new IGPQueryCertInfoObsv() {
                            @Override
                            public void onQueryCertInfoFinish(GPQueryCertResult result, GPQueryCertInfo info) {
                                if (result.mErrCode == 0) {
                                    writeLog("查询实名认证成功，是否实名" + info.mHasCertified + ",年龄：" + info.mAge);
                                } else {
                                    writeLog("查询实名认证失败");
                                }
                            }
                        });
                    } else {
                        writeLog("请先登录");
                    }
                    break;
                case com.huawei.ads.R.layout.eltator_view_pay:
                    // Returning here has the same effect as breaking, because nothing follows the
                    // switch.
                    if (!GPApiFactory.getGPApi().isLogin()) {
                        writeLog("请先登录");
                        return;
                    }
                    GPApiFactory.getGPApi().openCertWindow(new IGPOpenCertWindowObsv() {
                        @Override
                        public void onOpenCertWindowFinish(GPOpenCertWindowResult result) {
                            // Result mapping: 0 logs a failure to open the window, 1 a cancel and
                            // 2 a completed certification; any other code logs nothing.
                            switch (result.mErrCode) {
                                case 0:
                                    writeLog("打开实名认证失败");
                                    break;
                                case 1:
                                    writeLog("取消实名认证");
                                    break;
                                case 2:
                                    writeLog("实名认证成功");
                                    break;
                            }
                        }
                    });
                    break;
                case com.huawei.ads.R.layout.eltator_view_login_account: {//上报
                    // Sends four reports in this order: an upload with type 100, a create with
                    // type 102, an upload with type 102, then an upload of a second object with
                    // type 101.
                    GPSDKPlayerInfo info = new GPSDKPlayerInfo();
                    info.mType = 100;
                    info.mPlayerId = "1234567";
                    info.mPlayerNickName = "gameRoleName";
                    info.mServerId = "1";
                    info.mServerName = "1区服";
                    info.mGameLevel = "1";
                    info.mGameVipLevel = "1";
                    info.mBalance = 0.0f;
                    info.mPartyName = "";
                    GPApiFactory.getGPApi().uploadPlayerInfo(info, new IGPUploadPlayerInfoObsv() {
                        @Override
                        public void onUploadFinish(GPUploadPlayerInfoResult result) {
                            writeLog("上报角色信息");
                        }
                    });
                    info.mType = 102;
                    GPApiFactory.getGPApi().createPlayerInfo(info, new IGPUploadPlayerInfoObsv() {
                        @Override
                        public void onUploadFinish(GPUploadPlayerInfoResult result) {
                            writeLog("上报角色信息");
                        }
                    });
                    info.mType = 102;
                    GPApiFactory.getGPApi().uploadPlayerInfo(info, new IGPUploadPlayerInfoObsv() {
                        @Override
                        public void onUploadFinish(GPUploadPlayerInfoResult result) {
                            writeLog("上报角色信息");
                        }
                    });

                    // A fresh object with the same demo role values, reported with type 101.
                    GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();
                    playerInfo.mType = 101;
                    playerInfo.mPlayerId = "1234567";
                    playerInfo.mPlayerNickName = "gameRoleName";
                    playerInfo.mServerId = "1";
                    playerInfo.mServerName = "1区服";
                    playerInfo.mGameLevel = "1";
                    playerInfo.mGameVipLevel = "1";
                    playerInfo.mBalance = 0.0f;
                    playerInfo.mPartyName = "";
                    info.mType = 101;
                    GPApiFactory.getGPApi().uploadPlayerInfo(playerInfo, new IGPUploadPlayerInfoObsv() {
                        @Override
                        public void onUploadFinish(GPUploadPlayerInfoResult result) {
                            writeLog("上报角色信息");
                        }
                    });
                    break;
                }
                case com.huawei.ads.R.layout.eltator_view_reset_password_account_verify://退出登陆
                    // The logout outcome is not reported here; it reaches the game through
                    // onSdkLogout of the inner event observer set in onCreate.
                    if (!mIsWdjMode) {
                        GPApiFactory.getGPApi().logout();
                    }
                    break;
                case com.huawei.ads.R.layout.eltator_view_reset_password_phone_verify://切换测试服
                    // Flips the process-wide static flag and passes it to Urls, so later SDK
                    // requests go to the chosen server; the label is rebuilt from the flag.
                    CheckList.isTest = !CheckList.isTest;
                    Urls.setIsTestMode(CheckList.isTest);
                    ((Button) findViewById(com.huawei.ads.R.layout.eltator_view_reset_password_phone_verify)).setText("切换正式测试服(当前" + (CheckList.isTest ? "测服" : "正服") + ")");
                    break;
            }
        }
    };
    /**
     * Only code 0 sets mIsInitSuc; codes 1 to 3 only log network error, config error and update
     * needed, and other codes are ignored, so the init button still works for another attempt.
     */
    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult result) {
            Log.i(TAG, "GPSDKInitResult mInitErrCode: " + result.mInitErrCode);
            Log.i(TAG, "loginToken" + GPApiFactory.getGPApi().getLoginToken());

            // Every code is logged to Logcat before the switch, including codes that the switch
            // ignores.
            int errorResult = result.mInitErrCode;
            switch (errorResult) {
                case 0:
                    writeLog("初始化回调:初始化成功");
                    mIsInitSuc = true;
                    break;
                case 3:
                    writeLog("初始化回调:游戏需要更新");
                    break;
                case 2:
                    writeLog("初始化回调:初始化配置错误");
                    break;
                case 1:
                    writeLog("初始化回调:初始化网络错误");
                    break;
            }
        }
    };
    /**
     * Code 0 logs success and at once reports the role with type 100 through an empty callback;
     * code 1 logs failure, and other codes are ignored.
     */
    private IGPUserObsv mUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult result) {
            switch (result.mErrCode) {
                case 0:

                    writeLog("登录回调:登录成功");
                    GPSDKPlayerInfo info = new GPSDKPlayerInfo();
                    info.mType = 100;
                    info.mPlayerId = "11111";
                    info.mPlayerNickName = "gameRoleName";
                    info.mServerId = "1";
                    info.mServerName = "1区服";
                    info.mGameLevel = "1";
                    info.mGameVipLevel = "1";
                    info.mBalance = 0.0f;
                    info.mPartyName = "";

                    GPApiFactory.getGPApi().uploadPlayerInfo(info, new IGPUploadPlayerInfoObsv() {
                        @Override
                        public void onUploadFinish(GPUploadPlayerInfoResult result) {

                        }
                    });
                    break;
                case 1:
                    writeLog("登录回调:登录失败");
                    break;
            }
        }
    };

    /**
     * Code 1 means the game should quit; codes 6 and 7 only log a failed or closed exit dialog,
     * and other codes are ignored.
     */
    private IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult result) {
            int errCode = result.mResultCode;
            switch (errCode) {
                case 1:
                    writeLog("退出回调:调用退出游戏，请执行退出逻辑");
                    Log.i("IBridgeApi", "Main activity GPSDKExitResultCodeExitGame");
                    Toast.makeText(MainActivity.this, "GPSDKExitResultCodeExitGame", Toast.LENGTH_SHORT).show();
                    // Brings the home screen forward, then ends the whole process with
                    // System.exit(0); the break after it is never reached.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    System.exit(0);
                    break;
                case 6:
                    writeLog("退出回调:调用退出弹框失败");
                    break;
                case 7:
                    writeLog("退出回调:调用关闭退出弹框");
                    break;
            }
        }
    };
    private IGPPayObsv mPayObsv = new IGPPayObsv() {
        @Override
        public void onPayFinish(final GPPayResult payResult) {
            // A null result is dropped without any log line.
            if (payResult == null)
                return;

            // Moves to the UI thread because showPayResult shows Toasts, which need a thread with
            // a Looper, and this callback's thread is not fixed by this code.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPayResult(payResult);
                }
            });
        }
    };

    //支持豌豆荚模式
    private BroadcastReceiver wdjMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A result of 0 in extra GP_SDK_INIT_RESULT marks init done and clicks the login
            // button; that click goes through the listener's login case, so login is called only
            // when Wdj mode is off.
            if (intent.getAction().equalsIgnoreCase("GP_SDK_INIT_ACTION")) {
                if (intent.getExtras().getInt("GP_SDK_INIT_RESULT") == 0) {//初始化成功
                    writeLog("初始化回调:初始化成功");
                    mIsInitSuc = true;
                    mGoToLogin.performClick();
                } else {//初始化失败
                    writeLog("初始化回调:初始化失败");
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("GP_SDK_INIT_ACTION");
        registerReceiver(wdjMessageReceiver, filter);

        setContentView(com.huawei.ads.R.string.next);
        findViewById(com.huawei.ads.R.layout.eltator_web_recharge).setOnClickListener(listener);//登录
        findViewById(com.huawei.ads.R.layout.eltator_view_verify_phone).setOnClickListener(listener);//支付
        findViewById(com.huawei.ads.R.layout.eltator_view_reset_password_account_verify).setOnClickListener(listener);//退出账号
        findViewById(com.huawei.ads.R.layout.eltator_view_login_phone).setOnClickListener(listener);//初始化sdk
        findViewById(com.huawei.ads.R.layout.eltator_view_register).setOnClickListener(listener);
        findViewById(com.huawei.ads.R.layout.eltator_view_login_phone_code).setOnClickListener(listener);//uin accountName loginToken
        findViewById(com.huawei.ads.R.layout.eltator_view_login_account).setOnClickListener(listener);//上传角色信息
        findViewById(com.huawei.ads.R.layout.eltator_view_reset_password).setOnClickListener(listener);//切换登录模式
        findViewById(com.huawei.ads.R.layout.eltator_view_pay).setOnClickListener(listener);//打开实名认证
        findViewById(com.huawei.ads.R.layout.eltator_view_phone_one_login).setOnClickListener(listener);//查询实名认证
        findViewById(com.huawei.ads.R.layout.eltator_view_reset_password_phone_verify).setOnClickListener(listener);//切换测服
        Button switchServer = (Button) findViewById(com.huawei.ads.R.layout.eltator_view_reset_password_phone_verify);
        // Same label format the server switch case writes, so the first label matches the static
        // flag even if the flag was flipped earlier in the process.
        switchServer.setText("切换正式测试服(当前" + (CheckList.isTest ? "测服" : "正服") + ")");

        mGoToLogin = findViewById(com.huawei.ads.R.layout.eltator_web_recharge);
        mTvLog = (TextView) findViewById(R.layout.ml_fragment_main_activity);

        mLogBroadcastReceiver = new LogBroadcastReceiver();
        IntentFilter logFilter = new IntentFilter();
        logFilter.addAction("LOG_BROADCAST");
        // Registered on the Application context and unregistered in onDestroy.
        getApplication().registerReceiver(mLogBroadcastReceiver, logFilter);
        // The callback stores the instance, turns SDK logging on and registers an inner event
        // observer whose logout and account-switch notices only write to the log.
        GPApiFactory.getGPApiForMarshmellow(this, new Callback() {
            @Override
            public void onCallBack(IGPApi gpApi) {
                Log.i(TAG, "onCallBack: ");
                mApi = gpApi;
                mApi.setLogOpen(true);
                mApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    @Override
                    public void onSdkLogout() {
                        //退出登录成功
                        writeLog("通知游戏登出成功，游戏接下来调起登录");
                    }

                    @Override
                    public void onSdkSwitchAccount() {
                        //切换账号成功
                        writeLog("通知游戏切换账号成功");
                    }
                });

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered through the same context that registered it; Android
        // throws IllegalArgumentException for a receiver not registered on that context.
        if (wdjMessageReceiver != null) {
            unregisterReceiver(wdjMessageReceiver);
        }
        getApplication().unregisterReceiver(mLogBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request and result codes and shows a Toast; no result is passed on to the
        // SDK here.
        Log.i(TAG, "onActivityResult: 这是真的" + requestCode + ", " + resultCode);
        Toast.makeText(this, "onActivityResult", Toast.LENGTH_SHORT).show();

    }

    /**
     * Builds a payment from the input fields with demo defaults for blank ones, and sends it to
     * buy with mPayObsv as the result observer.
     */
    private void invokeBuy() {

        GPSDKGamePayment iappPayment = new GPSDKGamePayment();
        String itemNameText = ((EditText) findViewById(R.layout.ml_team_setting_fragment)).getText().toString();
        // Blank item name and description fall back to fixed demo text, so only the price must be
        // typed.
        iappPayment.mItemName = TextUtils.isEmpty(itemNameText) ? "超值福利" : itemNameText;
        String paymentDesText = ((EditText) findViewById(com.huawei.ads.R.layout.view_accept_agreement)).getText().toString();
        iappPayment.mPaymentDes = TextUtils.isEmpty(paymentDesText) ? "myName" + "购买超值钻石" : paymentDesText;
        String priceText = ((EditText) findViewById(R.layout.ml_fragment_change_password)).getText().toString();
        // The price is the only required field: blank or whitespace-only text shows a prompt and
        // aborts before any SDK call.
        if (TextUtils.isEmpty(priceText.trim())){
            show(MainActivity.this,"请输入购买金额");
            return;
        }

        try {
            // Float.valueOf tolerates surrounding whitespace, so " 6 " gives 6.0, while "6元"
            // throws and is handled below.
            iappPayment.mItemPrice = Float.valueOf(priceText);
        } catch (NumberFormatException e) {
            // A price that is not a number stops the purchase the same way.
            show(MainActivity.this,"请输入购买金额");
            return;
        }
        try {
            // An empty or non-numeric count only prints a stack trace; the purchase goes on, and
            // this method leaves mItemCount untouched.
            iappPayment.mItemCount = Integer.valueOf(((EditText) findViewById(com.huawei.ads.R.layout.tw_view_versionundate)).getText().toString());
        } catch (Exception e) {
        	e.printStackTrace();
        }
        iappPayment.mPlayerId = "11111";
        iappPayment.mPlayerNickName = "myName";
        iappPayment.mServerId = "1";
        iappPayment.mServerName = "1区服";
        iappPayment.mCurrentActivity = this;

        String serialText = ((EditText) findViewById(R.layout.ml_activity_service_issues_details)).getText().toString();
        // A blank serial defaults to the current time in milliseconds as a decimal string, so each
        // untyped purchase gets a new serial unless two fall in the same millisecond.
        iappPayment.mSerialNumber = TextUtils.isEmpty(serialText) ? System.currentTimeMillis() + "" : serialText;
        String itemIdText = ((EditText) findViewById(R.layout.ml_dialog_tczh)).getText().toString();
        // A blank item id falls back to "1999".
        iappPayment.mItemId = TextUtils.isEmpty(itemIdText)
                ? "1999"
                : itemIdText;
        iappPayment.mReserved = "reservedstring";

        Log.e(TAG, iappPayment.mReserved);
        // The result comes back through mPayObsv, which posts it to showPayResult on the UI
        // thread.
        GPApiFactory.getGPApi().buy(iappPayment, mPayObsv);
    }

    /**
     * Counts init retries for the life of the activity; it is never reset.
     */
    private int mInitCount = 0;

    /**
     * Allows three extra init attempts: calls one to three raise mInitCount to 1, 2 and 3 and send
     * initSdk again with the same observer, while the fourth call sees 3 and only reports failure.
     */
    public void retryInit() {
        if (mInitCount >= 3) {
            writeLog("初始化失败，请检查网络");
            showToast("初始化失败，请检查网络");
            return;
        }
        mInitCount++;
        writeLog("初始化失败，进行第" + mInitCount + "次初始化重试");
        showToast("初始化失败，进行第" + mInitCount + "次初始化重试");
        IGPApi api = GPApiFactory.getGPApi();
        api.initSdk(this, Config.CP_APP_ID, Config.CP_APP_KEY, mInitObsv);
    }

    //横竖屏切换时会回调
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event of Back is taken over and opens the SDK exit flow; the matching up
        // event still goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            GPApiFactory.getGPApi().exit(mExitObsv);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    private void writeLog(final String log) {
        // Posting to the UI thread lets SDK callbacks and receivers call this from any thread, and
        // keeps mLogStr, mLogCount and the TextView touched only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each entry is put in front with a trailing newline, so the text reads
                // "c\nb\na\n" after entries a, b and c.
                mLogStr = log + "\n" + mLogStr;
                mLogCount++;
                // Trimming goes by line: with 30 one-line entries the text ends in "\n", so the
                // 31st call drops only that final newline, and from the 32nd call on each call
                // drops the oldest line; an entry with several lines counts once but is trimmed
                // one line at a time.
                if (mLogCount > MAX_LOG_COUNT) {
                    int index = mLogStr.lastIndexOf("\n");
                    mLogStr = mLogStr.substring(0, index);
                }
                mTvLog.setText(mLogStr);
            }
        });
    }

    /**
     * Receives LOG_BROADCAST intents on the Application context and appends their LOG extra to the
     * on-screen log.
     */
    public class LogBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread here, so runOnUiThread runs the task at once
            // instead of queueing it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (intent.getAction().equals("LOG_BROADCAST")) {
                        // A missing LOG extra gives null, which writeLog adds to the log as the
                        // text "null".
                        String log = intent.getStringExtra("LOG");
                        writeLog(log);
                    }
                }
            });
        }
    }


    /**
     * Shows Toasts, so it must run on the UI thread, which mPayObsv ensures. Each known code
     * writes a labelled log line and a matching Toast; 0 shows "succ", and any unknown code shows
     * the result's toString().
     */
    void showPayResult(GPPayResult payResult) {
        switch (payResult.mErrCode) {
            case 0:
                writeLog("支付回调:购买成功");
                show(MainActivity.this,"succ");
                break;
            case 1000:
                writeLog("支付回调:其他错误");
                show(MainActivity.this,"其他错误");
                break;
            case 4:
                writeLog("支付回调:用户取消");
                show(MainActivity.this,"用户取消");
                break;
            case -2:
                writeLog("支付回调:参数错误");
                show(MainActivity.this,"参数错误");
                break;
            case 1:
                writeLog("支付回调:用户被限制");
                show(MainActivity.this,"用户被限制");
                break;
            case -1:
                writeLog("支付回调:无登陆");
                show(MainActivity.this,"无登陆");
                break;
            case 2:
                writeLog("支付回调:余额不足");
                show(MainActivity.this, "余额不足");
                break;
            case 3:
                writeLog("支付回调:该订单已经完成");
                show(MainActivity.this,"该订单已经完成");
                break;
            case 5:
                writeLog("支付回调:服务器错误");
                show(MainActivity.this,"服务器错误");
                break;
            case 6:
                writeLog("支付回调:后台正在轮循购买");
                show(MainActivity.this,"后台正在轮循购买");
                break;
            case 9:
                writeLog("支付回调:登录态失效");
                show(MainActivity.this,"登录态失效");
                break;

            case 7:
                writeLog("支付回调:后台购买成功");
                show(MainActivity.this,"后台购买成功");
                break;
            case 8:
                writeLog("支付回调:后台购买超时");
                show(MainActivity.this,"后台购买超时");
                break;

            default:
                writeLog("支付回调:未知错误 " + payResult.toString());
                show(MainActivity.this,"fail "+payResult.toString());
                break;
        }
    }


    /**
     * Static so it can be called with any Context; it shows a short Toast and keeps no state.
     */
    public static void show(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
