package com.eltator.gamesdk.status;

import com.eltator.gamesdk.net.model.LoginInfoBean;

/**
 * The SDK's session state.
 */
public class TwBaseInfo {
    /**
     * The session of the logged-in user: the LoginInfoBean of the last login, null when nobody is
     * logged in.
     */
    public static LoginInfoBean gSessionObj;
}
