package com.veltevio.sdk.access;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for the demo's sign-in and billing SDK (com.veltevio.sdk), which is not rebuilt here:
 * one in-memory IGPApi with the members the demo uses. Init needs an app id and key; login makes a
 * user; a purchase is unpaid (mErrCode 4, cancelled) unless a test's own call to setPaid(true)
 * says otherwise; with setLogOpen(true) each call sends a LOG_BROADCAST broadcast with its line in
 * the extra LOG.
 */
public class GPApiFactory {
    private static final Api API = new Api();

    public static IGPApi getGPApi() {
        return API;
    }

    public static void getGPApiForMarshmellow(Activity activity, Callback callback) {
        API.mContext = activity;
        callback.onCallBack(API);
    }

    /** For tests only: whether purchases are paid from now on. */
    public static void setPaid(boolean paid) {
        API.mPaid = paid;
    }

    private static class Api implements IGPApi {
        private Context mContext;
        private boolean mPaid;
        private boolean mLogOpen;
        private boolean mCertified;
        private long mNextUin = 100001;
        private String mUin;
        private String mToken;
        private String mAccountName;
        private IGPSDKInnerEventObserver mInnerEventObserver;

        private void log(String line) {
            if (mLogOpen && mContext != null) {
                mContext.sendBroadcast(new Intent("LOG_BROADCAST").putExtra("LOG", line));
            }
        }

        @Override
        public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv obsv) {
            mContext = activity;
            GPSDKInitResult result = new GPSDKInitResult();
            result.mInitErrCode = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 2 : 0;
            log("initSdk: " + result.mInitErrCode);
            obsv.onInitFinish(result);
        }

        @Override
        public void login(Activity activity, IGPUserObsv obsv) {
            mUin = String.valueOf(mNextUin++);
            mToken = UUID.randomUUID().toString().replace("-", "");
            mAccountName = "gp" + mUin;
            mCertified = false;
            log("login: " + mUin);
            obsv.onFinish(new GPUserResult());
        }

        @Override
        public boolean isLogin() {
            return mUin != null;
        }

        @Override
        public String getLoginUin() {
            return mUin;
        }

        @Override
        public String getLoginToken() {
            return mToken;
        }

        @Override
        public String getAccountName() {
            return mAccountName;
        }

        @Override
        public void logout() {
            mUin = null;
            mToken = null;
            mAccountName = null;
            log("logout");
            if (mInnerEventObserver != null) {
                mInnerEventObserver.onSdkLogout();
            }
        }

        @Override
        public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
            GPPayResult result = new GPPayResult();
            result.mErrCode = !isLogin() ? -1 : mPaid ? 0 : 4;
            log("buy " + payment.mItemId + " x" + payment.mItemCount + " for " + payment.mItemPrice + ": " + result.mErrCode);
            obsv.onPayFinish(result);
        }

        @Override
        public void queryCertInfo(IGPQueryCertInfoObsv obsv) {
            GPQueryCertInfo info = new GPQueryCertInfo();
            info.mHasCertified = mCertified;
            info.mAge = mCertified ? 18 : 0;
            log("queryCertInfo: " + mCertified);
            obsv.onQueryCertInfoFinish(new GPQueryCertResult(), info);
        }

        @Override
        public void openCertWindow(IGPOpenCertWindowObsv obsv) {
            mCertified = true;
            GPOpenCertWindowResult result = new GPOpenCertWindowResult();
            result.mErrCode = 2;
            log("openCertWindow");
            obsv.onOpenCertWindowFinish(result);
        }

        @Override
        public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
            log("uploadPlayerInfo " + info.mType + ": " + info.mPlayerId);
            obsv.onUploadFinish(new GPUploadPlayerInfoResult());
        }

        @Override
        public void createPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
            log("createPlayerInfo " + info.mType + ": " + info.mPlayerId);
            obsv.onUploadFinish(new GPUploadPlayerInfoResult());
        }

        @Override
        public void exit(final IGPExitObsv obsv) {
            log("exit");
            new AlertDialog.Builder(mContext)
                    .setMessage("确定退出游戏吗？")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitResult(obsv, 1);
                        }
                    })
                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitResult(obsv, 7);
                        }
                    })
                    .show();
        }

        private void exitResult(IGPExitObsv obsv, int code) {
            GPExitResult result = new GPExitResult();
            result.mResultCode = code;
            obsv.onExitFinish(result);
        }

        @Override
        public void setLogOpen(boolean open) {
            mLogOpen = open;
        }

        @Override
        public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
            mInnerEventObserver = observer;
        }
    }
}
