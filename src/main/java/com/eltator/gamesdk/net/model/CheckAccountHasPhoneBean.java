package com.eltator.gamesdk.net.model;

/**
 * Declares nothing beyond BaseDataV2, so only its error code and message exist.
 */
public class CheckAccountHasPhoneBean extends BaseDataV2 {
}
