package com.selnerel.platform.utils;

/**
 * The screens of the adding a pet flow; see DevicesUtils.
 */
public class PetAppUtils extends DevicesUtils {
    private static final PetAppUtils instance = new PetAppUtils();

    public static PetAppUtils getInstance() {
        return instance;
    }
}
