/*
 * Gson TypeToken that keeps the full BaseBean<Boolean> generic type at runtime.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.google.gson.reflect.TypeToken

internal class HomeC9VmIsBindPetType : TypeToken<BaseBean<Boolean>>() {
}
