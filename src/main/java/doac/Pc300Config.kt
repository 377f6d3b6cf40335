/*
 * Parses a settings block in which only bit 0 of the first byte counts, so screen becomes 1 for
 * 0x03 and 0 for 0x02.
 */
package doac

import doag.ByteConverter.unsignedByte as ubyte

class Pc300Config() {
    //    1 byte
    var screen = 0

    constructor(bytes: ByteArray) : this() {
        val offset = 0

        screen = ubyte(bytes[offset]) and 0b00000001
    }

    override fun toString(): String {
        return """
            Pc300Config : 
            screen : $screen
        """.trimIndent()
    }
}
