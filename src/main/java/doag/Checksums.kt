package doag

/**
 * Check values of the command frames. The protocols name no polynomials, so the plain ones are
 * used: CRC-8 with polynomial 0x07 and initial value 0, and CRC-16/CCITT-FALSE (polynomial 0x1021,
 * initial value 0xFFFF). Builders and parsers of a frame family share the same function.
 */
object Checksums {

    /** CRC-8 over every byte of the frame but the last, which is where the check byte goes. */
    @JvmStatic
    fun crc8(frame: ByteArray): Byte {
        var crc = 0
        for (i in 0 until frame.size - 1) {
            crc = crc xor (frame[i].toInt() and 0xFF)
            repeat(8) { crc = if (crc and 0x80 != 0) (crc shl 1) xor 0x07 else crc shl 1 }
        }
        return crc.toByte()
    }

    /** CRC-16 over all the given bytes, unsigned. */
    @JvmStatic
    fun crc16(bytes: ByteArray): Int {
        var crc = 0xFFFF
        for (b in bytes) {
            crc = crc xor ((b.toInt() and 0xFF) shl 8)
            repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
        }
        return crc and 0xFFFF
    }

    /** XOR of every byte of the frame but the last. */
    @JvmStatic
    fun xorChecksum(frame: ByteArray): Int {
        var x = 0
        for (i in 0 until frame.size - 1) x = x xor (frame[i].toInt() and 0xFF)
        return x
    }
}
