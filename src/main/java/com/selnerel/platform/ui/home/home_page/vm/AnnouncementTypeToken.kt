package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.AnnouncementBean
import com.selnerel.platform.bean.BaseBean
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * 公告列表的 TypeToken
 */
internal class AnnouncementTypeToken : TypeToken<BaseBean<ArrayList<AnnouncementBean>>>()
