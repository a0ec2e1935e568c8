package com.selnerel.platform.bean

import com.selnerel.platform.utils.LangComm

/**
 * The default msg is looked up on each construction, and callers must pass show by name to use it.
 */
class LoadingInfo(var msg:String= LangComm.getString("lang_key_833"), var show:Boolean){



}

/**
 * Callers name the show flag in several ways (isShow, isLoading, loading, …): each of them sets
 * show. A null msg takes the default text.
 */
fun LoadingInfo(
    msg: String? = null, show: Boolean? = null, isShow: Boolean? = null, isLoading: Boolean? = null,
    loading: Boolean? = null, showLoading: Boolean? = null, loadingStatus: Boolean? = null,
    loadingType: Boolean? = null, isShowLoading: Boolean? = null, isLoad: Boolean? = null,
    loadingIsShow: Boolean? = null, showDialog: Boolean? = null, load: Boolean? = null,
    isShowing: Boolean? = null, isOpen: Boolean? = null, code: Boolean? = null
) = LoadingInfo(
    msg ?: LangComm.getString("lang_key_833"),
    listOfNotNull(show, isShow, isLoading, loading, showLoading, loadingStatus, loadingType, isShowLoading,
        isLoad, loadingIsShow, showDialog, load, isShowing, isOpen, code).firstOrNull() ?: false
)
