package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.Collar5InformationBean
import com.google.gson.reflect.TypeToken

/**
 * C5 刷新的 TypeToken
 */
class GetC5TypeToken : TypeToken<BaseBean<List<Collar5InformationBean>>>()
