/*
 * create is synchronized, so concurrent first calls still run of() only once; if of() returns
 * null, the next create tries again.
 */
package com.eltator.gamesdk.internal;

/**
 * Lazily built shared instance: create() builds the object once through of() and then hands back
 * that same object.
 */
public abstract class Singleton<T> {
    private T mInstance;

    public abstract T of();

    public final synchronized T create() {
        if (mInstance == null) {
            mInstance = of();
        }
        return mInstance;
    }
}
