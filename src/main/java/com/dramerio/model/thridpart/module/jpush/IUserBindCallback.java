package com.dramerio.model.thridpart.module.jpush;

/**
 * Result of binding (or unbinding) the push registration id to the user.
 */
public interface IUserBindCallback {
    void onUserBindSuccess();

    void onUserBindFailed();
}
