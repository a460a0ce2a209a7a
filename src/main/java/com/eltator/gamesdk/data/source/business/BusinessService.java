/*
 * Sends the SDK's business requests as encrypted form POSTs and turns each reply into a Contract
 * callback. Every method starts from TwHttpUtils.getInstance().postV2(), sets an endpoint and
 * setEncrypt(true), and adds its form fields. It then calls build().execute() with a BaseCallback
 * bound to the bean class the reply is parsed into. A transport failure goes to onDataNotAvailable
 * with onError's code and message. A parsed bean with errorCode 0 goes to the method's success
 * callback, and any other errorCode goes to onDataNotAvailable with the bean's own code and
 * message. The class holds no state, so calls are independent of each other and results come back
 * through the callbacks.
 */
package com.eltator.gamesdk.data.source.business;

import android.text.TextUtils;

import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.PostFormV2Builder;
import com.eltator.gamesdk.net.http.TwHttpUtils;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Has no fields; everything a request needs comes from the method arguments and the TwHttpUtils
 * instance.
 */
public class BusinessService implements BusinessDataSource {

    /**
     * Posts money and orderId as the caller's strings with no checks. A CheckBindPhoneBean with
     * errorCode 0 is handed whole to onBindPhoneData.
     */
    @Override
    public void checkRequestBindPhone(String money, String orderId, final Contract.GetBindPhoneCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesdk.example/v2022/pop_bind_phone").setEncrypt(true)
                .addParams("money", money).addParams("orderId", orderId).build().execute(new BaseCallback<CheckBindPhoneBean>(CheckBindPhoneBean.class) {
            // onError carries the transport-level code and message; its url and params arguments
            // are not passed on to the caller.
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(CheckBindPhoneBean checkBindPhoneBean) {
                // errorCode 0 is treated as success. A reply with, say, errorCode 1001 skips
                // onBindPhoneData and reaches onDataNotAvailable as (1001, errorMessage), the same
                // method that transport errors use.
                if (checkBindPhoneBean.getErrorCode() == 0) {
                    callBack.onBindPhoneData(checkBindPhoneBean);
                } else {
                    callBack.onDataNotAvailable(checkBindPhoneBean.getErrorCode(), checkBindPhoneBean.getErrorMessage());
                }
            }
        });
    }

    /**
     * Adds code and type first, then copies every paramsMap entry into the same form, so callers
     * can send fields the fixed signature lacks. A null or empty map adds nothing, and the request
     * still goes out.
     */
    @Override
    public void checkVerifyCode(String code, String type, HashMap<String, String> paramsMap, final Contract.GetDataCommonCallBack callBack) {
        PostFormV2Builder postFormV2Builder = TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesdk.example/v2022/check_sms_code").setEncrypt(true)
                .addParams("code", code).addParams("type", type);
        if (paramsMap != null) {
            // HashMap fixes no iteration order, so the order in which extra entries reach the
            // builder is unspecified.
            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                postFormV2Builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        postFormV2Builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(BaseDataV2 dataV2) {
                // Only the error code, and on failure the message, is read here; the whole
                // BaseDataV2 is passed to onSuccess untouched.
                if (dataV2.getErrorCode() == 0) {
                    callBack.onSuccess(dataV2);
                } else {
                    callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }

    /**
     * Page values become decimal strings by concatenation: page 2 and pageSize 20 are sent as
     * page="2" and page_size="20". There is no range check, so 0 or negative values reach the
     * server unchanged.
     */
    @Override
    public void loadAnnouncement(int page, int pageSize, final Contract.GetAnnouncementListCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamesdk.example/v2022/game_notice")
                .setEncrypt(true)
                .addParams("page", page + "")
                .addParams("page_size", pageSize + "")
                .build().execute(new BaseCallback<AnnouncementListBean>(AnnouncementListBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(AnnouncementListBean bean) {
                if (bean.getErrorCode() == 0) {
                    callback.onAnnouncementListLoad(bean);
                } else {
                    callback.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void loadAnnouncementDialog(String uname, String sessionId, final Contract.GetAnnouncementDialogCallback callback) {
        PostFormV2Builder postFormV2Builder = TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesdk.example/v2022/popup_before").setEncrypt(true);
        // Both uname and sessionId must be non-empty, with TextUtils.isEmpty treating null and ""
        // alike, for either to be sent. With uname set but sessionId null, the request goes out
        // carrying neither field.
        if (!TextUtils.isEmpty(uname) && !TextUtils.isEmpty(sessionId)) {
            // The session is sent under the key phpsessid, while loadAnnouncementDialogAfterLogin
            // uses sessionid. Each method keeps its own key.
            postFormV2Builder.addParams("uname", uname)
                    .addParams("phpsessid", sessionId);
        }
        postFormV2Builder.build().execute(new BaseCallback<AnnouncementBean>(AnnouncementBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(AnnouncementBean announcementBean) {
                if (announcementBean.getErrorCode() == 0) {
                    callback.onAnnouncementDialogSuccess(announcementBean);
                } else {
                    callback.onDataNotAvailable(announcementBean.getErrorCode(), announcementBean.getErrorMessage());
                }
            }
        });
    }

    /**
     * Unlike the pre-login variant, uname and sessionId are added with no emptiness check. The
     * reply uses the same AnnouncementBean parsing and onAnnouncementDialogSuccess, so a shared
     * callback cannot tell which variant answered.
     */
    @Override
    public void loadAnnouncementDialogAfterLogin(String uname, String sessionId, final Contract.GetAnnouncementDialogCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamesdk.example/v2022/popup_after")
                .setEncrypt(true)
                .addParams("uname", uname)
                .addParams("sessionid", sessionId)
                .build().execute(new BaseCallback<AnnouncementBean>(AnnouncementBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(AnnouncementBean announcementBean) {
                if (announcementBean.getErrorCode() == 0) {
                    callback.onAnnouncementDialogSuccess(announcementBean);
                } else {
                    callback.onDataNotAvailable(announcementBean.getErrorCode(), announcementBean.getErrorMessage());
                }
            }
        });
    }

    /**
     * Sends no form fields. This method and loadInitBeforeData are the only ones that call
     * postV2(false) instead of postV2(); after the builder is created they follow the common
     * pattern.
     */
    @Override
    public void loadDomainData(final Contract.GetDomainDataCallBack callBack) {
        TwHttpUtils.getInstance().postV2(false).url("https://sdkapi.gamesdk.example/v2022/backup_domain").setEncrypt(true).build().execute(new BaseCallback<BackupDomainUrlBean>(BackupDomainUrlBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(BackupDomainUrlBean backupDomainUrlBean) {
                if (backupDomainUrlBean.getErrorCode() == 0) {
                    callBack.onLoadDomainDataSuccess(backupDomainUrlBean);
                } else {
                    callBack.onDataNotAvailable(backupDomainUrlBean.getErrorCode(), backupDomainUrlBean.getErrorMessage());
                }
            }
        });
    }

    /**
     * Same builder setup as loadDomainData, postV2(false) with no fields. A zero errorCode passes
     * the InitBeforeBean to onInitBeforeDataLoad.
     */
    @Override
    public void loadInitBeforeData(final Contract.GetInitBeforeDataCallBack callBack) {
        TwHttpUtils.getInstance().postV2(false).url("https://sdkapi.gamesdk.example/v2022/init_before").setEncrypt(true).build().execute(new BaseCallback<InitBeforeBean>(InitBeforeBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(InitBeforeBean initBeforeBean) {
                if (initBeforeBean.getErrorCode() == 0) {
                    callBack.onInitBeforeDataLoad(initBeforeBean);
                } else {
                    callBack.onDataNotAvailable(initBeforeBean.getErrorCode(), initBeforeBean.getErrorMessage());
                }
            }
        });
    }

    /**
     * Posts no fields of its own and, on errorCode 0, passes the InitBean to onInitSuccess.
     */
    @Override
    public void loadInitData(final Contract.GetInitCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesdk.example/v2022/init").setEncrypt(true).build().execute(new BaseCallback<InitBean>(InitBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(InitBean initBean) {
                if (initBean.getErrorCode() == 0) {
                    callBack.onInitSuccess(initBean);
                } else {
                    callBack.onDataNotAvailable(initBean.getErrorCode(), initBean.getErrorMessage());
                }
            }
        });
    }

    /**
     * channelId and siteId are sent as channel_id and site_id without checks. The
     * SwitchPlatformBean reaches onLoginSwitch only when its errorCode is 0.
     */
    @Override
    public void loadLoginSwitch(String channelId, String siteId, final Contract.GetLoginSwitchCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesdk.example/v2022/ly/login_switch").setEncrypt(true).addParams("channel_id", channelId).addParams("site_id", siteId).build().execute(new BaseCallback<SwitchPlatformBean>(SwitchPlatformBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(SwitchPlatformBean switchPlatformBean) {
                if (switchPlatformBean.getErrorCode() == 0) {
                    callBack.onLoginSwitch(switchPlatformBean);
                } else {
                    callBack.onDataNotAvailable(switchPlatformBean.getErrorCode(), switchPlatformBean.getErrorMessage());
                }
            }
        });
    }

    /**
     * No form fields; a zero errorCode delivers the PersonalCenterConfig through
     * onPersonalCenterConfigSuccess.
     */
    @Override
    public void loadPersonalCenterConfig(final Contract.GetPersonalCenterConfigCallback callback) {
        TwHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamesdk.example/v2022/navigation_config")
                .setEncrypt(true)
                .build().execute(new BaseCallback<PersonalCenterConfig>(PersonalCenterConfig.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(PersonalCenterConfig config) {
                if (config.getErrorCode() == 0) {
                    callback.onPersonalCenterConfigSuccess(config);
                } else {
                    callback.onDataNotAvailable(config.getErrorCode(), config.getErrorMessage());
                }
            }
        });
    }

    /**
     * All five values are sent as the caller's strings with no parsing or validation, so the
     * caller decides the time-range format. username goes out under user_name and appId under
     * game_ids.
     */
    @Override
    public void loadRechargeRecord(String username, String uid, String appId, String startTime, String endTime, final Contract.GetRechargeRecordCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesdk.example/v2022/order/get_user_record").setEncrypt(true)
                .addParams("user_name", username)
                .addParams("uid", uid)
                .addParams("game_ids", appId)
                .addParams("start_time", startTime)
                .addParams("end_time", endTime)
                .build().execute(new BaseCallback<PayRecordBean>(PayRecordBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(PayRecordBean payRecordBean) {
                if (payRecordBean.getErrorCode() == 0) {
                    callBack.onRechargeRecordLoad(payRecordBean);
                } else {
                    callBack.onDataNotAvailable(payRecordBean.getErrorCode(), payRecordBean.getErrorMessage());
                }
            }
        });
    }

    /**
     * No form fields; a VersionUpdateBean with errorCode 0 is passed to onUpdateDataSuccess, and
     * the callback decides what to do with it.
     */
    @Override
    public void loadUpdateData(final Contract.GetUpdateDataCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesdk.example/v2022/force_update").setEncrypt(true).build().execute(new BaseCallback<VersionUpdateBean>(VersionUpdateBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(VersionUpdateBean bean) {
                if (bean.getErrorCode() == 0) {
                    callBack.onUpdateDataSuccess(bean);
                } else {
                    callBack.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage());
                }
            }
        });
    }

    /**
     * No form fields; the VipInfoBean reaches onVipInfoSuccess only on errorCode 0.
     */
    @Override
    public void loadVipInfo(final Contract.GetVipInfoCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesdk.example/v2022/vip_info").setEncrypt(true).build().execute(new BaseCallback<VipInfoBean>(VipInfoBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(VipInfoBean vipInfoBean) {
                if (vipInfoBean.getErrorCode() == 0) {
                    callBack.onVipInfoSuccess(vipInfoBean);
                } else {
                    callBack.onDataNotAvailable(vipInfoBean.getErrorCode(), vipInfoBean.getErrorMessage());
                }
            }
        });
    }

    /**
     * No form fields; the VipRightsBean reaches onVipRights only on errorCode 0.
     */
    @Override
    public void loadVipRights(final Contract.GetVipRightsCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesdk.example/v2022/vip_desc").setEncrypt(true).build().execute(new BaseCallback<VipRightsBean>(VipRightsBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(VipRightsBean vipRightsBean) {
                if (vipRightsBean.getErrorCode() == 0) {
                    callBack.onVipRights(vipRightsBean);
                } else {
                    callBack.onDataNotAvailable(vipRightsBean.getErrorCode(), vipRightsBean.getErrorMessage());
                }
            }
        });
    }

    /**
     * Posts with no form fields to a different host from the non-report endpoints, the same host
     * used by reportSimulator and roleReport. On success the plain BaseDataV2 goes to
     * onInstallSuccess.
     */
    @Override
    public void reportInstall(final Contract.GetInstallCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url("https://sdklogapi.gamesdk.example/v2022/install").setEncrypt(true).build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callBack.onInstallSuccess(dataV2);
                } else {
                    callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }

    /**
     * Same host and request shape as reportInstall, with onReportSuccess as the success callback.
     */
    @Override
    public void reportSimulator(final Contract.GetSimulatorCallBack callBack) {
        TwHttpUtils.getInstance().postV2().url("https://sdklogapi.gamesdk.example/v2022/simulator").setEncrypt(true).build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callBack.onReportSuccess(dataV2);
                } else {
                    callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }

    /**
     * Flattens the role data into form fields, turning non-string getters into strings with + ""
     * (a numeric role gender of 1 becomes "1"). extraData must be non-null, because its getters
     * are called while the builder chain is built and null would throw NullPointerException.
     */
    @Override
    public void roleReport(String userid, String username, TWUserExtraData extraData, final Contract.GetDataCommonCallBack callBack) {
        PostFormV2Builder postFormV2Builder = TwHttpUtils.getInstance().postV2().url("https://sdklogapi.gamesdk.example/v2022/user_game_log").setEncrypt(true)
                .addParams("data_type", extraData.getDataType() + "")
                .addParams("server_id", extraData.getServerID())
                .addParams("server_name", extraData.getServerName())
                .addParams("role_id", extraData.getRoleID())
                .addParams("role_name", extraData.getRoleName())
                .addParams("role_career", extraData.getProfession())
                .addParams("role_sex", extraData.getRoleGender() + "")
                .addParams("role_level", extraData.getRoleLevel())
                .addParams("role_create_time", extraData.getRoleCreateTime() + "")
                .addParams("fight", extraData.getPower() + "")
                .addParams("vip_level", extraData.getVip() + "")
                .addParams("money_num", extraData.getMoneyNum())
                .addParams("user_id", userid)
                .addParams("user_name", username)
                .addParams("event_type", extraData.getEventType());
        // additional_parameters is sent only when its text parses as a JSONObject. Re-serializing
        // with toString() normalizes spacing: { "a" : 1 } is sent as {"a":1}. Text that fails to
        // parse is logged by printStackTrace and the field is dropped, but the rest of the report
        // still goes out.
        if (!TextUtils.isEmpty(extraData.getAdditionalParameters())) {
            try {
                JSONObject jsonObject = new JSONObject(extraData.getAdditionalParameters());
                postFormV2Builder.addParams("additional_parameters", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // execute() gets no callback, so callBack is never invoked for this request, whether it
        // succeeds or fails.
        postFormV2Builder.build().execute();
    }

    /**
     * Works like checkVerifyCode: username and type first, then every paramsMap entry. A null map
     * is handled the same way, and the reply splits the same way on errorCode between onSuccess
     * and onDataNotAvailable.
     */
    @Override
    public void sendVerifyCode(String username, String type, HashMap<String, String> paramsMap, final Contract.GetDataCommonCallBack callBack) {
        PostFormV2Builder postFormV2Builder = TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesdk.example/v2022/get_sms_code").setEncrypt(true)
                .addParams("username", username).addParams("type", type);
        if (paramsMap != null) {
            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                postFormV2Builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        postFormV2Builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callBack.onSuccess(dataV2);
                } else {
                    callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }

    /**
     * symbol is sent unchanged as cl_data. On errorCode 0 the BoxSymbolBean goes to
     * CloudBoxSymbolBack.onSuccess, and any other code goes to onDataNotAvailable.
     */
    @Override
    public void uploadCloudBoxSymbol(String symbol, final Contract.CloudBoxSymbolBack callBack) {
        TwHttpUtils.getInstance().postV2().url("https://sdkapi.gamesdk.example/v2022/cloud/init").setEncrypt(true).addParams("cl_data", symbol).build().execute(new BaseCallback<BoxSymbolBean>(BoxSymbolBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            public void onNext(BoxSymbolBean dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callBack.onSuccess(dataV2);
                } else {
                    callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }
}
