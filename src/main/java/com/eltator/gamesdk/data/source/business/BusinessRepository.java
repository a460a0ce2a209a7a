/*
 * Routes the SDK's business requests through one BusinessDataSource, the BusinessService built in
 * the constructor. Each method passes its arguments and callback on unchanged and returns at once.
 * Results arrive later through the Contract callback, which the service's request handling calls.
 */
package com.eltator.gamesdk.data.source.business;

import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.internal.Singleton;

import java.util.HashMap;

/**
 * Implements the same BusinessDataSource interface it wraps, so code written against the interface
 * can be given either this repository or a BusinessService directly.
 */
public class BusinessRepository implements BusinessDataSource {
    /**
     * Holder whose of() supplies a fresh BusinessRepository. provide() gets its instance through
     * this holder's create() rather than calling the constructor itself.
     */
    private final static Singleton<BusinessRepository> singleton = new Singleton<BusinessRepository>() {
        @Override
        public BusinessRepository of() {
            return new BusinessRepository();
        }
    };
    /**
     * Final and set once in the constructor, so every call forwarded by one repository instance
     * reaches the same BusinessService.
     */
    private final BusinessDataSource mDataSource;

    /**
     * Public, so code that calls new directly gets its own repository wrapping its own
     * BusinessService, separate from the one reached through provide().
     */
    public BusinessRepository() {
        mDataSource = new BusinessService();
    }

    /**
     * Returns whatever the Singleton holder's create() hands back; the holder builds it through
     * the of() factory above.
     */
    public static BusinessRepository provide() {
        return singleton.create();
    }

    /**
     * From here down, each method is a one-line pass-through with no argument checks, so a null
     * callback or null parameter reaches BusinessService exactly as given.
     */
    @Override
    public void checkRequestBindPhone(String money, String orderId, Contract.GetBindPhoneCallBack callBack) {
        mDataSource.checkRequestBindPhone(money, orderId, callBack);
    }

    @Override
    public void checkVerifyCode(String code, String type, HashMap<String, String> paramsMap, Contract.GetDataCommonCallBack callBack) {
        mDataSource.checkVerifyCode(code, type, paramsMap, callBack);
    }

    @Override
    public void loadAnnouncement(int page, int pageSize, Contract.GetAnnouncementListCallback callback) {
        mDataSource.loadAnnouncement(page, pageSize, callback);
    }

    @Override
    public void loadAnnouncementDialog(String uname, String sessionId, Contract.GetAnnouncementDialogCallback callback) {
        mDataSource.loadAnnouncementDialog(uname, sessionId, callback);
    }

    @Override
    public void loadAnnouncementDialogAfterLogin(String uname, String sessionId, Contract.GetAnnouncementDialogCallback callback) {
        mDataSource.loadAnnouncementDialogAfterLogin(uname, sessionId, callback);
    }

    @Override
    public void loadDomainData(Contract.GetDomainDataCallBack callBack) {
        mDataSource.loadDomainData(callBack);
    }

    @Override
    public void loadInitBeforeData(Contract.GetInitBeforeDataCallBack callBack) {
        mDataSource.loadInitBeforeData(callBack);
    }

    @Override
    public void loadInitData(Contract.GetInitCallBack callBack) {
        mDataSource.loadInitData(callBack);
    }

    @Override
    public void loadLoginSwitch(String channelId, String siteId, Contract.GetLoginSwitchCallBack callBack) {
        mDataSource.loadLoginSwitch(channelId, siteId, callBack);
    }

    @Override
    public void loadPersonalCenterConfig(Contract.GetPersonalCenterConfigCallback callback) {
        mDataSource.loadPersonalCenterConfig(callback);
    }

    @Override
    public void loadRechargeRecord(String username, String uid, String appId, String startTime, String endTime, Contract.GetRechargeRecordCallBack callBack) {
        mDataSource.loadRechargeRecord(username, uid, appId, startTime, endTime, callBack);
    }

    @Override
    public void loadUpdateData(Contract.GetUpdateDataCallBack callBack) {
        mDataSource.loadUpdateData(callBack);
    }

    @Override
    public void loadVipInfo(Contract.GetVipInfoCallBack callBack) {
        mDataSource.loadVipInfo(callBack);
    }

    @Override
    public void loadVipRights(Contract.GetVipRightsCallBack callBack) {
        mDataSource.loadVipRights(callBack);
    }

    @Override
    public void reportInstall(Contract.GetInstallCallBack callBack) {
        mDataSource.reportInstall(callBack);
    }

    @Override
    public void reportSimulator(Contract.GetSimulatorCallBack callBack) {
        mDataSource.reportSimulator(callBack);
    }

    /**
     * The callback is forwarded, but BusinessService.roleReport runs its request without attaching
     * any callback, so nothing arrives through callBack for this call.
     */
    @Override
    public void roleReport(String userid, String username, TWUserExtraData extraData, Contract.GetDataCommonCallBack callBack) {
        mDataSource.roleReport(userid, username, extraData, callBack);
    }

    @Override
    public void sendVerifyCode(String username, String type, HashMap<String, String> paramsMap, Contract.GetDataCommonCallBack callBack) {
        mDataSource.sendVerifyCode(username, type, paramsMap, callBack);
    }

    @Override
    public void uploadCloudBoxSymbol(String symbol, Contract.CloudBoxSymbolBack call) {
        mDataSource.uploadCloudBoxSymbol(symbol, call);
    }
}
