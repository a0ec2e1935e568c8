/*
 * Gson TypeToken that keeps the BaseBean<LookForPetBean> generic type available at runtime for
 * parsing.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LookForPetBean
import com.google.gson.reflect.TypeToken

internal class HomeC9VmLookForPetType : TypeToken<BaseBean<LookForPetBean>>() {
}
