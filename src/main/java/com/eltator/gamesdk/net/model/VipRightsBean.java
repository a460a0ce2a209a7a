package com.eltator.gamesdk.net.model;

/**
 * Declares nothing beyond BaseDataV2, so only its error code and message are read.
 */
public class VipRightsBean extends BaseDataV2 {
}
