package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.NoticeBean
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * 通知列表的 TypeToken
 */
internal class NoticeTypeToken : TypeToken<BaseBean<ArrayList<NoticeBean>>>()
