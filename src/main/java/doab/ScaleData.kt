/*
 * Decodes a scale reading from fixed byte offsets at construction: byte 2 gives stability, byte 3
 * packs unit and precision, then weight, resistance and a check byte follow, and toString prints
 * them with the raw bytes in hex.
 */
package doab

import android.os.Parcelable
import doag.ByteCodec
import doag.ByteConverter
import kotlinx.android.parcel.Parcelize
import kotlin.text.trimIndent
import com.welsanex.blepro.utils.HexString

// 秤数据
@Parcelize
class ScaleData(private val bytes: ByteArray) : Parcelable {
    /**
     * Bytes 0 and 1 are never read; stable is true only when byte 2 is 0xAA.
     */
    private val stable = ByteConverter.unsignedByte(bytes[2]) == 0xAA
    /**
     * Returns the position of the lowest set bit among the low five, so 0x06 gives 1; no bit set
     * falls back to 0, the same result as bit 0x01.
     */
    private fun unitIndex(i: Int): Int {
        return when {
            (i and 0x01) == 0x01 -> 0
            (i and 0x02) == 0x02 -> 1
            (i and 0x04) == 0x04 -> 2
            (i and 0x08) == 0x08 -> 3
            (i and 0x10) == 0x10 -> 4
            else -> 0
        }
    }
    private val unit = unitIndex(ByteConverter.unsignedByte(bytes[3]) and 0x1F)
    /**
     * Unit and precision share byte 3, so bit 0x10 counts for both.
     */
    private val precision = (ByteConverter.unsignedByte(bytes[3]) and 0xF0) shr 4
    /**
     * Raw 1234 with precision 2 gives 1234 / 20 = 61.7; with precision 0 the float division yields
     * Infinity, or NaN when the raw value is 0.
     */
    private val weight = ByteCodec.bytesToInt(bytes.copyOfRange(4, 6)) / (10f * precision)
    private val resistance = ByteCodec.bytesToInt(bytes.copyOfRange(6, 10))
    /**
     * Byte 10 is stored and printed only, so the array needs at least eleven entries.
     */
    private val crc = ByteConverter.unsignedByte(bytes[10])
    override fun toString(): String {
        return """
                ScaleData :
                bytes : ${HexString.bytesToHex(bytes)}
                stable : $stable
                unit : $unit
                precision : $precision
                weight : $weight
                resistance : $resistance
                crc : $crc
            """.trimIndent()
    }
}
