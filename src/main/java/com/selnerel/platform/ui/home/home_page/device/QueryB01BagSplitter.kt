/*
 * Holds a function object that takes a B01 query payload and splits it at commas.
 */
package com.selnerel.platform.ui.home.home_page.device

/**
 * 按逗号拆分查询结果，拆分结果未被使用
 */
object QueryB01BagSplitter : (String) -> Unit {
    override fun invoke(payload: String) {
        payload.split(",")
    }

}
