/*
 * Immutable pair of an Int type code and an IrLedStatus value.
 */
package com.tutk.bean

import com.tutk.IOTC.status.IrLedStatus

data class TIRLedStatus (val type: Int, val status: IrLedStatus)
