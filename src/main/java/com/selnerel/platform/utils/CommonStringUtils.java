package com.selnerel.platform.utils;

/**
 * Same helpers as feeder.utils.CommonStringUtils, under the name the current screens import.
 */
public class CommonStringUtils extends com.selnerel.platform.feeder.utils.CommonStringUtils {
}
