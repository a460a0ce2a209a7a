/*
 * Read-only login reply. Once it is stored in TwBaseInfo.gSessionObj, TwHttpUtils.postV2 sends its
 * session id with later requests; DataLayerTest expects both token and session id to be 32
 * characters.
 */
package com.eltator.gamesdk.net.model;

/**
 * Reply of a login: the user and the session the server opened.
 */
public class LoginInfoBean extends BaseDataV2 {
    private long uid;
    private String uname;
    private String token;
    private String sessionid;

    public long getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getToken() {
        return token;
    }

    public String getSessionid() {
        return sessionid;
    }
}
