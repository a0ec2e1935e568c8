/*
 * Wraps EasyPermissions to check and request permissions, and shows one- or two-button dialogs
 * whose confirm action calls AppUtils.toSet. Both request methods pass the same rationale text and
 * request code 101, so Activity and Fragment requests cannot be told apart by that code.
 */
package com.selnerel.platform.utils

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import pub.devrel.easypermissions.EasyPermissions

/**
 * Des      权限问题
 */
object PermissionUtil {

  /**
   * True only if every listed permission is already held.
   */
  fun checkPermission(context: Context, permission: Array<String>): Boolean {
    //判断是否已经授权
    return EasyPermissions.hasPermissions(context, *permission)
  }

  fun requestPermissionAct(ac: Activity, permission: Array<String>) {
    //申请相应的权限
    EasyPermissions.requestPermissions(
        ac, LangComm.getString("lang_key_901"), 101, *permission
    )
  }

  fun requestPermissionFrag(fr: Fragment, permission: Array<String>) {
    //申请相应的权限
    EasyPermissions.requestPermissions(
        fr, LangComm.getString("lang_key_901"), 101, *permission
    )
  }

  /** 提示授权的 dialog  一个按钮 */
  fun showPermissionDialog(context: Activity, call: () -> Unit) {
    // The confirm action runs call before AppUtils.toSet, so the caller's work is done first.
    MyDialog.showOneButton(
        context,
        LangComm.getString("lang_key_424"),
        LangComm.getString("lang_key_1006"),
        LangComm.getString("lang_key_278")
    ) {
      call()
      AppUtils.toSet(context)
    }
  }

  /** 提示授权的 dialog  点击确定式打开设置 */
  fun showPermissionDialog(context: Activity, title: String) {
    // title takes the place that lang_key_1006 holds in the other one-button dialog.
    MyDialog.showOneButton(
        context, LangComm.getString("lang_key_424"), title, LangComm.getString("lang_key_278")
    ) { AppUtils.toSet(context) }
  }

  /** 提示授权的 dialog  两个按钮*/
  fun showPermissionDialogTwo(context: Activity) {
    MyDialog.showTwoButton(context,
        LangComm.getString("lang_key_1006"),
        LangComm.getString("lang_key_35"),
        LangComm.getString("lang_key_278")
    ) {
      AppUtils.toSet(context)
    }
  }


}
