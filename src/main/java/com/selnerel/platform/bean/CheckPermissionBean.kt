/*
 * Holds an Intent with a permission type code.
 */
package com.selnerel.platform.bean

import android.content.Intent

class CheckPermissionBean(intent:Intent) {
    var mIntent = intent

    /**
     * Starts at -1 until a caller assigns a type.
     */
    var permissionType = -1
}
