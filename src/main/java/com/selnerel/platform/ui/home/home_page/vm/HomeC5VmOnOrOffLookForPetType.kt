/*
 * Gson type token, so look-for-pet responses parse as BaseBean wrapping a LookForPetBean.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.LookForPetBean
import com.google.gson.reflect.TypeToken

class HomeC5VmOnOrOffLookForPetType : TypeToken<BaseBean<LookForPetBean>>()
