package com.veltevio.demo.guopan;

/**
 * Demo资源文件: the ids that aapt gives the demo's views in layout/next.xml.
 */
public final class R {

    private R() {
    }

    public static final class layout {

        public static final int ml_team_setting_fragment = 0x7f04000b;
        public static final int ml_fragment_change_password = 0x7f04000d;
        public static final int ml_activity_service_issues_details = 0x7f04000f;
        public static final int ml_dialog_tczh = 0x7f040010;
        public static final int ml_fragment_main_activity = 0x7f040011;

        private layout() {
        }
    }
}
