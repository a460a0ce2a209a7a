package com.veltevio.sdk.access;

/** Part of the stand-in for the demo's sign-in and billing SDK, which is not rebuilt (see GPApiFactory). */
public class GPSDKInitResult {
    /** 0: ready, 1: network error, 2: bad configuration, 3: the game needs an update. */
    public int mInitErrCode;
}
