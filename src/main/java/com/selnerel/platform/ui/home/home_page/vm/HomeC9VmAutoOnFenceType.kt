/*
 * Gson type token for a BaseBean with an untyped Any payload, used for parsing responses.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.google.gson.reflect.TypeToken

private class HomeC9VmAutoOnFenceType : TypeToken<BaseBean<Any>>()
