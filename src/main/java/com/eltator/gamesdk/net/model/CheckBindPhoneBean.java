package com.eltator.gamesdk.net.model;

/**
 * Adds nothing to BaseDataV2; callers see only the error code and message.
 */
public class CheckBindPhoneBean extends BaseDataV2 {
}
