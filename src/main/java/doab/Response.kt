package doab

import doag.bytesToInt
import doag.unsignedByte
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class Response(
    val raw : ByteArray
) {
    var header = raw[0].unsignedByte()
    //0为true ； 1为false
    var ok = !(header == 0x55 && raw[1]!=(0x00).toByte())
    var code = if(header == 0x55) raw.copyOfRange(3,5).bytesToInt() else 0
    var bodyLength = if(header == 0x55) raw.size-8 else raw.size-4
    var body = if(header == 0x55) raw.copyOfRange(7,bodyLength+7) else raw.copyOfRange(4,bodyLength+4)

}
