/*
 * Suspending data-setup step on HomeC5MDeviceAct that passes the collar bean straight to
 * getMarker.
 */
package com.selnerel.platform.ui.home.home_page.device_home

import com.selnerel.platform.bean.Collar5InformationBean

internal  suspend fun HomeC5MDeviceAct.initDataStep(bean: Collar5InformationBean) {

    getMarker(bean)
}
