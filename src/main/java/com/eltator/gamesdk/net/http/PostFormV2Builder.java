/*
 * Fluent, mutable collector where each setter returns the same builder. build passes the live map
 * to RequestCall, whose constructor copies it, so changes made after build do not reach that call.
 */
package com.eltator.gamesdk.net.http;

import java.util.LinkedHashMap;

/**
 * Collects one form POST: its url, its fields in the order they were added (a key added again
 * keeps its first place and takes the last value) and whether the fields leave encrypted.
 */
public class PostFormV2Builder {
    private String mUrl;
    private boolean mEncrypt;
    private final LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();

    public PostFormV2Builder url(String url) {
        mUrl = url;
        return this;
    }

    /**
     * A null value is sent as an empty field.
     */
    public PostFormV2Builder addParams(String key, String value) {
        // So addParams("vip", null) sends vip= with nothing after it, and when encrypted it
        // becomes "vip":"" in the JSON.
        mParams.put(key, value == null ? "" : value);
        return this;
    }

    public PostFormV2Builder setEncrypt(boolean encrypt) {
        mEncrypt = encrypt;
        return this;
    }

    /**
     * mUrl is still null if url was never called; nothing checks it here.
     */
    public RequestCall build() {
        return new RequestCall(mUrl, mParams, mEncrypt);
    }
}
