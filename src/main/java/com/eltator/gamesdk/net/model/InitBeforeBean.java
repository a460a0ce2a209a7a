package com.eltator.gamesdk.net.model;

/**
 * Adds nothing to BaseDataV2; only the error code and message exist.
 */
public class InitBeforeBean extends BaseDataV2 {
}
