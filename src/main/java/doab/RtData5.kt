/*
 * Splits a real-time frame into fixed sections and hands each one to its parser: bytes 0–15 go to
 * RtParam2, 16–26 to ScaleData and the rest to WaveData3. A 27-byte frame gives an empty wave, and
 * a shorter frame throws.
 */
package doab

import android.os.Parcelable
import doag.ByteCodec
import kotlinx.android.parcel.Parcelize
import com.welsanex.blepro.utils.HexString

@Parcelize
class RtData5(private val rawBytes: ByteArray): Parcelable {

    private val param = RtParam2(rawBytes.copyOfRange(0, 16))
    private val scaleData = ScaleData(rawBytes.copyOfRange(16, 27))
    private val wave = WaveData3(rawBytes.copyOfRange(27, rawBytes.size))

    override fun toString() = """
                RtData : 
                bytes : ${HexString.bytesToHex(rawBytes)}
                param : $param
                scaleData : $scaleData
                wave : $wave
            """.trimIndent()
}
