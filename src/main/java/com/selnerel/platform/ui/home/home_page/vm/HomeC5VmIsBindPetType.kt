/*
 * Gson type token, so responses parse as BaseBean wrapping a Boolean.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.google.gson.reflect.TypeToken

class HomeC5VmIsBindPetType : TypeToken<BaseBean<Boolean>>()
