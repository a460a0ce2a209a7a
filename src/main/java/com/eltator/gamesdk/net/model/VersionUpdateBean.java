package com.eltator.gamesdk.net.model;

/**
 * Adds nothing to BaseDataV2; only the inherited error code and message exist.
 */
public class VersionUpdateBean extends BaseDataV2 {
}
