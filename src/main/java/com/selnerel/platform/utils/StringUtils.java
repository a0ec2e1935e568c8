package com.selnerel.platform.utils;

/**
 * Same helpers as feeder.utils.StringUtils (isEmpty, parseInt, FormatTimeToString), under the
 * name the current screens import.
 */
public class StringUtils extends com.selnerel.platform.feeder.utils.StringUtils {
}
