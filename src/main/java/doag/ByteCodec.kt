package doag

/**
 * Multi-byte conversions: device fields are little-endian unless a caller says big-endian.
 */
object ByteCodec {

    /** Little-endian unsigned bytes (1..4) to Int: {0x34, 0x12} gives 0x1234. */
    @JvmStatic
    fun bytesToInt(bytes: ByteArray): Int = bytesToLong(bytes).toInt()

    /** Little-endian unsigned bytes (1..8) to Long. */
    @JvmStatic
    fun bytesToLong(bytes: ByteArray): Long {
        var value = 0L
        for (i in bytes.indices.reversed()) value = (value shl 8) or (bytes[i].toLong() and 0xFF)
        return value
    }

    /** Big-endian unsigned bytes (1..4) to Int: {0x12, 0x34} gives 0x1234. */
    @JvmStatic
    fun bytesToUnsignedBE(bytes: ByteArray): Int = bytesToInt(bytes.reversedArray())

    /** Two bytes, high byte first, to a signed short: {0xFF, 0x38} gives -200. */
    @JvmStatic
    fun bytesToShortBE(high: Byte, low: Byte): Short = ByteConverter.bytesToUnsignedShortBE(high, low).toShort()

    /** Int to 4 bytes, low byte first. */
    @JvmStatic
    fun intToBytes(value: Int): ByteArray = ByteArray(4) { (value shr (8 * it)).toByte() }

    /** Low 16 bits of an Int to 2 bytes, low byte first. */
    @JvmStatic
    fun intToShortBytesLE(value: Int): ByteArray = intToBytes(value).copyOf(2)

    /** The low [size] bytes of a Long, high byte first, as the TMB commands send their fields. */
    @JvmStatic
    fun encodeLong(value: Long, size: Int): ByteArray = ByteArray(size) { (value shr (8 * (size - 1 - it))).toByte() }
}
