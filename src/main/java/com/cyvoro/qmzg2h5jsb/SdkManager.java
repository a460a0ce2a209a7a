/*
 * Connects the game, which runs as script inside AppActivity, to the TwAPI SDK for login, payment,
 * reporting and account actions. Static entry points wrap their arguments in a Message and post it
 * to one SdkHandler. handleMessage either calls TwAPI or turns an SDK result into a window.*
 * script call sent through the activity's CallJs. Most SDK callbacks registered in SdkInit post
 * their results back through the same handler. The constructor sets the static instance and
 * mHandler, so it must run first. Startup completes only after both a nonzero onInitResult and
 * initCallBack have arrived.
 */
package com.cyvoro.qmzg2h5jsb;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager {
    public static final int GAME_ID = 16386;
    /**
     * Sent as appid inside the login extraData that onLoginResult builds.
     */
    public static final int APP_ID = 16386;

    public static final int MSG_Login = 1;
    public static final int MSG_LoginCallback = 2;
    public static final int MSG_Pay = 3;
    public static final int MSG_PayCallback = 4;
    public static final int MSG_ChangeAccount = 5;
    public static final int MSG_Logout = 6;
    public static final int MSG_ReportChooseServer = 10;
    public static final int MSG_ReportLoginServerBefore = 11;
    public static final int MSG_ReportLoginServer = 12;
    public static final int MSG_ReportCreateRole = 13;
    public static final int MSG_ReportRoleLevel = 14;
    public static final int MSG_ReportExitGame = 15;
    public static final int MSG_ReportVipUp = 16;
    public static final int MSG_ReportEnterGameview = 17;
    public static final int MSG_ReportEvent = 18;
    public static final int MSG_REPORT_EVENT = 24;
    public static final int MSG_ReviewGame = 21;
    public static final int MSG_JumpAPP = 22;
    public static final int MSG_SHARE = 23;
    public static final int MSG_SDKEXIT = 25;
    public static final int MSG_AdCallBack = 26;
    public static final int MSG_SERVICE = 27;
    public static final int MSG_UNREGISTER = 28;
    public static final int MSG_BIND_ACCOUNT = 29;
    public static final int MSG_BindCallBack = 30;
    public static final int MSG_USER_CENTER = 31;
    public static final int MSG_DIAN_ZAN = 32;
    public static final int MSG_OPEN_URL = 33;
    public static final int MSG_ServiceCallBack = 34;
    public static final int MSG_DianZanCallBack = 35;
    public static final int MSG_ReviewGameCallBack = 36;
    public static final int MSG_SURVERY = 37;
    public static final int MSG_PingFen = 38;
    public static final int MSG_PingFenCallBack = 39;
    public static final int MSG_ProductInfo = 40;
    public static final int MSG_SwitchAccountCallBack = 41;
    public static final int MSG_ShowAD = 42;
    public static final int MSG_ExtensionCallBack = 43;
    public static final int MSG_Authentication = 44;

    /**
     * Carried in Message.arg1 for results; a Message whose arg1 is never set holds 0, which equals
     * SUCCESS.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    public static final int SHARE_URL = 1;
    public static final int SHARE_IMG = 2;
    public static final int SHARE_VIDEO = 4;

    public static final String TAG = "cccvn";
    /**
     * Set from the SDK user ID in onLoginResult and sent as the payment user ID; it stays 0 until
     * a login result arrives.
     */
    private int userID;
    private boolean isexit = false;

    private String mPid = "0"; // 本SDK渠道号
    private String mKpid = "0"; // 公司渠道号
    private String mCpid = "0"; // 游戏渠道号
    private String mSdkType = "1"; // 本SDK类型
    /**
     * Set in onInitResult to the manifest channel ID plus 100000000; keeps its initial "0" when
     * that manifest key is absent.
     */
    private String mChannleID = "0";

    /**
     * Construction time in milliseconds; finishAllInit measures its 3-second minimum from this
     * value.
     */
    private Long mInitTime = null;
    /**
     * Returned by IsAdReady; nothing in this class ever sets it to true.
     */
    private boolean mIsAdReady = false;
    /**
     * initedJsbUpdate is set by initCallBack and initedSdk by a nonzero onInitResult; each path
     * checks the other flag, so finishAllInit runs from whichever arrives second.
     */
    private boolean initedJsbUpdate = false;
    private boolean initedSdk = false;

    private AppActivity mActivity;

    private String m_adPriority = "ad_priority";
    private String m_adReward = "ad_reward";

    /**
     * Both statics are assigned by the constructor; every static entry point dereferences one of
     * them and throws NullPointerException if no SdkManager exists yet.
     */
    public static SdkManager instance;
    private static SdkHandler mHandler;

    /**
     * Constructor
     */
    public SdkManager(AppActivity ctx, Bundle savedInstanceState) {
        // The static references are set first so that later script calls and SDK callbacks can
        // reach this object and its handler.
        instance = this;
        mInitTime = System.currentTimeMillis();
        mActivity = ctx;

        // A Handler built without a Looper binds to the constructing thread's looper, so every
        // handleMessage runs on that thread.
        mHandler = new SdkHandler(this);
        // Stored before the agreement dialog opens, because SdkInit reads it only later, inside
        // onAccept.
        this.savedInstanceState = savedInstanceState;

        TwAPI.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // SDK initialisation waits for the agreement; if onAccept never fires, initSDK is never
        // called and finishAllInit never runs.
        TwAPI.getInstance().showAgreement(mActivity, new TwSDKAgreementCallBack(){

            @Override
            public void onAccept() {
                SdkInit();
            }
        });
    }

    /**
     * 将游戏返回的数字转为2位小数
     *
     * @param pay_money
     *            游戏具体价格
     */
    static String convertDouble2FixPoint(double pay_money) {
        // The default-locale number format keeps at most two fraction digits and drops trailing
        // zeros: with HALF_UP, 1.125 becomes "1.13" and 3.0 becomes "3", and in a locale that
        // groups digits, 1234.5 prints as "1,234.5".
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);

        // 格式化baseMoney，保证为两位小数
        return numberFormat.format(pay_money);
    }

    /**
     * Set true in onLogoutResult and never reset within this class; it is public, so other classes
     * can read it.
     */
    public Boolean isChangeAccount = false;

    /**
     * Holds the manager through a WeakReference; each case calls outerClass.get() to reach
     * mActivity or userID.
     */
    static class SdkHandler extends Handler {
        WeakReference<SdkManager> outerClass;

        SdkHandler(SdkManager ctx) {
            outerClass = new WeakReference<SdkManager>(ctx);
        }

        // 已安装Facebook时打开facebookURL，否则打开browserUrl
        private void openFaceBookUrl(Context context, String facebookURL, String browserUrl) {
            try {
                context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookURL)));
            } catch (Exception e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl)));
            }
        }

        private String getFacebookDetailURL(Context context, String facebookURL) {
            return facebookURL;
        }

        private void jumpFaceBook(Context context, String facebookUrl) {
        }

        private void startFaceBookWithUrl(Context context, String appId) {
        }

        private void pullFaceBook(Context context) {
        }

        /**
         * Copies the script's JSON onto TWUserExtraData and submits it with submitExtendData. The
         * opt* getters fill in defaults for missing keys: absent numbers become 0, so a missing
         * guildId is sent as "0", and absent text becomes an empty string. A malformed jsonStr
         * throws in the JSONObject constructor, so nothing is submitted.
         */
        protected void callReport(int reportType, String jsonStr) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                TWUserExtraData data = new TWUserExtraData();
                data.setDataType(reportType);

                // Type 5 (exit game) also sends the session length: onlineTime 120 becomes
                // {"game_duration": "120"}, and a missing onlineTime gives "0". Type 6 (event)
                // also sends eventType.
                if (reportType == 5) {
                    data.setAdditionalParameters(String.format("{\"game_duration\": \"%s\"}", jsonObj.optLong("onlineTime")));
                } else if (reportType == 6) {
                    data.setEventType(jsonObj.optString("eventType"));
                }
                data.setServerID(jsonObj.optString("serverId"));
                data.setServerName(jsonObj.optString("serverName"));
                data.setRoleName(jsonObj.optString("roleName"));
                // roleLevel, guildId, guildLv and totalPayAmount are read as ints and sent as
                // strings, so {"roleLevel": 35} gives "35"; a value that can't be read as a number
                // becomes 0.
                data.setRoleLevel("" + jsonObj.optInt("roleLevel"));
                data.setRoleID(jsonObj.optString("roleId"));
                data.setMoneyNum(jsonObj.optString("gold"));
                data.setRoleCreateTime(jsonObj.optLong("roleCreateTime"));
                data.setGuildId(jsonObj.optInt("guildId")+"");
                data.setGuildName(jsonObj.optString("guildName"));
                data.setGuildLevel(jsonObj.optInt("guildLv")+"");
                data.setGuildLeader(jsonObj.optString("guildLeaderName"));
                data.setPower(jsonObj.optInt("power"));
                data.setProfessionid(jsonObj.optInt("jobId"));
                data.setProfession(jsonObj.optString("job"));
                data.setRoleGender(jsonObj.optInt("sex"));
                // jobId and job fill both the profession fields and the profession-role fields.
                data.setProfessionroleid(jsonObj.optInt("jobId"));
                data.setProfessionrolename(jsonObj.optString("job"));
                data.setVip(jsonObj.optInt("vip"));
                data.setRoleGradeDesc(jsonObj.optString("roleLvDesc"));
                data.setRoleGradeUTime(jsonObj.optLong("roleGradeUTime"));
                data.setBalance(jsonObj.optString("balance"));
                data.setTotalPayAmount(""+jsonObj.optInt("totalPayAmount"));
                data.setTotalOnlineTime(jsonObj.optLong("onlineTime"));
                TwAPI.getInstance().submitExtendData(outerClass.get().mActivity, data);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes with no case here pass through without any action. Examples are MSG_ShowAD,
            // MSG_SHARE, MSG_JumpAPP, MSG_ChangeAccount, MSG_ReportVipUp and
            // MSG_ReportLoginServer.
            switch (msg.what) {
                case MSG_Login:
                    // Opens the SDK login; the outcome returns through onLoginResult as
                    // MSG_LoginCallback.
                    TwAPI.getInstance().login(outerClass.get().mActivity);
                    break;
                case MSG_LoginCallback:
                    // msg.obj must be the LoginData built in onLoginResult. The JSON is wrapped in
                    // single quotes, so the script receives one string to parse, e.g.
                    // window.MayiLoginCallback('{"result":true,"uid":"42",...}'). channelId is
                    // read through the static instance, not outerClass.
                    LoginData loginData = (LoginData) msg.obj;
                    JSONObject loginJson = new JSONObject();
                    try {
                        loginJson.put("result", loginData.mResult);
                        loginJson.put("uid", loginData.mUid);
                        loginJson.put("token", loginData.mToken);
                        loginJson.put("extraData", loginData.extraData);
                        loginJson.put("sdkType", 1);
                        loginJson.put("channelId", instance.mPid);
                        outerClass.get().mActivity.CallJs("window.MayiLoginCallback('"
                                +loginJson.toString()+"')");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_Pay:
                    try {
                        // money and goodsId use getInt, so a missing or non-numeric value throws,
                        // the catch logs it and payV2 is not called; other fields fall back to
                        // defaults. For {"orderId":"A1","money":6,"goodsId":101} the price is 6,
                        // productId is "101", and "A1" fills both the extension and the order ID.
                        String json = (String) msg.obj;
                        JSONObject obj = new JSONObject(json);
                        TWPayParams twPayParams = new TWPayParams();
                        // userID comes from the most recent onLoginResult, or is 0 if no login has
                        // happened.
                        twPayParams.setUserId(String.valueOf(outerClass.get().userID));
                        // Quantity and coin count are fixed at 1 and 100, whatever the script
                        // sends.
                        twPayParams.setBuyNum(1);
                        twPayParams.setCoinNum(100);
                        twPayParams.setExtension(obj.optString("orderId"));
                        twPayParams.setPrice(obj.getInt("money"));
                        twPayParams.setOrderID(obj.optString("orderId"));
                        twPayParams.setProductId(""+obj.getInt("goodsId"));
                        twPayParams.setProductName(obj.optString("goods"));
                        twPayParams.setProductDesc(obj.optString("goodsDecs"));
                        twPayParams.setRoleId(obj.optString("roleId"));
                        twPayParams.setRoleLevel(obj.optInt("level"));
                        twPayParams.setRoleName(obj.optString("roleName"));
                        twPayParams.setServerId(obj.optString("serverId"));
                        twPayParams.setServerName(obj.optString("serverName"));
                        twPayParams.setVip(obj.optString("vip"));

                        TwAPI.getInstance().payV2(outerClass.get().mActivity, twPayParams);

                    } catch (JSONException e) {
                        Log.i(TAG, "支付参数异常: " + e.getMessage());
                    }
                    break;
                case MSG_PayCallback:
                    // Success sends only {"status":true}. Failure also copies msg.obj, the object
                    // built in onPayResult, under info, e.g.
                    // {"status":false,"info":{"operate":2}}.
                    JSONObject payJson = new JSONObject();
                    if (msg.arg1 == SUCCESS) {
                        try {
                            payJson.put("status", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            payJson.put("status", false);
                            payJson.put("info", msg.obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    outerClass.get().mActivity.CallJs("window.MayiPayCallback('"
                            + payJson.toString() + "')");
                    break;
                case MSG_Logout:
                    // Logs out of the SDK, then calls the activity's addViewLauch; the SDK reports
                    // back through onLogoutResult.
                    TwAPI.getInstance().logout(outerClass.get().mActivity);
                    outerClass.get().mActivity.addViewLauch();
                    break;
                case MSG_ReportChooseServer:
                    // Report types sent to the SDK: choose server 1, create role 2, enter game
                    // view 3, role level 4, exit game 5, event 6. callReport adds extra fields for
                    // types 5 and 6.
                    callReport(1, (String) msg.obj);
                    break;
                case MSG_ReportCreateRole:
                    callReport(2, (String) msg.obj);
                    break;
                case MSG_ReportRoleLevel:
                    callReport(4, (String) msg.obj);
                    break;
                case MSG_ReportExitGame:
                    callReport(5, (String) msg.obj);
                    break;
                case MSG_ReportEnterGameview:
                    callReport(3, (String) msg.obj);
                    break;
                case MSG_ReportEvent:
                    callReport(6, (String) msg.obj);
                    break;
                case MSG_SDKEXIT:
                    TwAPI.getInstance().exit(outerClass.get().mActivity);
                    break;
                case MSG_AdCallBack:
                    // arg1 carries the result and arg2 the operate code from AdShowCallBack; on
                    // failure the message reports operate 99 and drops arg2.
                    int operate = msg.arg2;
                    JSONObject adJson = new JSONObject();
                    if (msg.arg1 == SUCCESS) {
                        try {
                            adJson.put("status", true);
                            adJson.put("operate", operate);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            adJson.put("status", false);
                            adJson.put("operate", 99);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    outerClass.get().mActivity.CallJs("window.ShowAdCallBack('" +
                            adJson.toString() + "')");
                    break;
                case MSG_UNREGISTER:
                    TwAPI.getInstance().deleteAccount(outerClass.get().mActivity);
                    break;
                case MSG_BindCallBack:
                    JSONObject bindResultJson = new JSONObject();
                    try {
                        // status is true only when arg1 equals SUCCESS; a JSONException here is
                        // rethrown as an unchecked exception.
                        bindResultJson.put("status", msg.arg1 == SUCCESS);
                        outerClass.get().mActivity.CallJs("window.BindAccountCallBack('" +
                                bindResultJson.toString() + "')");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    break;

                case MSG_ReviewGameCallBack:
                    // msg.obj must be a Boolean, because it is unboxed. Unlike PingFenCallBack,
                    // the value reaches the script as a bare boolean literal.
                    if ((boolean) msg.obj) {
                        outerClass.get().mActivity.CallJs("window.ReviewGameCallBack(true)");
                    } else {
                        outerClass.get().mActivity.CallJs("window.ReviewGameCallBack(false)");
                    }
                    break;

                case MSG_PingFenCallBack:
                    // Here the boolean is passed as the quoted string 'true' or 'false'.
                    boolean ret = (boolean) msg.obj;
                    outerClass.get().mActivity.CallJs("window.PingFenCallBack('" + ret + "')");
                    break;
                case MSG_SwitchAccountCallBack:
                    // Always reports 'true'; onLogoutResult posts this message whatever the logout
                    // result code is.
                    outerClass.get().mActivity.CallJs("window.SwitchAccountCallBack('true')");
                    break;
                case MSG_ExtensionCallBack:
                    try {
                        // String.valueOf turns a null message into "null". Any exception,
                        // including a wrong type in msg.obj, is printed and no script call is
                        // made.
                        ExtensionBean bean = (ExtensionBean) msg.obj;
                        String data = bean.getMsg();
                        // Quoted as a script string, so quotes and newlines in the message stay text.
                        outerClass.get().mActivity.CallJs("window.ExtensionCallBack(" + JSONObject.quote(String.valueOf(data)) + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                break;
            case MSG_Authentication:
                // onAuthentication posts this message without setting arg1, which leaves it 0 and
                // equal to SUCCESS. It therefore reports {"status":true} through the same
                // BindAccountCallBack that binding uses.
                JSONObject bindJson = new JSONObject();
                try {
                    boolean flag = msg.arg1 == SUCCESS;
                    bindJson.put("status", flag);
                    outerClass.get().mActivity.CallJs("window.BindAccountCallBack('" +
                            bindJson.toString() + "')");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            }
        }
    }

    /**
     * The Report cases cast msg.obj back to String; handleMessage runs later on the handler's
     * thread, not inside this call.
     */
    protected void sendMessageJson(int what, String json) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = json;
        mHandler.sendMessage(msg);
    }

    /**
     * One of the two startup signals; the other is a nonzero onInitResult.
     */
    public void initCallBack() {
        initedJsbUpdate = true;
        if (initedSdk) {
            finishAllInit();
        }
    }

    public void finishAllInit() {
        Long curTime = System.currentTimeMillis();

        // 距初始化开始补足3秒，至少100毫秒
        int wait = 3000 - curTime.intValue() + mInitTime.intValue();
        if (wait < 100) {
            wait = 100;
        }

        // 绑定事件
        registerEventListeners();

        // The wait, in milliseconds, is handed to the activity's SendInitView.
        mActivity.SendInitView(wait);
    }

    /**
     * These getters read the static instance, so they return the initial field values until
     * onInitResult reads the manifest channel.
     */
    public static String GetSdkType() {
        return instance.mSdkType;
    }

    public static String GetChannel() {
        return instance.mChannleID;
    }

    public static String GetCpid() {
        return instance.mCpid;
    }

    public static String GetKpid() {
        return instance.mKpid;
    }

    public static String GetPid() {
        return instance.mPid;
    }

    public void OnPressKey(int keyCode) {
        // keyCode 4 produces window.OnPressedSystemNativationKey('{ "keyCode":4 }'), so the script
        // receives a JSON string to parse.
        String paramStr = "{ " + "\"keyCode\":" + keyCode + " }";
        String js = "window.OnPressedSystemNativationKey('" + paramStr + "')";
        mActivity.CallJs(js);
    }

    private void registerEventListeners() {
    }

    public static boolean IsAdReady() {
        return instance.mIsAdReady;
    }

    // 广告
    public static void ShowAd(String adInfo) {
        Message msg = new Message();
        msg.what = SdkManager.MSG_ShowAD;
        msg.obj = adInfo;
        mHandler.sendMessage(msg);
    }

    /**
     * state goes into arg1, where it is compared with SUCCESS, and operate into arg2; the
     * MSG_AdCallBack case turns them into window.ShowAdCallBack.
     */
    public static void AdShowCallBack(int state, int operate) {
        Message msg = new Message();
        msg.what = SdkManager.MSG_AdCallBack;
        msg.arg1 = state;
        msg.arg2 = operate;
        mHandler.sendMessage(msg);
    }

    private void testAd()
    {
        String ad_unitid = "ca-app-pub-0000000000000000/0000000000";
        ShowAd(ad_unitid);
    }

    // 跳转第三方app eg:facebook
    public static void JumpApp(String data) {
        Message msg = new Message();
        msg.what = SdkManager.MSG_JumpAPP;
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    public static void OpenActivityUrl(String data) {
        Message msg = new Message();
        msg.what = SdkManager.MSG_OPEN_URL;
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    private void testJumpApp()
    {
        String link = "https://share.example";
        String back_link = "https://share.example";
        String json = String.format("{\"type\":1, \"uri\": \"%s\", \"back_uri\": \"%s\"}", link, back_link);
        JumpApp(json);
    }

    // 分享
    public static void Share(String data) {
        Message msg = new Message();
        msg.what = SdkManager.MSG_SHARE;
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    private void testShare()
    {
        String link = "https://share.example";
        String json = String.format("{\"type\":1, \"uri\": \"%s\"}", link);
        Share(json);
    }

    // 客服
    public static void EnterGameCustomerService(String data) {
        // data is not attached to the message; only the code is posted.
        Message msg = new Message();
        msg.what = SdkManager.MSG_SERVICE;
        mHandler.sendMessage(msg);
    }

    public static void Survery() {
        Message msg = new Message();
        msg.what = SdkManager.MSG_SURVERY;
        mHandler.sendMessage(msg);
    }

    private void testSuvery()
    {
        Survery();
    }

    // 绑定
    public static void BindAccount() {
        Message msg = new Message();
        msg.what = SdkManager.MSG_BIND_ACCOUNT;
        mHandler.sendMessage(msg);
    }

    public static void UnregisterAccount() {
        Message msg = new Message();
        msg.what = SdkManager.MSG_UNREGISTER;
        mHandler.sendMessage(msg);
    }

    public static void GetProductInfo() {
        Message msg = new Message();
        msg.what = SdkManager.MSG_ProductInfo;
        mHandler.sendMessage(msg);
    }

    // 用户中心
    public static void userCenter() {
        Message msg = new Message();
        msg.what = SdkManager.MSG_USER_CENTER;
        mHandler.sendMessage(msg);
    }

    // 点赞
    public static void DianZan() {
        Message msg = new Message();
        msg.what = SdkManager.MSG_DIAN_ZAN;
        mHandler.sendMessage(msg);
    }

    // 评论
    public static void ReviewGame() {
        Message msg = new Message();
        msg.what = SdkManager.MSG_ReviewGame;
        mHandler.sendMessage(msg);
    }

    private void testReviewGame()
    {
        ReviewGame();
    }

    /**
     * Calls TwAPI directly instead of going through the handler, so it runs on the caller's
     * thread.
     */
    public static void GetAgreement() {
        TwAPI.getInstance().showAgreementDialog();
    }

    public static void PingFen() {
        Message msg = new Message();
        msg.what = SdkManager.MSG_PingFen;
        mHandler.sendMessage(msg);
    }

    public static void init() {
        // Delegates to the activity's SendInitSdk with 1; it requires the constructor to have set
        // instance.
        instance.mActivity.SendInitSdk(1);
    }

    private Bundle savedInstanceState;

    public void SdkInit() {
        // Registers one callback object with the SDK. Most callbacks post a message to mHandler.
        // onInitResult instead calls finishAllInit directly, on whatever thread the SDK uses for
        // that callback.
        TwAPI.getInstance().initSDK(mActivity, savedInstanceState, new TwSDKCallBack() {

            // Posts MSG_Authentication with arg1 left unset; user is not read.
            public void onAuthentication(TwUser user) {
                Log.v(TAG, "onAuthentication "  );
                Message msg = new Message();
                msg.what = SdkManager.MSG_Authentication;
                mHandler.sendMessage(msg);
            }

            /**
             * 返回登陆结果
             *
             * @param user
             *             用户登陆信息{@link TwUser}
             */
            @Override
            public void onLoginResult(TwUser user) {
                Log.v(TAG, "cccvnqqqqqqqqqqqqquid="+user.getUserID()+" appid="+APP_ID);
                LoginData data = new LoginData();
                data.mResult = true;
                // getUserID is cast to int. The result becomes userID for later payments and the
                // uid string, so 42 gives "42".
                int userId = (int) user.getUserID();
                userID = userId;
                data.mUid = "" + userId;
                data.mToken = user.getToken();
                // extraData repeats the user ID and token and adds appid from APP_ID; a
                // JSONException here is rethrown as an unchecked exception.
                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.put("userID", String.valueOf(userId));
                    extraJson.put("token", data.mToken);
                    extraJson.put("appid", APP_ID);
                    data.extraData = extraJson;
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                Message msg = new Message();
                msg.what = SdkManager.MSG_LoginCallback;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onPayResult(int resultCode) {

                Log.v(TAG, "onPayResult resultCode:" + resultCode);
                Message msg = new Message();
                msg.what = SdkManager.MSG_PayCallback;
                // 仅resultCode为10时视为成功
                int status = 1;
                msg.arg1 = FAIL;
                // arg1 starts as FAIL, and only PAY_SUCCESS switches it to SUCCESS, leaving
                // operate at 1. PAY_FAIL gives operate 2, code 33 gives 3, and any other code
                // gives 0. The {"operate":n} object travels in msg.obj to the MSG_PayCallback
                // case.
                switch (resultCode)
                {
                    case TwAPI.PAY_SUCCESS:
                        msg.arg1 = SUCCESS;
                        break;
                    case TwAPI.PAY_FAIL:
                        status = 2;
                        break;
                    case 33:
                        status = 3;
                        break;
                    default:
                        status = 0;
                        break;
                }
                JSONObject payJson = new JSONObject();
                try {
                    payJson.put("operate", status);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                msg.obj = payJson;

                mHandler.sendMessage(msg);
            }

            @Override
            public void onDeleteAccountResult(boolean boo) {
                Log.v(TAG, "onDeleteAccountResult resultCode:" + boo);
                //账号注销结果的回调

            }

            @Override
            public void onExitResult(boolean b) {
            }

            @Override
            public void onLogoutResult(int resultCode) {
                Log.v(TAG, "onLogoutResult resultCode:" + resultCode);
                // The flag is set and the script is told the account switched, whatever resultCode
                // is.
                isChangeAccount = true;
                mHandler.sendEmptyMessage(MSG_SwitchAccountCallBack);

            }

            @Override
            public void onInitResult(int resultCode) {
                Log.v(TAG, "onInitResult resultCode:" + resultCode);
                // Any nonzero code is treated as success. Zero takes the failure branch and leaves
                // initedSdk false, so finishAllInit is never reached from this callback.
                if (resultCode!=0) {
                    Log.i(TAG, "初始化成功");
                    initedSdk = true;
                    try {
                        Application app = mActivity.getApplication();
                        PackageManager packageManager = app.getPackageManager();
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                        // The manifest value ELTATOR_GAME_CHANNEL_ID becomes mPid as it is, and
                        // mChannleID after adding 100000000: 25 gives "25" and "100000025".
                        // Without the key, both fields keep their initial values.
                        Bundle bundle = applicationInfo.metaData;
                        if (bundle.containsKey("ELTATOR_GAME_CHANNEL_ID")) {
                            Integer obj = bundle.getInt("ELTATOR_GAME_CHANNEL_ID");
                            Integer channelId = obj.intValue() + 100000000;
                            mPid = obj.toString();
                            mChannleID = channelId.toString();
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Pairs with initCallBack: startup finishes here only if the script side has
                    // already reported in.
                    if (initedJsbUpdate) {
                        finishAllInit();
                    }
                } else {
                    Log.i(TAG, "初始化失败");
                }
            }

            @Override
            public void onExtension(ExtensionBean extensionBean) {
                Log.v(TAG, "onExtension " + extensionBean);

                Message msg = new Message();
                msg.what = SdkManager.MSG_ExtensionCallBack;
                // The bean itself is posted; the handler reads getMsg from it.
                msg.obj = extensionBean;
                mHandler.sendMessage(msg);
            }
        });
    }

    public static void pay(String data) {
        // data must be the JSON that the MSG_Pay case reads; the payment result returns later
        // through onPayResult and window.MayiPayCallback.
        Log.i(TAG, "pay " + data);
        Message msg = new Message();
        msg.what = SdkManager.MSG_Pay;
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    public static void logout() {
        Log.i(TAG, "start logout");
        mHandler.sendEmptyMessage(MSG_Logout);
    }

    public static void changeAccount() {
        Log.i(TAG, "start changeAccount");
        // MSG_ChangeAccount has no case in handleMessage, so this call only logs and posts.
        mHandler.sendEmptyMessage(MSG_ChangeAccount);
    }

    public static void login() {
        Log.i(TAG, "start login!!");
        mHandler.sendEmptyMessage(MSG_Login);
    }

    public static void SDKExit() {
        // Posts MSG_SDKEXIT, which calls TwAPI exit; onExitResult does nothing with the outcome.
        mHandler.sendEmptyMessage(MSG_SDKEXIT);
    }

    /**
     * 上报选择区服
     */
    public static void ReportChooseServer(String extraData) {
        Log.i(TAG, "ReportChooseServer " + extraData);
        // Each Report method logs the payload and posts it under its own code, and the handler
        // maps that code to an SDK report type.
        instance.sendMessageJson(MSG_ReportChooseServer, extraData);
    }

    /**
     * 上报登录区服前
     */
    public static void ReportLoginServerBefore(String extraData) {
        Log.i(TAG, "ReportLoginServerBefore " + extraData);
        // MSG_ReportLoginServerBefore has no case in handleMessage, so this payload is only logged
        // and posted.
        instance.sendMessageJson(MSG_ReportLoginServerBefore, extraData);
    }

    /**
     * 上报登录区服
     */
    public static void ReportLoginServer(String extraData) {
        Log.i(TAG, "ReportLoginServer " + extraData);
        // MSG_ReportLoginServer has no case in handleMessage either, so nothing is submitted to
        // the SDK.
        instance.sendMessageJson(MSG_ReportLoginServer, extraData);
    }

    /**
     * 上报创角
     */
    public static void ReportCreateRole(String extraData) {
        Log.i(TAG, "ReportCreateRole " + extraData);
        instance.sendMessageJson(MSG_ReportCreateRole, extraData);
    }

    /**
     * 上报玩家等级变化
     */
    public static void ReportRoleLevel(String extraData) {
        Log.i(TAG, "ReportRoleLevel " + extraData);
        instance.sendMessageJson(MSG_ReportRoleLevel, extraData);
    }

    /**
     * 上报退出游戏
     */
    public static void ReportExitGame(String extraData) {
        Log.i(TAG, "ReportExitGame " + extraData);
        instance.sendMessageJson(MSG_ReportExitGame, extraData);
    }

    /**
     * 上报玩家VIP变化
     */
    public static void ReportVipUp(String extraData) {
        Log.i(TAG, "ReportVipUp " + extraData);
        // MSG_ReportVipUp has no case in handleMessage, so the VIP payload is only logged and
        // posted.
        instance.sendMessageJson(MSG_ReportVipUp, extraData);
    }

    /**
     * 上报进入游戏界面
     */
    public static void ReportEnterGameview(String extraData) {
        Log.i(TAG, "ReportEnterGameview " + extraData);
        instance.sendMessageJson(MSG_ReportEnterGameview, extraData);
    }

    /**
     * 上报游戏事件
     */
    public static void ReportEvent(String extraData) {
        Log.i(TAG, "ReportEvent " + extraData);
        // Handled as report type 6; callReport reads the event name from the payload's eventType
        // key.
        instance.sendMessageJson(MSG_ReportEvent, extraData);
    }

    private void testReportEvent()
    {
        String extraData = String.format("{\"serverId\": \"1\", \"serverName\": \"serverZone\", \"roleid\":400000000215, \"rolename\": \"天下归一\", \"roleLevel\": 100, \"vip\": 10}");
        String event = String.format("{\"event_name\": \"%s\"}","day2_login");
        ReportEvent(event);
    }
}
