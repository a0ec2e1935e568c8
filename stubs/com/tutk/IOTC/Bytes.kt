// Stand-in for the TUTK IOTC camera SDK: byte helpers for IO control payloads.
package com.tutk.IOTC

fun byteArray(size: Int): ByteArray = ByteArray(size)

/** An int as 4 little-endian bytes. */
fun littleByteArray(value: Int): ByteArray = Packet.intToByteArray_Little(value)

/** The little-endian int at [from]. */
fun littleInt(bytes: ByteArray, from: Int): Int = Packet.byteArrayToInt_Little(bytes, from)
