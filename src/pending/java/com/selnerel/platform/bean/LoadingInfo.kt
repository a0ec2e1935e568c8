package com.selnerel.platform.bean

import com.selnerel.platform.utils.LangComm

/**
 * The default msg is looked up on each construction, and callers must pass show by name to use it.
 */
class LoadingInfo(var msg:String= LangComm.getString("lang_key_833"), var show:Boolean){



}
