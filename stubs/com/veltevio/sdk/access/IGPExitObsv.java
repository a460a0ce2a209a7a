package com.veltevio.sdk.access;

/** Part of the stand-in for the demo's sign-in and billing SDK, which is not rebuilt (see GPApiFactory). */
public interface IGPExitObsv {
    void onExitFinish(GPExitResult result);
}
