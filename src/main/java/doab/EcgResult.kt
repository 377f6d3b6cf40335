/*
 * Decodes an ECG summary block with ByteCodec.bytesToInt. It reads a 4-byte recording time at 0, a
 * 4-byte result at 6, and then four 2-byte values for hr, qrs, pvcs and qtc across bytes 10 until
 * 18.
 */
package doab

import doag.ByteCodec
import com.welsanex.blepro.utils.HexString

class EcgResult(private val rawBytes: ByteArray) {
    /**
     * Bytes 4–5 are skipped between this field and result, and nothing past byte 17 is decoded.
     */
    private var recordingTime = ByteCodec.bytesToInt(rawBytes.copyOfRange(0, 4))
    private var result = ByteCodec.bytesToInt(rawBytes.copyOfRange(6, 10))
    private var resultMess = ""
    private var hr = ByteCodec.bytesToInt(rawBytes.copyOfRange(10, 12))
    private var qrs = ByteCodec.bytesToInt(rawBytes.copyOfRange(12, 14))
    private var pvcs = ByteCodec.bytesToInt(rawBytes.copyOfRange(14, 16))
    private var qtc = ByteCodec.bytesToInt(rawBytes.copyOfRange(16, 18))

    override fun toString(): String = """
                EcgResult :
                bytes : ${HexString.bytesToHex(rawBytes)}
                recordingTime : $recordingTime
                result : $result
                resultMess : $resultMess
                hr : $hr
                qrs : $qrs
                pvcs : $pvcs
                qtc : $qtc
            """.trimIndent()
}
