/*
 * Splits a framed packet into a type at byte 1, a flag at 3, a subtype at 4, a length in bytes 5–6
 * and a payload from 7.
 */
package doab

import android.os.Parcelable
import doag.ByteCodec
import kotlinx.android.parcel.Parcelize

@Parcelize
class Packet2 (val rawBytes: ByteArray): Parcelable {
    val type = (rawBytes[1].toUInt() and 0xFFu).toInt()
    val flag = rawBytes[3]
    private val subtype = (rawBytes[4].toUInt() and 0xFFu).toInt()
    val length = ByteCodec.bytesToInt(rawBytes.copyOfRange(5, 7))
    /**
     * The payload is clipped to the bytes present, so a length of 20 with 15 raw bytes yields 8
     * payload bytes.
     */
    val payload = rawBytes.copyOfRange(7, minOf(length + 7, rawBytes.size))
}
