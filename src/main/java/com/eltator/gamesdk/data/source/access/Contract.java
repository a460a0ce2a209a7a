/*
 * Groups the callback interfaces that AccessDataSource methods take, each pairing one success
 * method with a failure method. The login ones fail through onLoginFail, which adds the request
 * url and the sent params to the code and message, the same four values BaseCallback.onError
 * receives. The rest fail through onDataNotAvailable with only a code and message.
 */
package com.eltator.gamesdk.data.source.access;

import com.eltator.gamesdk.net.model.AccountFilterBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.net.model.FcmBean;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.RegisterBean;

/**
 * Callbacks of AccessDataSource. onDataNotAvailable gets the server's error code and message, or
 * the transport's.
 */
public interface Contract {

    /**
     * Success hands over the whole LoginInfoBean; TwAPI keeps it as the session and builds a
     * TwUser from its uid and token.
     */
    interface LoginCallback {
        void onLoginSuccess(LoginInfoBean loginInfoBean);

        void onLoginFail(int code, String msg, String url, String params);
    }

    /**
     * Same failure shape as LoginCallback, but success yields a GetTokenResult.
     */
    interface OnLoginConfirmCallback {
        void onLoginSuccess(GetTokenResult getTokenResult);

        void onLoginFail(int code, String msg, String url, String params);
    }

    /**
     * Used by logout, deletion, password and verification-code calls, whose reply needs nothing
     * past the common BaseDataV2.
     */
    interface OnCommonCallback {
        void onRequestSuccess(BaseDataV2 baseDataV2);

        void onDataNotAvailable(int code, String msg);
    }

    interface OnFcmCallback {
        void onFcmSuccess(FcmBean fcmBean);

        void onDataNotAvailable(int code, String msg);
    }

    interface OnBindPhoneCallback {
        void onBindPhoneSuccess(BaseDataV2 baseDataV2);

        void onDataNotAvailable(int code, String msg);
    }

    /**
     * Success returns a CheckAccountHasPhoneBean for the account asked about.
     */
    interface OnCheckAccountHasPhone {
        void onCheckResult(CheckAccountHasPhoneBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    interface OnAccountFilterCallback {
        void onFilterSuccess(AccountFilterBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    /**
     * Answers loadRandomAccount with a FastRegisterBean.
     */
    interface GetAccessCallback {
        void onRandomAccessLoaded(FastRegisterBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    interface RegisterCallback {
        void onRegistered(RegisterBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    interface GetDeviceAccountCallback {
    }
}
