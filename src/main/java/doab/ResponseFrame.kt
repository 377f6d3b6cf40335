/*
 * Reads bytes 2–4 of a response frame as unsigned type, length and code, and takes the payload
 * from byte 5 up to, but not including, the last byte.
 */
package doab

class ResponseFrame(
    val rawBytes: ByteArray,
) {

    val type = (rawBytes[2].toUInt() and 0xFFu).toInt()

    val length = (rawBytes[3].toUInt() and 0xFFu).toInt()

    val code = (rawBytes[4].toUInt() and 0xFFu).toInt()

    val payload = if (length <= 0) {
        byteArrayOf()
    } else {
        // The length byte only decides between an empty and a non-empty payload; this slice always
        // ends just before the final byte.
        rawBytes.copyOfRange(5, rawBytes.size - 1)
    }

}
