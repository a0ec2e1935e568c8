package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.google.gson.reflect.TypeToken

// 自动开启围栏接口类型 token
class AutoOnFenceType : TypeToken<BaseBean<Any>>()
