/*
 * Orders announcements so the largest id comes first.
 */
package com.selnerel.platform.ui.home.home_page.vm

import com.selnerel.platform.bean.AnnouncementBean

import java.util.Comparator

/**
 * 按照id倒排
 */
internal class SortAnnouncementsByIdDescending : Comparator<AnnouncementBean> {
    override fun compare(o1: AnnouncementBean, o2: AnnouncementBean): Int {
        // Arguments are swapped, so ids 3, 7, 5 sort as 7, 5, 3.
        return compareValues(o2.id, o1.id)
    }
}
