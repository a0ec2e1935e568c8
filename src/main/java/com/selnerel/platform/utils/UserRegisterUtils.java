package com.selnerel.platform.utils;

/**
 * The screens of the registering flow; see DevicesUtils.
 */
public class UserRegisterUtils extends DevicesUtils {
    private static final UserRegisterUtils instance = new UserRegisterUtils();

    public static UserRegisterUtils getInstance() {
        return instance;
    }
}
