/*
 * Decodes a fixed-layout binary status record into fields when it is constructed, and toString
 * prints each field on its own labelled line.
 */
package doab

import android.os.Parcelable
import doag.ByteCodec
import doag.ByteConverter
import kotlinx.android.parcel.Parcelize
import kotlin.text.trimIndent

@Parcelize
class RtParam2(private val bytes: ByteArray) : Parcelable {
    /**
     * Each field is read at construction from a fixed offset, so bytes must hold at least nine
     * entries or construction throws.
     */
    private val runStatus = ByteConverter.unsignedByte(bytes[0])
    private val hr = ByteCodec.bytesToInt(bytes.copyOfRange(1, 3))
    private val recordTime = ByteCodec.bytesToInt(bytes.copyOfRange(3, 7))
    /**
     * leadOff is true only when byte 7 equals 0x00.
     */
    private val leadOff = ByteConverter.unsignedByte(bytes[7]) == 0x00
    private val bleStatus = ByteConverter.unsignedByte(bytes[8])
    override fun toString(): String {
        return """
                RtParam :
                runStatus : $runStatus
                hr : $hr
                recordTime : $recordTime
                leadOff : $leadOff
                bleStatus : $bleStatus
            """.trimIndent()
    }
}
