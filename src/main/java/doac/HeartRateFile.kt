/*
 * Parses a heart-rate recording buffer: a version byte at offset 0, 3-byte samples from offset 10,
 * and a 20-byte trailer at the end. init slices each sample into a PointData, which decodes its
 * own three bytes, and then reads the trailer. Nothing changes after construction.
 */
package doac

import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

class HeartRateFile(private val bytes: ByteArray) {

    val fileVersion:Int
    val hrList = mutableListOf<PointData>()
    val recordingTime:Int
    val magic:Long

    init {
        fileVersion = ByteConverter.unsignedByte(bytes[0])
        (0 until (bytes.size - 10 - 20) / 3).forEach {
            hrList.add(
                PointData(
                    bytes.copyOfRange(
                        10+3*it,
                        10+3*(it+1)
                    )
                )
            )
        }
        // Recording time is the trailer's first 4 bytes and magic its last 4; trailer bytes 4..15
        // are not read. A buffer under 20 bytes makes start negative, and copyOfRange throws.
        val start = bytes.size - 20
        recordingTime = ByteCodec.bytesToInt(bytes.copyOfRange(start,start+4))
        magic = ByteCodec.bytesToLong(bytes.copyOfRange(start+4+12,start+4+12+4))
    }

    override fun toString(): String {
        return """
            VBeatHrFile : 
            bytes : ${HexString.bytesToHex(bytes)}
            fileVersion : $fileVersion
            recordingTime : $recordingTime
            magic : $magic
            hrList.size : ${hrList.size}
            hrList : ${hrList.joinToString(",")}
        """.trimIndent()
    }

    class PointData(private val bytes: ByteArray){

        val hr:Int
        val motion:Int
        val vibration:Boolean

        init {
            hr = ByteConverter.unsignedByte(bytes[0])
            motion = ByteConverter.unsignedByte(bytes[1])
            // Only bit 7 of the third byte counts, so 0x80 or 0xFF gives true.
            vibration = (ByteConverter.unsignedByte(bytes[2])and 0x80) shr 7 == 1
        }

        override fun toString(): String {
            return """
                PointData : 
                bytes : ${HexString.bytesToHex(bytes)}
                hr : $hr
                motion : $motion
                vibration : $vibration
            """
        }
    }
}
