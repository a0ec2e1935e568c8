/*
 * Wraps a list of Collar5InformationBean in a mutable mData property.
 */
package com.selnerel.platform.bean.event_bus

import com.selnerel.platform.bean.Collar5InformationBean

class UpDateCBean(data: List<Collar5InformationBean>) {
    var mData = data
}
