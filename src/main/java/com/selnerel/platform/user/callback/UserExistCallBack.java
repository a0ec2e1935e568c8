package com.selnerel.platform.user.callback;

/***
 *  reports whether the user already exists
 * */
public interface UserExistCallBack {
    /**
     * Receives true when the user already exists, false otherwise.
     */
    void UserExist(boolean exist);
}
