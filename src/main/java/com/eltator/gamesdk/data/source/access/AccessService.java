/*
 * Sends account, login and password requests to a remote SDK service and turns each reply into a
 * call on the matching Contract callback. Almost every method builds one encrypted form POST
 * through TwHttpUtils.getInstance().postV2(), adds its fields, builds it and executes it with a
 * BaseCallback typed to the expected response bean. Inside that callback, a parsed reply with
 * error code 0 goes to the success method and any other code goes to the failure method with the
 * reply's code and message, except where the account filter and account login methods differ.
 * Failures that BaseCallback reports itself arrive through onError. The class holds no state, and
 * the only call between its methods is the map-based account login falling back to the plain one.
 */
package com.eltator.gamesdk.data.source.access;

import android.text.TextUtils;

import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.PostFormV2Builder;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AccountFilterBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.net.model.FcmBean;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.RegisterBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Has no fields, so each call carries everything it needs in its own arguments and delivers its
 * result only through the callback passed in, never through a return value.
 */
public final class AccessService implements AccessDataSource {

    /**
     * The callback parameter is captured by the anonymous BaseCallback below, so it must stay
     * final and must not be reassigned in the body; the same holds for every callback parameter in
     * this class.
     */
    @Override
    public void accountFcm(String idCard, String name, final Contract.OnFcmCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/user_fcm")
                .addParams("id_card", idCard)
                .addParams("truename", name)
                .build()
                .execute(new BaseCallback<FcmBean>(FcmBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        // OnFcmCallback's failure method takes only a code and a message, so the
                        // url and params that onError supplies are dropped here.
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    public void onNext(FcmBean fcmBean) {
                        // Only error code 0 counts as success; any other code, e.g. a non-zero
                        // code with a message in the reply, goes to onDataNotAvailable, so callers
                        // handle server-side and BaseCallback-reported failures through the same
                        // method.
                        if (fcmBean.getErrorCode() == 0) {
                            callback.onFcmSuccess(fcmBean);
                        } else {
                            callback.onDataNotAvailable(fcmBean.getErrorCode(), fcmBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * The sessionId argument is sent in the "uid" field, not in a "sessionid" field as other
     * methods do, next to the current name and the new name and password.
     */
    @Override
    public void accountUpgrade(String userName, String sessionId, String newName, String pwd, final Contract.OnCommonCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/user/account_up")
                .addParams("user_name", userName)
                .addParams("uid", sessionId)
                .addParams("new_uname", newName)
                .addParams("new_password", pwd)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    public void onNext(BaseDataV2 baseDataV2) {
                        // The whole BaseDataV2 is handed to onRequestSuccess; this method reads
                        // nothing from it beyond the error code.
                        if (baseDataV2.getErrorCode() == 0) {
                            callback.onRequestSuccess(baseDataV2);
                        } else {
                            callback.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Binds the given phone to the account sent in the "username" field; success passes the reply
     * to onBindPhoneSuccess.
     */
    @Override
    public void bingPhone(String account, String phone, final Contract.OnBindPhoneCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/bind_phone")
                .addParams("username", account)
                .addParams("phone", phone)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    public void onNext(BaseDataV2 baseDataV2) {

                        if (baseDataV2.getErrorCode() == 0) {
                            callback.onBindPhoneSuccess(baseDataV2);
                        } else {
                            callback.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage());
                        }

                    }
                });
    }

    /**
     * Only the account name is sent; whether the account has a phone must be read from the
     * CheckAccountHasPhoneBean by the receiver, since this method branches on the error code
     * alone.
     */
    @Override
    public void checkAccountHasPhone(String account, final Contract.OnCheckAccountHasPhone callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/check_phone")
                .addParams("user_name", account)
                .build()
                .execute(new BaseCallback<CheckAccountHasPhoneBean>(CheckAccountHasPhoneBean.class) {

                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    public void onNext(CheckAccountHasPhoneBean checkAccountHasPhoneBean) {
                        if (checkAccountHasPhoneBean.getErrorCode() == 0) {
                            callback.onCheckResult(checkAccountHasPhoneBean);
                        } else {
                            callback.onDataNotAvailable(checkAccountHasPhoneBean.getErrorCode(), checkAccountHasPhoneBean.getErrorMessage());
                        }

                    }
                });
    }

    /**
     * The userName argument is sent in the "uid" field and sessionId in "sessionid"; both
     * overloads of deleteAccount report through the same OnCommonCallback methods.
     */
    @Override
    public void deleteAccount(final String userName, String sessionId, final Contract.OnCommonCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/user/cancel_submit")
                .addParams("uid", userName)
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    public void onNext(BaseDataV2 baseDataV2) {
                        if (baseDataV2.getErrorCode() == 0) {
                            callback.onRequestSuccess(baseDataV2);
                        } else {
                            callback.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage());
                        }

                    }
                });
    }

    /**
     * Adds the ID card number and real name to the two fields of the shorter overload and posts to
     * a different endpoint; reply handling is identical, so the callback cannot tell which
     * overload produced a result.
     */
    @Override
    public void deleteAccount(final String userName, String sessionId, String idCard, String name, final Contract.OnCommonCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/user/cancel_submit_v2")
                .addParams("uid", userName)
                .addParams("sessionid", sessionId)
                .addParams("id_card", idCard)
                .addParams("truename", name)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    public void onNext(BaseDataV2 baseDataV2) {
                        if (baseDataV2.getErrorCode() == 0) {
                            callback.onRequestSuccess(baseDataV2);
                        } else {
                            callback.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage());
                        }

                    }
                });
    }

    /**
     * The whole list travels as one string in the "userList" field; its format is whatever the
     * caller builds, as nothing here splits or checks it.
     */
    @Override
    public void filterAccountList(final String accountList, final Contract.OnAccountFilterCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.vendor.example/v2022/search_account")
                .setEncrypt(true)
                .addParams("userList", accountList)
                .build()
                .execute(new BaseCallback<AccountFilterBean>(AccountFilterBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    public void onNext(AccountFilterBean accountFilterBean) {
                        // No error-code check happens here: every parsed reply reaches
                        // onFilterSuccess, including ones with a non-zero code, so the receiver
                        // must look at the code itself.
                        callback.onFilterSuccess(accountFilterBean);
                    }
                });
    }

    @Override
    public void loadDeviceAccount(Contract.GetDeviceAccountCallback callback) {
    }

    /**
     * Fetches user data for an existing session and reports through LoginCallback, so a caller can
     * treat the result like a fresh login.
     */
    @Override
    public void loadLoginInfoData(String sessionId, final Contract.LoginCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/user_info")
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        // Unlike the data-style callbacks, LoginCallback receives the url and
                        // params from onError, so the receiver can tell which request failed.
                        callback.onLoginFail(ret, msg, url, params);
                    }

                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {
                        if (loginInfoBean.getErrorCode() == 0) {
                            callback.onLoginSuccess(loginInfoBean);
                        } else {
                            // A failure code inside a parsed reply has no url or params to report,
                            // so empty strings are passed rather than null; receivers should
                            // expect empty values on this path.
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "");
                        }
                    }
                });

    }


    /**
     * Sends no form fields at all; the account comes entirely from the reply, which is passed as a
     * FastRegisterBean to onRandomAccessLoaded.
     */
    @Override
    public void loadRandomAccount(final Contract.GetAccessCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/fast_register")
                .build()
                .execute(new BaseCallback<FastRegisterBean>(FastRegisterBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override

                    public void onNext(FastRegisterBean fastRegisterBean) {

                        if (fastRegisterBean.getErrorCode() == 0) {
                            callback.onRandomAccessLoaded(fastRegisterBean);
                        } else {
                            callback.onDataNotAvailable(fastRegisterBean.getErrorCode(), fastRegisterBean.getErrorMessage());
                        }

                    }
                });
    }

    @Override
    public void loginByAccount(String username, String password, final Contract.LoginCallback callback) {
        // The "type" field is chosen from the password length alone: a 32-character password sends
        // "2", any other length sends "1", e.g. "abc123" gives "1". The password must not be null,
        // since its length is read before any request is made.
        int isMd5 = 1;
        if (password.length() == 32) {
            isMd5 = 2;
        }
        // The "r_p" field is always sent as "1" by both account-login overloads.
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/login")
                .addParams("uname", username)
                .addParams("pwd", password)
                .addParams("type", String.valueOf(isMd5))
                .addParams("r_p", "1")
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params);
                    }

                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {
                        // Error code 30050020 is treated the same as 0 and reaches onLoginSuccess;
                        // the other login methods accept only 0, so a success handler may receive
                        // a LoginInfoBean whose error code is not 0.
                        if (loginInfoBean.getErrorCode() == 0 || loginInfoBean.getErrorCode() == 30050020) {
                            callback.onLoginSuccess(loginInfoBean);
                        } else {
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "");
                        }

                    }
                });
    }

    @Override
    public void loginByAccount(String username, String password, HashMap<String, String> idCardMap, final Contract.LoginCallback callback) {
        // A null or empty map falls back to the three-argument overload, so without extra fields
        // both overloads send the same request.
        if (idCardMap == null || idCardMap.size() == 0) {
            loginByAccount(username, password, callback);
            return;
        }
        // Repeats the type rule of the other overload; a change to how "type" is chosen has to be
        // made in both places to keep them sending the same value.
        int isMd5 = 1;
        if (password.length() == 32) {
            isMd5 = 2;
        }
        // The builder is kept in a local variable because the map entries are appended before
        // build is called.
        PostFormV2Builder builder = TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/login")
                .addParams("uname", username)
                .addParams("pwd", password)
                .addParams("type", String.valueOf(isMd5))
                .addParams("r_p", "1");
        // Each map entry becomes one more form field after the fixed ones, e.g. a map with keys
        // "a" and "b" adds two fields. HashMap iteration order is unspecified, so the order of
        // these extra fields can vary, and a key equal to a fixed name such as "uname" is passed
        // to addParams a second time, with the result left to the builder.
        Set<String> keys = idCardMap.keySet();
        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
            String key = it.next();
            builder.addParams(key, idCardMap.get(key));
        }
        builder.build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params);
                    }

                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {
                        // Accepts error code 30050020 as success, matching the shorter overload,
                        // so both account-login paths agree on what counts as a successful login.
                        if (loginInfoBean.getErrorCode() == 0 || loginInfoBean.getErrorCode() == 30050020) {
                            callback.onLoginSuccess(loginInfoBean);
                        } else {
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "");
                        }

                    }
                });
    }

    /**
     * The appKey argument is sent in the "authcode" field, userToken in "token" and processId in
     * "process_id"; only error code 0 counts as success.
     */
    @Override
    public void loginByOnceLogin(String processId, String userToken, String appKey, final Contract.LoginCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.vendor.example/v2022/once_login")
                .setEncrypt(true)
                .addParams("process_id", processId)
                .addParams("token", userToken)
                .addParams("authcode", appKey)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params);
                    }

                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {
                        if (loginInfoBean.getErrorCode() == 0) {
                            callback.onLoginSuccess(loginInfoBean);
                        } else {
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "");
                        }

                    }
                });
    }

    /**
     * The phone number and the code are sent together and checked in a single request; a code
     * other than 0 in the reply goes to onLoginFail with empty url and params.
     */
    @Override
    public void loginByPhone(String phone, String code, final Contract.LoginCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/check_login_phone_code")
                .addParams("phone", phone)
                .addParams("code", code)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params);
                    }

                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {

                        if (loginInfoBean.getErrorCode() == 0) {
                            callback.onLoginSuccess(loginInfoBean);
                        } else {
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "");
                        }

                    }
                });

    }

    /**
     * The reply is parsed as GetTokenResult rather than LoginInfoBean, so OnLoginConfirmCallback
     * receives a token result; openId, accessToken and extension are passed through as given.
     */
    @Override
    public void loginChannelConfirm(String openId, String accessToken, String extension, final Contract.OnLoginConfirmCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/ly/sy_auth")
                .addParams("openid", openId)
                .addParams("access_token", accessToken)
                .addParams("extension", extension)
                .build()
                .execute(new BaseCallback<GetTokenResult>(GetTokenResult.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params);
                    }

                    @Override
                    public void onNext(GetTokenResult getTokenResult) {
                        if (getTokenResult.getErrorCode() == 0) {
                            callback.onLoginSuccess(getTokenResult);
                        } else {
                            callback.onLoginFail(getTokenResult.getErrorCode(), getTokenResult.getErrorMessage(), "", "");
                        }
                    }
                });
    }

    /**
     * Uses the same callback type and reply bean as loginChannelConfirm, but identifies the user
     * by name and session ID instead of openid and access token.
     */
    @Override
    public void loginConfirm(String userName, String sessionId, final Contract.OnLoginConfirmCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/login_confirm")
                .addParams("user_name", userName)
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<GetTokenResult>(GetTokenResult.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params);
                    }

                    @Override
                    public void onNext(GetTokenResult getTokenResult) {
                        if (getTokenResult.getErrorCode() == 0) {
                            callback.onLoginSuccess(getTokenResult);
                        } else {
                            callback.onLoginFail(getTokenResult.getErrorCode(), getTokenResult.getErrorMessage(), "", "");
                        }

                    }
                });
    }

    /**
     * Requests a verification code with the fixed "type" value "6" and only the user name; the
     * reply is reported through the generic OnCommonCallback.
     */
    @Override
    public void loginErrorSendVerifyCode(String userName, final Contract.OnCommonCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.vendor.example/v2022/get_verify_code")
                .setEncrypt(true)
                .addParams("type", "6")
                .addParams("username", userName)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    public void onNext(BaseDataV2 sendSmsBean) {
                        if (sendSmsBean.getErrorCode() == 0) {
                            callback.onRequestSuccess(sendSmsBean);
                        } else {
                            callback.onDataNotAvailable(sendSmsBean.getErrorCode(), sendSmsBean.getErrorMessage());
                        }

                    }
                });
    }

    @Override
    public void modifyPassword(String userName, String oldPwd, String newPwd, final Contract.OnCommonCallback callback) {
        // The builder is held in a local variable so that the old password can be added only when
        // present.
        PostFormV2Builder builder = TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/change_password")
                .addParams("username", userName)
                .addParams("new_password", newPwd);
        // TextUtils.isEmpty is true for both null and "", so either value leaves out the
        // "password" field entirely; e.g. oldPwd "" sends only "username" and "new_password".
        if (!TextUtils.isEmpty(oldPwd)) {
            builder.addParams("password", oldPwd);
        }
        builder.build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {

                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    public void onNext(BaseDataV2 baseResult) {
                        if (baseResult.getErrorCode() == 0) {
                            callback.onRequestSuccess(baseResult);
                        } else {
                            callback.onDataNotAvailable(baseResult.getErrorCode(), baseResult.getErrorMessage());
                        }
                    }

                });
    }

    /**
     * The "email" field is always sent empty and "server_id" always "1"; no "type" field is sent,
     * so the 32-character rule of loginByAccount does not apply to registration.
     */
    @Override
    public void register(String username, String password, final Contract.RegisterCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/register")
                .addParams("uname", username)
                .addParams("pwd", password)
                .addParams("email", "")
                .addParams("server_id", "1")
                .build()
                .execute(new BaseCallback<RegisterBean>(RegisterBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    public void onNext(RegisterBean fastRegResult) {

                        // A reply with code 0 is passed as a RegisterBean to onRegistered; any
                        // other code goes to onDataNotAvailable with the reply's message.
                        if (fastRegResult.getErrorCode() == 0) {
                            callback.onRegistered(fastRegResult);
                        } else {
                            callback.onDataNotAvailable(fastRegResult.getErrorCode(), fastRegResult.getErrorMessage());
                        }

                    }
                });
    }

    /**
     * The account is identified only by the session ID; no user name or old password is sent.
     */
    @Override
    public void resetPassword(String sessionId, String newPwd, final Contract.OnCommonCallback callback) {

        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/reset_password")
                .addParams("sessionid", sessionId)
                .addParams("new_password", newPwd)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    public void onNext(BaseDataV2 resetPwdResult) {
                        if (resetPwdResult.getErrorCode() == 0) {
                            callback.onRequestSuccess(resetPwdResult);
                        } else {
                            callback.onDataNotAvailable(resetPwdResult.getErrorCode(), resetPwdResult.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * The phone argument is sent in the "username" field, the same field name the other
     * code-request and password methods use for the account.
     */
    @Override
    public void resetSendCode(String phone, final Contract.OnCommonCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/get_reset_password_code")
                .addParams("username", phone)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    public void onNext(BaseDataV2 resetVerifyResult) {
                        if (resetVerifyResult.getErrorCode() == 0) {
                            callback.onRequestSuccess(resetVerifyResult);
                        } else {
                            callback.onDataNotAvailable(resetVerifyResult.getErrorCode(), resetVerifyResult.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Sends the verification code and the session ID together; success and failure both go to
     * OnCommonCallback like the other reset steps.
     */
    @Override
    public void resetVerifyCode(String verifyCode, String sessionId, final Contract.OnCommonCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/reset_password_code_check")
                .addParams("code", verifyCode)
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    public void onNext(BaseDataV2 sendResetResult) {
                        if (sendResetResult.getErrorCode() == 0) {
                            callback.onRequestSuccess(sendResetResult);
                        } else {
                            callback.onDataNotAvailable(sendResetResult.getErrorCode(), sendResetResult.getErrorMessage());
                        }

                    }
                });
    }

    /**
     * Only the session ID is sent; a failure code in the reply is reported through
     * onDataNotAvailable, just like a failure from onError.
     */
    @Override
    public void sdkLogout(String sessionId, final Contract.OnCommonCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/log_out")
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    public void onNext(BaseDataV2 logoutResult) {
                        if (logoutResult.getErrorCode() == 0) {
                            callback.onRequestSuccess(logoutResult);
                        } else {
                            callback.onDataNotAvailable(logoutResult.getErrorCode(), logoutResult.getErrorMessage());
                        }

                    }
                });
    }

    /**
     * The appId argument goes in "wx_appid" and verifyCode in "code"; the result is reported
     * through LoginCallback like the other login methods, with only error code 0 treated as
     * success.
     */
    @Override
    public void weChatLogin(String appId, String verifyCode, final Contract.LoginCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.vendor.example/v2022/wx_login")
                .addParams("wx_appid", appId)
                .addParams("code", verifyCode)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params);
                    }

                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {
                        if (loginInfoBean.getErrorCode() == 0) {
                            callback.onLoginSuccess(loginInfoBean);
                        } else {
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "");
                        }
                    }
                });
    }

}
