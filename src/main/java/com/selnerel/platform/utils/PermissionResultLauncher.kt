/*
 * Requests several runtime permissions at once and sorts the answer into granted and denied lists.
 * launcher stores the callbacks in fields before launching, and onActivityResult reads them, so
 * launching again before an answer arrives replaces the callbacks that answer will reach.
 */
package com.selnerel.platform.utils

import androidx.activity.result.contract.ActivityResultContracts

/**
 * Function 权限返回
 */
class PermissionResultLauncher : BaseLauncher<Array<String>, Map<String, Boolean>>(ActivityResultContracts.RequestMultiplePermissions()) {

    var granted: (ArrayList<String?>) -> Unit = {}
    var denied: (ArrayList<String?>) -> Unit = {}
    var allGranted: () -> Unit = {}

    fun launcher(
            permission: Array<String>,
            allGranted: () -> Unit = {},
            granted: (ArrayList<String?>) -> Unit = {},
            denied: (ArrayList<String?>) -> Unit = {}
    ) {
        this.allGranted = allGranted
        this.granted = granted
        this.denied = denied
        launcher.launch(permission)
    }


    /**
     * For {CAMERA=true, LOCATION=false} this gives granted [CAMERA], denied [LOCATION] and no
     * allGranted call; an empty map keeps isAllGranted true.
     */
    override fun onActivityResult(result: Map<String, Boolean>) {
        super.onActivityResult(result)
        val iterator = result.iterator()
        var isAllGranted = true
        val grantedList = ArrayList<String?>()
        val deniedList = ArrayList<String?>()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            AppLog.Loge("permission=${entry.key},value=${entry.value}")
            if (entry.value == true) {
                grantedList.add(entry.key)

            } else {
                isAllGranted = false
                deniedList.add(entry.key)
            }

        }
        // allGranted runs first; granted and denied then run on every result, even when their
        // lists are empty.
        if (isAllGranted) {
            allGranted()
        }
        granted(grantedList)
        denied(deniedList)

    }


}
