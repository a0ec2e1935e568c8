package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LocationPushData
import com.google.gson.reflect.TypeToken

// 实时定位段接口类型 token
class CurrentLocationType : TypeToken<BaseBean<LocationPushData>>()
