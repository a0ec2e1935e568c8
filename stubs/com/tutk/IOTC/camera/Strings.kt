// Stand-in for the TUTK IOTC camera SDK: text from a fixed-size, zero-padded byte field.
package com.tutk.IOTC.camera

import com.tutk.IOTC.Packet

fun getString(bytes: ByteArray): String = Packet.byteToString(bytes)
