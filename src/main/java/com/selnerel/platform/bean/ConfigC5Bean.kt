/*
 * Pairs an optional server record with config data; both start null.
 */
package com.selnerel.platform.bean

class ConfigC5Bean {
    var server: ServerBean? = null
    var configData: ConfigDataBean? = null
}
