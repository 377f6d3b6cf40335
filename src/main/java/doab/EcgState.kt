/*
 * Decodes the top two bits of the first byte into a state value and a skin-contact flag.
 */
package doab

import doag.ByteConverter
import kotlin.ExperimentalUnsignedTypes

// 模式状态
@ExperimentalUnsignedTypes
class EcgState(bytes: ByteArray) {

 private val rawBytes = bytes

 /**
  * Bit 7 is masked and shifted down to 0 or 1, so 0xC0 gives state 1 and connect true.
  */
 private val state = (ByteConverter.unsignedByte(bytes[0]) and 0x80) shr 7

 // 0：没有接触  1：接触皮肤
 private val connect = ((ByteConverter.unsignedByte(bytes[0]) and 0x40) shr 6) == 1


 override fun toString(): String {
  return """
                RtEcgState
                state : $state
                connect : $connect
            """.trimIndent()
 }
}
