/*
 * Callback interfaces for BusinessDataSource, one per kind of call, each with a typed success
 * method and onDataNotAvailable(code, msg) for failure. Several successes carry only BaseDataV2,
 * the common reply, while the rest bring their own bean. Interfaces match calls by the parameter
 * type each call declares, so GetInitCallBack serves loadInitData, and GetDataCommonCallBack
 * serves roleReport and both verification-code calls.
 */
package com.eltator.gamesdk.data.source.business;

import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AnnouncementListBean;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.BoxSymbolBean;
import com.eltator.gamesdk.net.model.CheckBindPhoneBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.PayRecordBean;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.net.model.VipRightsBean;

/**
 * Callbacks of BusinessDataSource. onDataNotAvailable gets the server's error code and message,
 * or the transport's.
 */
public interface Contract {

    /**
     * Answers checkRequestBindPhone, which is given a money amount and an order id.
     */
    interface GetBindPhoneCallBack {
        void onBindPhoneData(CheckBindPhoneBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    /**
     * Shared by roleReport, sendVerifyCode and checkVerifyCode, which need nothing past the common
     * reply.
     */
    interface GetDataCommonCallBack {
        void onSuccess(BaseDataV2 bean);

        void onDataNotAvailable(int code, String msg);
    }

    interface GetAnnouncementListCallback {
        void onAnnouncementListLoad(AnnouncementListBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    interface GetAnnouncementDialogCallback {
        void onAnnouncementDialogSuccess(AnnouncementBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    /**
     * Delivers the BackupDomainUrlBean that loadDomainData asks for.
     */
    interface GetDomainDataCallBack {
        void onLoadDomainDataSuccess(BackupDomainUrlBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    /**
     * Answers loadInitBeforeData with its own bean, separate from GetInitCallBack's InitBean.
     */
    interface GetInitBeforeDataCallBack {
        void onInitBeforeDataLoad(InitBeforeBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    /**
     * TwAPI maps onInitSuccess to onInitResult(1) and onDataNotAvailable to 0, ignoring the code
     * and message.
     */
    interface GetInitCallBack {
        void onInitSuccess(InitBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    interface GetLoginSwitchCallBack {
        void onLoginSwitch(SwitchPlatformBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    interface GetPersonalCenterConfigCallback {
        void onPersonalCenterConfigSuccess(PersonalCenterConfig bean);

        void onDataNotAvailable(int code, String msg);
    }

    /**
     * Carries a PayRecordBean for the account and time range given to loadRechargeRecord.
     */
    interface GetRechargeRecordCallBack {
        void onRechargeRecordLoad(PayRecordBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    interface GetUpdateDataCallBack {
        void onUpdateDataSuccess(VersionUpdateBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    interface GetVipInfoCallBack {
        void onVipInfoSuccess(VipInfoBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    interface GetVipRightsCallBack {
        void onVipRights(VipRightsBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    /**
     * The install report and the simulator report below both succeed with only the common reply.
     */
    interface GetInstallCallBack {
        void onInstallSuccess(BaseDataV2 bean);

        void onDataNotAvailable(int code, String msg);
    }

    interface GetSimulatorCallBack {
        void onReportSuccess(BaseDataV2 bean);

        void onDataNotAvailable(int code, String msg);
    }

    /**
     * Answers uploadCloudBoxSymbol with a BoxSymbolBean.
     */
    interface CloudBoxSymbolBack {
        void onSuccess(BoxSymbolBean bean);

        void onDataNotAvailable(int code, String msg);
    }
}
