/*
 * Gson type token, so upload responses parse as BaseBean wrapping a QueryBean.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.QueryBean
import com.google.gson.reflect.TypeToken

class HomeC5VmSetC5DataType : TypeToken<BaseBean<QueryBean>>()
