package com.eltator.gamesdk.net.model;

/**
 * Adds nothing to BaseDataV2; only the error code and message are read.
 */
public class AnnouncementBean extends BaseDataV2 {
}
