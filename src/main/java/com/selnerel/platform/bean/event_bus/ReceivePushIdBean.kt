/*
 * Has no fields or members, so only its type carries meaning.
 */
package com.selnerel.platform.bean.event_bus

class ReceivePushIdBean
//上下线推送
