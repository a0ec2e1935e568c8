/*
 * Holds the full generic type BaseBean<DataBean?>? at runtime, so Gson can parse bind responses.
 */
package com.selnerel.platform.ui.home.add_device.vm

import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.DataBean
import com.google.gson.reflect.TypeToken

class BindDeviceTypeToken : TypeToken<BaseBean<DataBean?>?>() {

}
