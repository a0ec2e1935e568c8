package com.selnerel.platform.utils;

/**
 * The screens of the binding a phone or e-mail flow; see DevicesUtils.
 */
public class BindMEAppUtils extends DevicesUtils {
    private static final BindMEAppUtils instance = new BindMEAppUtils();

    public static BindMEAppUtils getInstance() {
        return instance;
    }
}
