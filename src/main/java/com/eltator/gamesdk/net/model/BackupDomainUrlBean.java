package com.eltator.gamesdk.net.model;

/**
 * Adds nothing to BaseDataV2; only its error code and message exist.
 */
public class BackupDomainUrlBean extends BaseDataV2 {
}
