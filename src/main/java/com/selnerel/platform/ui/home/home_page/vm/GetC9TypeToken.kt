package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.Collar5InformationBean
import com.google.gson.reflect.TypeToken

/**
 * C9 刷新的 TypeToken（与 C5 等同结构）
 */
class GetC9TypeToken : TypeToken<BaseBean<List<Collar5InformationBean>>>()
