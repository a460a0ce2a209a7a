package com.eltator.gamesdk.net.model;

/**
 * No fields of its own; only BaseDataV2's error code and message are read.
 */
public class BoxSymbolBean extends BaseDataV2 {
}
