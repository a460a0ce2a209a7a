/*
 * Immutable pair of user id and token: both are set once in the constructor, and a null token is
 * kept as given.
 */
package com.eltator.gamesdk.net.model;

/**
 * The logged-in user as the game sees it.
 */
public class TwUser {
    private final long userID;
    private final String token;

    public TwUser(long userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public long getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
