/*
 * Decodes an unbind reply: byte 0 equal to 1 means success and any other value means failure, and
 * byte 1 is the user id.
 */
package doab

import doag.ByteConverter

class Unbinding(private val rawBytes: ByteArray) {
    private val result = ByteConverter.unsignedByte(rawBytes[0]) == 1
    private val userId = ByteConverter.unsignedByte(rawBytes[1])

    override fun toString(): String {
        return """
                Unbinding : 
                result : $result
                userId : $userId
            """.trimIndent()
    }
}
