package com.welsanex.blepro.utils

object HexString {

    /** Fixed-length text fields are padded with NUL bytes: they go, with spaces at either end. */
    @JvmStatic
    fun trimStr(str: String): String = str.trim { it <= ' ' }

    /** Two hex digits a byte, no separators. */
    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String = bytes.toHexString()

    /** The reverse of bytesToHex. */
    @JvmStatic
    fun hexToBytes(hex: String): ByteArray = hex.hexToByteArray()
}
