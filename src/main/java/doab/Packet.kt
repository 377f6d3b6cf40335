/*
 * Reads header bytes at fixed offsets and copies the payload from index 7, limited by the declared
 * length.
 */
package doab

import doag.bytesToInt
import doag.unsignedByte
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class Packet(
    val raw : ByteArray
) {
    var type = raw[1].unsignedByte()
    var sequence = raw[3].unsignedByte()
    var flag = raw[4].unsignedByte()
    var length = raw.copyOfRange(5,7).bytesToInt()
    /**
     * The end is clamped to the array, so length 20 on a 10-byte array yields only indices 7 to 9.
     */
    var payload =  raw.copyOfRange(7,(length+7).coerceIn(7, raw.size))
}
