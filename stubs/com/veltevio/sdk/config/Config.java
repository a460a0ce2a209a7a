package com.veltevio.sdk.config;

/** Part of the stand-in for the demo's sign-in and billing SDK, which is not rebuilt (see GPApiFactory). */
public class Config {
    public static final String CP_APP_ID = "100001";
    public static final String CP_APP_KEY = "demo-app-key";
}
