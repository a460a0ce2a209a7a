package com.huawei.ads;

/**
 * Stand-in: only the resource ids of this app that MainActivity refers to under this name, with
 * the values aapt gives them (layout/next.xml and its views).
 */
public final class R {

    private R() {
    }

    public static final class layout {

        public static final int eltator_view_login_phone = 0x7f040000;
        public static final int eltator_web_recharge = 0x7f040001;
        public static final int eltator_view_login_phone_code = 0x7f040002;
        public static final int eltator_view_reset_password = 0x7f040003;
        public static final int eltator_view_verify_phone = 0x7f040004;
        public static final int eltator_view_phone_one_login = 0x7f040005;
        public static final int eltator_view_pay = 0x7f040006;
        public static final int eltator_view_login_account = 0x7f040007;
        public static final int eltator_view_reset_password_account_verify = 0x7f040008;
        public static final int eltator_view_reset_password_phone_verify = 0x7f040009;
        public static final int eltator_view_register = 0x7f04000a;
        public static final int view_accept_agreement = 0x7f04000c;
        public static final int tw_view_versionundate = 0x7f04000e;

        private layout() {
        }
    }

    public static final class string {

        public static final int next = 0x7f020000;

        private string() {
        }
    }
}
