/*
 * Lets parsers write raw[0].unsignedByte() or bytes.bytesToInt(); every multi-byte form here but
 * bytesToIntBE is little-endian.
 */
package doag

import com.welsanex.blepro.utils.HexString

// Extension forms of the conversions in ByteConverter and ByteCodec, one line each.

fun Byte.unsignedByte(): Int = ByteConverter.unsignedByte(this)

fun ByteArray.bytesToInt(): Int = ByteCodec.bytesToInt(this)

/**
 * Returns Long, so four bytes above 0x7FFFFFFF stay positive.
 */
fun ByteArray.bytesToUnsignedInt(): Long = ByteCodec.bytesToLong(this)

fun bytesToIntBE(bytes: ByteArray): Int = ByteCodec.bytesToUnsignedBE(bytes)

fun Int.toBytes(): ByteArray = ByteCodec.intToBytes(this)

fun Int.toShortBytes(): ByteArray = ByteCodec.intToShortBytesLE(this)

fun Byte.byteToDecimalString(): String = unsignedByte().toString()

fun ByteArray.bytesToDeviceString(): String = HexString.trimStr(String(this))
