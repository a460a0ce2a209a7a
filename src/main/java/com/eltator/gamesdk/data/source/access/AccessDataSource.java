/*
 * Contract for the account side. Each method starts one request and answers through the Contract
 * callback passed with it, either with a typed success or with a failure code and message. TwAPI
 * uses loginByAccount, sdkLogout and the three-argument deleteAccount, and the session id they
 * need is LoginInfoBean.getSessionid() from the stored login.
 */
package com.eltator.gamesdk.data.source.access;

import java.util.HashMap;

/**
 * The account server's calls: logins, registration, passwords and the account's settings.
 */
public interface AccessDataSource {

    /**
     * Pairs an identity card number with a name; success arrives as an FcmBean.
     */
    void accountFcm(String idCard, String name, Contract.OnFcmCallback callback);

    void accountUpgrade(String userName, String sessionId, String newName, String pwd, Contract.OnCommonCallback callback);

    void bingPhone(String account, String phone, Contract.OnBindPhoneCallback callback);

    void checkAccountHasPhone(String account, Contract.OnCheckAccountHasPhone callback);

    /**
     * Two overloads: the shorter takes only the user name and session, as TwAPI calls it, and the
     * longer adds an id card number and a name.
     */
    void deleteAccount(String userName, String sessionId, Contract.OnCommonCallback callback);

    void deleteAccount(String userName, String sessionId, String idCard, String name, Contract.OnCommonCallback callback);

    void filterAccountList(String accountList, Contract.OnAccountFilterCallback callback);

    void loadDeviceAccount(Contract.GetDeviceAccountCallback callback);

    /**
     * Fetches login info from an existing session id instead of credentials.
     */
    void loadLoginInfoData(String sessionId, Contract.LoginCallback callback);

    void loadRandomAccount(Contract.GetAccessCallback callback);

    void loginByAccount(String username, String password, Contract.LoginCallback callback);

    /**
     * Same account login as the overload above, plus id-card fields given as string pairs.
     */
    void loginByAccount(String username, String password, HashMap<String, String> idCardMap, Contract.LoginCallback callback);

    void loginByOnceLogin(String processId, String userToken, String appKey, Contract.LoginCallback callback);

    void loginByPhone(String phone, String code, Contract.LoginCallback callback);

    /**
     * Takes a third-party open id and access token instead of an account, and confirms with a
     * GetTokenResult rather than a LoginInfoBean.
     */
    void loginChannelConfirm(String openId, String accessToken, String extension, Contract.OnLoginConfirmCallback callback);

    void loginConfirm(String userName, String sessionId, Contract.OnLoginConfirmCallback callback);

    void loginErrorSendVerifyCode(String userName, Contract.OnCommonCallback callback);

    void modifyPassword(String userName, String oldPwd, String newPwd, Contract.OnCommonCallback callback);

    void register(String username, String password, Contract.RegisterCallback callback);

    /**
     * The reset calls take a phone number, a code with a session id, and a new password with a
     * session id respectively.
     */
    void resetPassword(String sessionId, String newPwd, Contract.OnCommonCallback callback);

    void resetSendCode(String phone, Contract.OnCommonCallback callback);

    void resetVerifyCode(String verifyCode, String sessionId, Contract.OnCommonCallback callback);

    void sdkLogout(String sessionId, Contract.OnCommonCallback callback);

    void weChatLogin(String appId, String verifyCode, Contract.LoginCallback callback);
}
