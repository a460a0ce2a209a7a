package com.eltator.gamesdk.net.model;

/**
 * Declares no fields of its own; callers read only BaseDataV2's error code and message.
 */
public class AccountFilterBean extends BaseDataV2 {
}
