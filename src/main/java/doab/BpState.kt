/*
 * Holds a state code, a pressure value and the bytes they came from, and toString prints those
 * bytes as hex.
 */
package doab

import doag.ByteCodec
import com.welsanex.blepro.utils.HexString

class BpState(
    private val state: Int,
    private val bp: Int,
    private val sourceData: ByteArray
) {

    override fun toString() = """
                KcaBpState : 
                state : $state
                bp : $bp
                sourceData : ${HexString.bytesToHex(sourceData)}
            """.trimIndent()
}
