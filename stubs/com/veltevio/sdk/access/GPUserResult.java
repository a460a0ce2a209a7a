package com.veltevio.sdk.access;

/** Part of the stand-in for the demo's sign-in and billing SDK, which is not rebuilt (see GPApiFactory). */
public class GPUserResult {
    /** 0: logged in, 1: failed. */
    public int mErrCode;
}
