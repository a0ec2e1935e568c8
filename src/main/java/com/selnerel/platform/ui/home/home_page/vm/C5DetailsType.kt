package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.Collar5InformationBean
import com.google.gson.reflect.TypeToken

// C5 详情接口类型 token
class C5DetailsType : TypeToken<BaseBean<Collar5InformationBean>>()
