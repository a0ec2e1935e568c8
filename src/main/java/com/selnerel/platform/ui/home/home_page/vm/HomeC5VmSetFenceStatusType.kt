/*
 * Gson type token for fence status responses whose data is untyped.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.google.gson.reflect.TypeToken

class HomeC5VmSetFenceStatusType :TypeToken<BaseBean<Any>>()
