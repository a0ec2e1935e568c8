package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.HomeDevice
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * 设备数据的 TypeToken
 */
internal class DeviceDataTypeToken : TypeToken<BaseBean<ArrayList<HomeDevice>>>()
