/*
 * Robolectric tests of AccessService and BusinessRepository against a local SdkServer, reached
 * through TwHttpUtils' base-url property. Callbacks are Calls proxies, so each test starts a
 * request, reads the callback record with calls.next() and checks what the server received through
 * sent. Records come out in the order callbacks fire, so a test must read each one it triggers
 * before expecting a later one. The session is cleared before every test, because postV2 would
 * otherwise attach a leftover session id.
 */
package com.eltator.gamesdk.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.Calls;
import com.eltator.gamesdk.data.source.access.AccessService;
import com.eltator.gamesdk.data.source.access.Contract.LoginCallback;
import com.eltator.gamesdk.data.source.access.Contract.OnAccountFilterCallback;
import com.eltator.gamesdk.data.source.access.Contract.OnBindPhoneCallback;
import com.eltator.gamesdk.data.source.access.Contract.OnCheckAccountHasPhone;
import com.eltator.gamesdk.data.source.access.Contract.OnCommonCallback;
import com.eltator.gamesdk.data.source.access.Contract.OnFcmCallback;
import com.eltator.gamesdk.data.source.access.Contract.OnLoginConfirmCallback;
import com.eltator.gamesdk.data.source.access.Contract.GetAccessCallback;
import com.eltator.gamesdk.data.source.access.Contract.RegisterCallback;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AccountFilterBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.stub.SdkServer;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private SdkServer server;
    /**
     * JUnit makes a new test object per test method, so these fields, and the records in calls,
     * start fresh each time.
     */
    private final AccessService access = new AccessService();
    private final BusinessRepository business = BusinessRepository.provide();
    private final Calls calls = new Calls();

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start(0);
        // Every request url resolves to this server instead of the host written in the code.
        System.setProperty(TwHttpUtils.API_BASE_PROPERTY, server.baseUrl());
        TwBaseInfo.gSessionObj = null;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(TwHttpUtils.API_BASE_PROPERTY);
    }

    private LoginInfoBean login(String name, String pwd) {
        // Fails the test unless the first unread callback is onLoginSuccess, and returns the bean
        // it carried. An unread record from an earlier call would be read here instead.
        access.loginByAccount(name, pwd, calls.of(LoginCallback.class));
        Object[] call = calls.next();
        assertEquals("onLoginSuccess", call[0]);
        return (LoginInfoBean) call[1];
    }

    private List<Map<String, String>> sent(String path, int count) {
        return Calls.sent(server, path, count);
    }

    @Test
    public void loginByAccountOpensASessionAndRejectsAWrongPassword() throws Exception {
        LoginInfoBean bean = login("alice", "secret1");
        assertTrue(bean.getUid() > 0);
        assertEquals("alice", bean.getUname());
        assertEquals(32, bean.getToken().length());
        assertEquals(32, bean.getSessionid().length());

        // A wrong password must reach onLoginFail with code 1001 and the server's message as its
        // first two arguments.
        access.loginByAccount("alice", "wrong", calls.of(LoginCallback.class));
        Object[] fail = calls.next();
        assertEquals("onLoginFail", fail[0]);
        assertEquals(1001, fail[1]);
        assertEquals("密码错误", fail[2]);

        // Lower-case hex MD5 of the password; %032x pads to 32 digits, so a digest that starts
        // with a zero byte keeps its leading zeros.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("secret1".getBytes("UTF-8"))));
        // Logging in with the hash must reach the same user. Each login waits for its callback, so
        // the three requests arrive in call order: the plain ones carry type 1, and the hashed one
        // carries type 2 with r_p 1.
        assertEquals(bean.getUid(), login("alice", md5).getUid());
        List<Map<String, String>> logins = sent("/v2022/login", 3);
        assertEquals("1", logins.get(0).get("type"));
        assertEquals("2", logins.get(2).get("type"));
        assertEquals("1", logins.get(2).get("r_p"));
    }

    @Test
    public void aServerThatIsDownReachesTheFailureCallbacks() {
        // Port 1 on loopback, where no server is expected to listen, so the request fails before
        // any HTTP reply.
        System.setProperty(TwHttpUtils.API_BASE_PROPERTY, "http://127.0.0.1:1");
        access.loginByAccount("alice", "secret1", calls.of(LoginCallback.class));
        Object[] fail = calls.next();
        assertEquals("onLoginFail", fail[0]);
        // Besides ERROR_NETWORK, the failure carries the url as written in the code rather than
        // the resolved one, and the request fields as JSON.
        assertEquals(TwHttpUtils.ERROR_NETWORK, fail[1]);
        assertEquals("https://sdkapi.vendor.example/v2022/login", fail[3]);
        assertTrue((String) fail[4], ((String) fail[4]).contains("\"uname\":\"alice\""));

        business.loadInitData(calls.of(Contract.GetInitCallBack.class));
        // BusinessRepository calls fail the same way and reach onDataNotAvailable with
        // ERROR_NETWORK.
        assertEquals(Arrays.asList("onDataNotAvailable", TwHttpUtils.ERROR_NETWORK), Arrays.asList(calls.next()).subList(0, 2));
    }

    @Test
    public void modifyPasswordSendsTheOldPasswordOnlyWhenGiven() {
        login("bob", "p1");
        // An empty old password counts as not given: no password field is sent, and the change
        // succeeds.
        access.modifyPassword("bob", "", "p2", calls.of(OnCommonCallback.class));
        assertEquals("onRequestSuccess", calls.next()[0]);
        // The first change set the password to p2, so p1 no longer matches and the server answers
        // 1001.
        access.modifyPassword("bob", "p1", "p3", calls.of(OnCommonCallback.class));
        Object[] fail = calls.next();
        assertEquals(Arrays.<Object>asList("onDataNotAvailable", 1001), Arrays.asList(fail).subList(0, 2));

        List<Map<String, String>> requests = sent("/v2022/change_password", 2);
        assertFalse(requests.get(0).containsKey("password"));
        assertEquals("p1", requests.get(1).get("password"));
        assertEquals("p3", requests.get(1).get("new_password"));
    }

    @Test
    public void filterAccountListHandsANonZeroCodeToOnFilterSuccess() {
        // A nonzero code still reaches onFilterSuccess, so that callback must check getErrorCode
        // itself; here the code is 1005.
        access.filterAccountList("nobody,none", calls.of(OnAccountFilterCallback.class));
        Object[] call = calls.next();
        assertEquals("onFilterSuccess", call[0]);
        assertEquals(1005, ((AccountFilterBean) call[1]).getErrorCode());
    }

    @Test
    public void requestFieldsFollowTheirArguments() {
        // With an empty session id, the announcement request leaves out both uname and phpsessid;
        // with a session id, both are sent.
        business.loadAnnouncementDialog("u1", "", calls.of(Contract.GetAnnouncementDialogCallback.class));
        calls.next();
        business.loadAnnouncementDialog("u1", "s1", calls.of(Contract.GetAnnouncementDialogCallback.class));
        calls.next();
        List<Map<String, String>> popups = sent("/v2022/popup_before", 2);
        assertFalse(popups.get(0).containsKey("uname"));
        assertFalse(popups.get(0).containsKey("phpsessid"));
        assertEquals("u1", popups.get(1).get("uname"));
        assertEquals("s1", popups.get(1).get("phpsessid"));

        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("phone", "13800000000");
        // Entries of the extra map are sent as fields alongside the code.
        business.checkVerifyCode("1234", "3", extra, calls.of(Contract.GetDataCommonCallBack.class));
        assertEquals("onSuccess", calls.next()[0]);
        Map<String, String> check = sent("/v2022/check_sms_code", 1).get(0);
        assertEquals("1234", check.get("code"));
        assertEquals("13800000000", check.get("phone"));
    }

    @Test
    public void roleReportReserializesAdditionalParametersAndLeavesOutABadOne() {
        // additional_parameters is parsed and written back compactly, which drops the space after
        // the colon. Text that is not JSON is left out while the other fields are still sent, and
        // a null callback is accepted.
        TWUserExtraData data = new TWUserExtraData();
        data.setDataType(5);
        data.setRoleID("r1");
        data.setAdditionalParameters("{\"game_duration\": \"3600\"}");
        business.roleReport("7", "alice", data, null);
        data.setAdditionalParameters("{not json");
        business.roleReport("7", "alice", data, null);

        List<Map<String, String>> reports = sent("/v2022/user_game_log", 2);
        // The two reports can arrive in either order; the good one is the one that kept
        // additional_parameters.
        Map<String, String> good = reports.get(0).containsKey("additional_parameters") ? reports.get(0) : reports.get(1);
        Map<String, String> bad = good == reports.get(0) ? reports.get(1) : reports.get(0);
        assertEquals("{\"game_duration\":\"3600\"}", good.get("additional_parameters"));
        assertFalse(bad.containsKey("additional_parameters"));
        assertEquals("r1", bad.get("role_id"));
        assertEquals("5", bad.get("data_type"));
    }

    @Test
    public void everyCallReachesItsSuccessCallback() {
        LoginInfoBean carol = login("carol", "pw");
        // The logged-in session becomes current, so the calls below carry its session id.
        TwBaseInfo.gSessionObj = carol;
        String sid = carol.getSessionid();
        HashMap<String, String> idCard = new HashMap<String, String>();
        idCard.put("id_card", "110101199001011234");

        access.accountFcm("110101199001011234", "张三", calls.of(OnFcmCallback.class));
        access.bingPhone("carol", "13800000000", calls.of(OnBindPhoneCallback.class));
        access.checkAccountHasPhone("carol", calls.of(OnCheckAccountHasPhone.class));
        access.filterAccountList("carol,nobody", calls.of(OnAccountFilterCallback.class));
        access.loadLoginInfoData(sid, calls.of(LoginCallback.class));
        access.loadRandomAccount(calls.of(GetAccessCallback.class));
        access.loginByAccount("dave", "pw", idCard, calls.of(LoginCallback.class));
        access.loginByOnceLogin("p1", "token", "key", calls.of(LoginCallback.class));
        access.loginByPhone("13900000000", "1234", calls.of(LoginCallback.class));
        access.weChatLogin("wxapp", "code1", calls.of(LoginCallback.class));
        access.loginChannelConfirm("openid", "access", "ext", calls.of(OnLoginConfirmCallback.class));
        access.loginConfirm("carol", sid, calls.of(OnLoginConfirmCallback.class));
        access.loginErrorSendVerifyCode("carol", calls.of(OnCommonCallback.class));
        access.modifyPassword("carol", null, "pw2", calls.of(OnCommonCallback.class));
        access.register("erin", "pw", calls.of(RegisterCallback.class));
        access.resetPassword(sid, "pw3", calls.of(OnCommonCallback.class));
        access.resetSendCode("13800000000", calls.of(OnCommonCallback.class));
        access.resetVerifyCode("1234", sid, calls.of(OnCommonCallback.class));

        business.checkRequestBindPhone("6", "o1", calls.of(Contract.GetBindPhoneCallBack.class));
        business.sendVerifyCode("carol", "3", null, calls.of(Contract.GetDataCommonCallBack.class));
        business.loadAnnouncement(1, 20, calls.of(Contract.GetAnnouncementListCallback.class));
        business.loadAnnouncementDialogAfterLogin("carol", sid, calls.of(Contract.GetAnnouncementDialogCallback.class));
        business.loadDomainData(calls.of(Contract.GetDomainDataCallBack.class));
        business.loadInitBeforeData(calls.of(Contract.GetInitBeforeDataCallBack.class));
        business.loadInitData(calls.of(Contract.GetInitCallBack.class));
        business.loadLoginSwitch("1", "2", calls.of(Contract.GetLoginSwitchCallBack.class));
        business.loadPersonalCenterConfig(calls.of(Contract.GetPersonalCenterConfigCallback.class));
        business.loadRechargeRecord("carol", "1", "16386", "2026-01-01", "2026-12-31", calls.of(Contract.GetRechargeRecordCallBack.class));
        business.loadUpdateData(calls.of(Contract.GetUpdateDataCallBack.class));
        business.loadVipInfo(calls.of(Contract.GetVipInfoCallBack.class));
        business.loadVipRights(calls.of(Contract.GetVipRightsCallBack.class));
        business.reportInstall(calls.of(Contract.GetInstallCallBack.class));
        business.reportSimulator(calls.of(Contract.GetSimulatorCallBack.class));
        business.uploadCloudBoxSymbol("box", calls.of(Contract.CloudBoxSymbolBack.class));
        // 34 calls were started without waiting, 18 on AccessService and 16 on BusinessRepository.
        // Their callbacks are read in arrival order, one each, keeping only the method names.
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 34; i++) {
            names.add((String) calls.next()[0]);
        }
        // A single failure callback anywhere among them fails the test, and the list is shown in
        // the message.
        assertFalse(names.toString(), names.contains("onDataNotAvailable") || names.contains("onLoginFail"));
        // init carries the current session id, while init_before is built without one.
        assertEquals(sid, sent("/v2022/init", 1).get(0).get("sessionid"));
        assertFalse(sent("/v2022/init_before", 1).get(0).containsKey("sessionid"));

        access.accountUpgrade("carol", sid, "carol2", "pw4", calls.of(OnCommonCallback.class));
        assertEquals("onRequestSuccess", calls.next()[0]);
        // A second logout with the same session is refused with 1003, which shows the first logout
        // ended it.
        access.sdkLogout(sid, calls.of(OnCommonCallback.class));
        assertEquals("onRequestSuccess", calls.next()[0]);
        access.sdkLogout(sid, calls.of(OnCommonCallback.class));
        assertEquals(Arrays.<Object>asList("onDataNotAvailable", 1003), Arrays.asList(calls.next()).subList(0, 2));
        // Each deletion first logs in a new account and uses that login's session id; the second
        // form also sends identity fields.
        access.deleteAccount("frank", login("frank", "pw").getSessionid(), calls.of(OnCommonCallback.class));
        assertEquals("onRequestSuccess", calls.next()[0]);
        access.deleteAccount("gina", login("gina", "pw").getSessionid(), "110101199001011234", "张三", calls.of(OnCommonCallback.class));
        assertEquals("onRequestSuccess", calls.next()[0]);
    }
}
