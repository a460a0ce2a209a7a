package com.veltevio.sdk.access;

/** Part of the stand-in for the demo's sign-in and billing SDK, which is not rebuilt (see GPApiFactory). */
public class GPSDKPlayerInfo {
    /** 100: enter the game, 101: level up, 102: create the role. */
    public int mType;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public String mGameLevel;
    public String mGameVipLevel;
    public float mBalance;
    public String mPartyName;
}
