package com.veltevio.sdk.config;

/** Part of the stand-in for the demo's sign-in and billing SDK, which is not rebuilt (see GPApiFactory). */
public class CheckList {
    /** Whether the SDK talks to its test servers. */
    public static boolean isTest = false;
}
