/*
 * Gson type token for a BaseBean holding LocationPushData, the current-location payload.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LocationPushData
import com.google.gson.reflect.TypeToken

private class HomeC9VmGetCurrentLocationType :
    TypeToken<BaseBean<LocationPushData>>()
