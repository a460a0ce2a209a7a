package com.eltator.gamesdk.core;

/**
 * Tw通用资源文件
 */
public final class R {
    private R() {
    }

    public static final class drawable {

        public static final int eltator_bg_round_yellow_efd200 = 0x7f050013;
        public static final int eltator_divider = 0x7f050027;
        public static final int eltator_loading_dialog_progressbar = 0x7f050053;
        public static final int eltator_loading_progress = 0x7f050054;
        public static final int eltator_shape_white_all_round_loading = 0x7f0500a2;

        private drawable() {
        }
    }

    public static final class id {

        public static final int bottom = 0x7f060001;
        public static final int iv_loadview = 0x7f060009;
        public static final int left = 0x7f06000b;
        public static final int none = 0x7f06000e;
        public static final int right = 0x7f060014;
        public static final int scrollView = 0x7f060015;
        public static final int top = 0x7f06018d;
        public static final int tv_loadview_msg = 0x7f060193;

        private id() {
        }
    }

    public static final class layout {

        public static final int eltator_dialog_loading = 0x7f07001c;

        private layout() {
        }
    }

    public static final class string {

        public static final int app_name = 0x7f090000;

        private string() {
        }

    }

    public static final class xml {

        public static final int eltator_paths = 0x7f0c0000;

        private xml() {
        }
    }
}
