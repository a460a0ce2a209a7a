package com.veltevio.sdk.config;

/** Part of the stand-in for the demo's sign-in and billing SDK, which is not rebuilt (see GPApiFactory). */
public class Urls {
    private static boolean sIsTestMode;

    public static void setIsTestMode(boolean isTestMode) {
        sIsTestMode = isTestMode;
    }
}
