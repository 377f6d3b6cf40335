/*
 * Decodes three unsigned single-byte values from offsets 2, 3 and 4 of a frame and leaves bytes 0
 * and 1 unread, so the frame needs at least five bytes.
 */
package doac

import doag.ByteConverter

class VcominData(private val bytes: ByteArray) {

    private val cmd: Int
    private val hr1: Int
    val hr2: Int

    init {
        cmd = ByteConverter.unsignedByte(bytes[2])
        hr1 = ByteConverter.unsignedByte(bytes[3])
        hr2 = ByteConverter.unsignedByte(bytes[4])
    }

    override fun toString(): String {
        return """
            VcominData : 
            cmd : $cmd
            hr1 : $hr1
            hr2 : $hr2
        """.trimIndent()
    }
}
