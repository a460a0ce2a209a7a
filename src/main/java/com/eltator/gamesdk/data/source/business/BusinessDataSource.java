/*
 * Contract for the business side: initialization, configuration, announcements, VIP data, recharge
 * records, verification codes and reports, each answering through a callback from the business
 * Contract. TwAPI calls loadInitData during initSDK and roleReport from submitExtendData.
 * roleReport gets a null callback, so nothing waits on the report.
 */
package com.eltator.gamesdk.data.source.business;

import com.eltator.game.sdk.TWUserExtraData;

import java.util.HashMap;

/**
 * The business and log servers' calls: init, configuration, records and reports.
 */
public interface BusinessDataSource {

    void checkRequestBindPhone(String money, String orderId, Contract.GetBindPhoneCallBack callBack);

    /**
     * paramsMap carries extra string fields for the code check, beside the code and its type.
     */
    void checkVerifyCode(String code, String type, HashMap<String, String> paramsMap, Contract.GetDataCommonCallBack callBack);

    /**
     * Paged: page and pageSize pick which slice of the announcement list is returned.
     */
    void loadAnnouncement(int page, int pageSize, Contract.GetAnnouncementListCallback callback);

    void loadAnnouncementDialog(String uname, String sessionId, Contract.GetAnnouncementDialogCallback callback);

    /**
     * Takes the same user name and session id as the variant above, named for use after login.
     */
    void loadAnnouncementDialogAfterLogin(String uname, String sessionId, Contract.GetAnnouncementDialogCallback callback);

    void loadDomainData(Contract.GetDomainDataCallBack callBack);

    void loadInitBeforeData(Contract.GetInitBeforeDataCallBack callBack);

    void loadInitData(Contract.GetInitCallBack callBack);

    void loadLoginSwitch(String channelId, String siteId, Contract.GetLoginSwitchCallBack callBack);

    void loadPersonalCenterConfig(Contract.GetPersonalCenterConfigCallback callback);

    /**
     * History is narrowed by account, uid, app id and a start and end time, all passed as strings.
     */
    void loadRechargeRecord(String username, String uid, String appId, String startTime, String endTime, Contract.GetRechargeRecordCallBack callBack);

    void loadUpdateData(Contract.GetUpdateDataCallBack callBack);

    void loadVipInfo(Contract.GetVipInfoCallBack callBack);

    void loadVipRights(Contract.GetVipRightsCallBack callBack);

    void reportInstall(Contract.GetInstallCallBack callBack);

    void reportSimulator(Contract.GetSimulatorCallBack callBack);

    /**
     * userid and username come from the stored session and are empty strings when TwAPI has none.
     */
    void roleReport(String userid, String username, TWUserExtraData extraData, Contract.GetDataCommonCallBack callBack);

    void sendVerifyCode(String username, String type, HashMap<String, String> paramsMap, Contract.GetDataCommonCallBack callBack);

    void uploadCloudBoxSymbol(String symbol, Contract.CloudBoxSymbolBack call);
}
