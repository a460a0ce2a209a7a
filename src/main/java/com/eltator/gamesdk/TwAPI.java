/*
 * Game-facing facade kept as one lazily built instance. Most calls first attach the given
 * activity, remembering it and applying the stored orientation, and then either show a dialog or
 * hand work to the account data source, the business repository or the HTTP layer. The logged-in
 * session lives in the static TwBaseInfo.gSessionObj: login sets it, logout and a successful
 * deletion clear it, and reports, logout and deletion read it. initSDK must come first, because it
 * stores the callback that login, logout, pay and deletion call directly; only the exit and
 * agreement dialogs check for a missing callback.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.data.source.access.AccessService;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.internal.Singleton;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.status.TwBaseInfo;

/**
 * The SDK as the game calls it: agreement, init, login, pay, reports, logout, account deletion and
 * exit. Results reach the TwSDKCallBack given to initSDK, on the main thread.
 */
public class TwAPI {
    /**
     * Codes sent to onPayResult: PAY_SUCCESS only when the server's reply has error code 0, and
     * PAY_FAIL for any other code, an HTTP error, a network error or an unreadable reply.
     */
    public static final int PAY_SUCCESS = 10;
    public static final int PAY_FAIL = 11;

    /**
     * Anonymous Singleton whose of() builds the TwAPI that getInstance returns on every call.
     */
    private static final Singleton<TwAPI> singleton = new Singleton<TwAPI>() {
        @Override
        public TwAPI of() {
            return new TwAPI();
        }
    };

    /**
     * One account data source shared by login, logout and deletion.
     */
    private final AccessService mAccess = new AccessService();
    /**
     * Starts as SCREEN_ORIENTATION_UNSPECIFIED, so until setScreenOrientation is called, attaching
     * an activity leaves its orientation to the system.
     */
    private int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Last activity passed to attach; showAgreementDialog reuses it, so it stays null until some
     * call that attaches has run.
     */
    private Activity mActivity;
    /**
     * Set only by initSDK and read by every result path below.
     */
    private TwSDKCallBack mCallBack;

    public static TwAPI getInstance() {
        return singleton.create();
    }

    /** Kept, and applied to each activity the SDK is given. */
    public void setScreenOrientation(int orientation) {
        mScreenOrientation = orientation;
    }

    /**
     * Records the activity and requests the stored orientation on it; a later setScreenOrientation
     * affects only activities attached after that.
     */
    private void attach(Activity activity) {
        mActivity = activity;
        activity.setRequestedOrientation(mScreenOrientation);
    }

    public void showAgreement(Activity activity, final TwSDKAgreementCallBack callBack) {
        attach(activity);
        // Not cancellable and has a single button, so the only way to leave the dialog is to
        // accept; the tap closes it and reports acceptance.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议")
                .setMessage("请阅读并同意用户协议与隐私政策后进入游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Null when reached through showAgreementDialog, which only shows the text
                        // again.
                        if (callBack != null) {
                            callBack.onAccept();
                        }
                    }
                })
                .show();
    }

    /** Shows the agreement again, to read. */
    public void showAgreementDialog() {
        // Needs an earlier call that attached an activity, because mActivity is handed to the
        // dialog builder as it is.
        showAgreement(mActivity, null);
    }

    public void initSDK(Activity activity, Bundle savedInstanceState, final TwSDKCallBack callBack) {
        attach(activity);
        // Stored before loading, even if init later fails, so later login, pay, logout and
        // deletion results have a target.
        mCallBack = callBack;
        // Init is judged only by whether the business repository loaded its init data; the
        // InitBean itself is not kept here.
        BusinessRepository.provide().loadInitData(new com.eltator.gamesdk.data.source.business.Contract.GetInitCallBack() {
            @Override
            public void onInitSuccess(InitBean bean) {
                // Uses the parameter rather than mCallBack, so a second initSDK with another
                // callback does not redirect this result.
                callBack.onInitResult(1);
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                callBack.onInitResult(0);
            }
        });
    }

    /** A login dialog; it stays open with the server's message until a login succeeds. */
    public void login(Activity activity) {
        attach(activity);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText account = new EditText(activity);
        account.setHint("账号");
        final EditText password = new EditText(activity);
        password.setHint("密码");
        // The text class combined with the password variation masks the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final TextView message = new TextView(activity);
        form.addView(account);
        form.addView(password);
        form.addView(message);
        // The positive button gets a null listener here and a View listener below. A
        // DialogInterface listener would close the dialog on every tap, while this way a failed
        // login keeps it open.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(form)
                .setCancelable(false)
                .setPositiveButton("登录", null)
                .show();
        // getButton returns the button only after show(), which is why the listener is attached
        // after the builder chain.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request with the current text of the two fields, so
                // repeated taps can put several logins in flight.
                mAccess.loginByAccount(account.getText().toString(), password.getText().toString(), new Contract.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                        // Stores the session before notifying the game, so calls made from
                        // onLoginResult already see it.
                        TwBaseInfo.gSessionObj = loginInfoBean;
                        dialog.dismiss();
                        // TwUser carries only the uid and token; the rest of the login reply stays
                        // in TwBaseInfo.gSessionObj.
                        mCallBack.onLoginResult(new TwUser(loginInfoBean.getUid(), loginInfoBean.getToken()));
                    }

                    @Override
                    public void onLoginFail(int code, String msg, String url, String params) {
                        // Shows the server's or transport's message under the fields; the game is
                        // not told about failed attempts.
                        message.setText(msg);
                    }
                });
            }
        });
    }

    public void logout(Activity activity) {
        attach(activity);
        // Sends the current session id, or null when no one is logged in.
        mAccess.sdkLogout(sessionId(), new Contract.OnCommonCallback() {
            @Override
            public void onRequestSuccess(BaseDataV2 baseDataV2) {
                TwBaseInfo.gSessionObj = null;
                mCallBack.onLogoutResult(1);
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                // The local session is dropped on failure too, so the player is logged out on this
                // device whatever the server answered; only the result code differs.
                TwBaseInfo.gSessionObj = null;
                mCallBack.onLogoutResult(0);
            }
        });
    }

    /** Billing is the server's: the order is sent, and the reply says whether it is paid. */
    public void payV2(Activity activity, TWPayParams params) {
        attach(activity);
        // Marked for encryption, so the fields leave as one AES data field. Ints become decimal
        // text and a null string becomes an empty field, in the order listed.
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamesdk.example/v2022/order/pay")
                .setEncrypt(true)
                .addParams("user_id", params.getUserId())
                .addParams("buy_num", params.getBuyNum() + "")
                .addParams("coin_num", params.getCoinNum() + "")
                .addParams("extension", params.getExtension())
                .addParams("price", params.getPrice() + "")
                .addParams("order_id", params.getOrderID())
                .addParams("product_id", params.getProductId())
                .addParams("product_name", params.getProductName())
                .addParams("product_desc", params.getProductDesc())
                .addParams("role_id", params.getRoleId())
                .addParams("role_level", params.getRoleLevel() + "")
                .addParams("role_name", params.getRoleName())
                .addParams("server_id", params.getServerId())
                .addParams("server_name", params.getServerName())
                .addParams("vip", params.getVip())
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        mCallBack.onPayResult(PAY_FAIL);
                    }

                    @Override
                    public void onNext(BaseDataV2 baseDataV2) {
                        // Only errorCode 0 counts as paid; any other value maps to PAY_FAIL,
                        // whatever message the server sends.
                        mCallBack.onPayResult(baseDataV2.getErrorCode() == 0 ? PAY_SUCCESS : PAY_FAIL);
                    }
                });
    }

    public void submitExtendData(Activity activity, TWUserExtraData data) {
        // Reads the session without attaching the activity, which this method does not use.
        LoginInfoBean user = TwBaseInfo.gSessionObj;
        // With no session, both the uid and the name go out as empty strings. The + "" turns the
        // uid into text, and the null callback means the report's outcome is never seen.
        BusinessRepository.provide().roleReport(user == null ? "" : user.getUid() + "", user == null ? "" : user.getUname(), data, null);
    }

    public void deleteAccount(Activity activity) {
        // With no session, an empty name and a null session id are sent; the activity is not
        // attached here.
        LoginInfoBean user = TwBaseInfo.gSessionObj;
        mAccess.deleteAccount(user == null ? "" : user.getUname(), sessionId(), new Contract.OnCommonCallback() {
            @Override
            public void onRequestSuccess(BaseDataV2 baseDataV2) {
                // Only a successful deletion clears the session; on failure the player stays
                // logged in.
                TwBaseInfo.gSessionObj = null;
                mCallBack.onDeleteAccountResult(true);
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                mCallBack.onDeleteAccountResult(false);
            }
        });
    }

    /** An exit dialog: confirm finishes the activity. */
    public void exit(final Activity activity) {
        // Cancellable, unlike the other dialogs, so leaving it with back or an outside touch
        // reports nothing; the activity is not attached either.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallBack != null) {
                            mCallBack.onExitResult(true);
                        }
                        // Reports first and finishes afterwards, so the game's onExitResult(true)
                        // runs while the activity is still alive.
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallBack != null) {
                            mCallBack.onExitResult(false);
                        }
                    }
                })
                .show();
    }

    /**
     * Null, not empty, when there is no session; logout and deletion pass this value on as it is.
     */
    private static String sessionId() {
        return TwBaseInfo.gSessionObj == null ? null : TwBaseInfo.gSessionObj.getSessionid();
    }

    /**
     * Lifecycle hooks for the game to forward; each is empty, so calling them or not changes
     * nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
