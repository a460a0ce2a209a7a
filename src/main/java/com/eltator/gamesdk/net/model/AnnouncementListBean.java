package com.eltator.gamesdk.net.model;

/**
 * No fields of its own; replies expose only the inherited error code and message.
 */
public class AnnouncementListBean extends BaseDataV2 {
}
