package doac

import doag.ByteCodec

/**
 * The ECG analysis result word, 1 to 4 bytes low byte first, whose bits are the findings. Callers
 * only print it.
 */
class Diagnosis(bytes: ByteArray) {
    private val value = ByteCodec.bytesToInt(bytes)

    constructor(byte: Byte) : this(byteArrayOf(byte))

    override fun toString() = "Diagnosis : 0x${Integer.toHexString(value)}"
}
