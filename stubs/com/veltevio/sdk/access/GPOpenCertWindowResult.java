package com.veltevio.sdk.access;

/** Part of the stand-in for the demo's sign-in and billing SDK, which is not rebuilt (see GPApiFactory). */
public class GPOpenCertWindowResult {
    /** 0: failed, 1: cancelled, 2: certified. */
    public int mErrCode;
}
