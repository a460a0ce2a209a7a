package com.eltator.gamesdk.common;

/**
 * 通用资源文件
 */
public final class R {

    private R() {
    }

    public static final class id {

        public static final int none = 0x7f06000e;
        public static final int scrollView = 0x7f060015;

        private id() {
        }
    }

    public static final class string {

        public static final int app_name = 0x7f090000;

        private string() {
        }

    }

}
