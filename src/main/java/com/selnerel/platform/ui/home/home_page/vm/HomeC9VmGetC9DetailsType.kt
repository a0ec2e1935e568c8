/*
 * Gson type token for a BaseBean holding a Collar5InformationBean, the collar detail payload.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.Collar5InformationBean
import com.google.gson.reflect.TypeToken

private class HomeC9VmGetC9DetailsType : TypeToken<BaseBean<Collar5InformationBean>>()
