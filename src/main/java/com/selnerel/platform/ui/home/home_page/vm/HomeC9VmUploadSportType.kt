/*
 * Gson TypeToken for a BaseBean<Any> reply whose body is not read.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.google.gson.reflect.TypeToken

internal class HomeC9VmUploadSportType : TypeToken<BaseBean<Any>>() {
}
