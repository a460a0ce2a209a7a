package com.eltator.gamesdk.net.model;

/**
 * No fields of its own; callers read only BaseDataV2's error code and message.
 */
public class InitBean extends BaseDataV2 {
}
