package com.veltevio.sdk.access;

/** Part of the stand-in for the demo's sign-in and billing SDK, which is not rebuilt (see GPApiFactory). */
public class GPExitResult {
    /** 1: exit the game, 6: the dialog failed, 7: the dialog was closed. */
    public int mResultCode;
}
