/*
 * Splits a payload into a flow value (bytes 0–1) and a snore value (bytes 2–3); raw needs at least
 * four bytes.
 */
package packet

import android.os.Parcelable
import doag.ByteCodec
import kotlinx.android.parcel.Parcelize

@ExperimentalUnsignedTypes
@Parcelize
class FlowPacket(private val raw: ByteArray):Parcelable {
    val flowBytes:ByteArray = raw.copyOfRange(0,2)
    val flowInt:Int = ByteCodec.bytesToInt(flowBytes)
    val snoreBytes:ByteArray = raw.copyOfRange(2,4)
    val snoreInt:Int = ByteCodec.bytesToInt(snoreBytes)

    override fun toString(): String {
        return """
                flowInt : ${flowInt}
                snoreInt : ${snoreInt}
            """.trimIndent()
    }
}
