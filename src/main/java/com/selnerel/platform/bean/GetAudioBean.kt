/*
 * Mutable holder for one isEditFeedPlan flag, which starts as false.
 */
package com.selnerel.platform.bean

class GetAudioBean {
    var isEditFeedPlan:Boolean=false

}
