package doab

import doag.ByteCodec

class BpState(
    private val state: Int,
    private val bp: Int,
    private val sourceData: ByteArray
) {

    /**
     * sourceData prints as hex, while state and bp print as plain integers.
     */
    override fun toString() = """
                KcaBpState : 
                state : $state
                bp : $bp
                sourceData : ${ByteCodec.bytesToHex(sourceData)}
            """.trimIndent()
}
