/*
 * Routes a real-time packet by its status byte to one of three sub-parsers, each given the bytes
 * from offset 2 on, or to a two-byte code. Only the matching field is set.
 */
package doab

import doag.ByteConverter

class RtData2(private val rawBytes: ByteArray) {

    private val len: Int = ByteConverter.unsignedByte(rawBytes[0])
    private val status: Int = ByteConverter.unsignedByte(rawBytes[1])
    private var measuring: RtIngData? = null
    private var result: RtResult? = null
    private var code: Int = 0
    private var waiting: RtWaitData? = null


    init {
        // A status outside 1–4 leaves all three objects null and code at 0. toString then prints
        // placeholder text instead of each missing object.
        when(status) {
            1 -> {
                measuring = RtIngData(rawBytes.copyOfRange(2, rawBytes.size))
            }
            2 -> {
                result = RtResult(rawBytes.copyOfRange(2, rawBytes.size))
            }
            3 -> {
                // Combines bytes 2 and 3 into one unsigned value, so this status needs at least
                // four bytes.
                code = ByteConverter.bytesToUnsignedShortBE(rawBytes[2],rawBytes[3])
            }
            4 -> {
                waiting = RtWaitData(rawBytes.copyOfRange(2, rawBytes.size))
            }
        }
    }

    override fun toString(): String {
        return """
                RtData : 
                len : $len
                status : $status
                measuring : ${measuring ?: "measuring == null"}
                result : ${result ?: "result == null"}
                waiting : ${waiting ?: "waiting == null"}
                code : $code
            """.trimIndent()
    }
}
