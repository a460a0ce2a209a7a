package com.veltevio.sdk.access;

/** Part of the stand-in for the demo's sign-in and billing SDK, which is not rebuilt (see GPApiFactory). */
public class GPPayResult {
    /** 0: paid; any other code: not paid. */
    public int mErrCode;

    @Override
    public String toString() {
        return "GPPayResult{mErrCode=" + mErrCode + "}";
    }
}
