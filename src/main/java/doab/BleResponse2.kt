/*
 * Decodes a response frame whose layout depends on its first byte. Frames starting with 0xA5 carry
 * a command, type, one-byte number and length-prefixed content. Frames starting with 0x55 carry
 * only a two-byte number and content. Any other first byte yields zeros and empty content. Through
 * Parcelize only rawBytes is written to the parcel, so the other fields are re-parsed in init.
 */
package doab

import android.os.Parcelable
import doag.bytesToInt
import doag.unsignedByte
import kotlinx.android.parcel.Parcelize

@ExperimentalUnsignedTypes
@Parcelize
class BleResponse2(val rawBytes: ByteArray) : Parcelable {

    val cmd: Int
    val pkgType: Int
    private val pkgNo: Int
    val len: Int
    val content: ByteArray

    init {
        when (rawBytes[0].unsignedByte()) {
            0x55 -> {
                cmd = 0
                pkgType = 0
                // In this layout bytes 3–4 form a single two-byte number instead of separate type
                // and number bytes.
                pkgNo = rawBytes.copyOfRange(3, 5).bytesToInt()
                len = rawBytes.copyOfRange(5, 7).bytesToInt()
                // Throws if rawBytes holds fewer than 7 + len bytes, for example a declared len of
                // 20 with only 15 bytes present.
                content = rawBytes.copyOfRange(7, 7  + len )
            }
            0xA5 -> {
                cmd = (rawBytes[1].toUInt() and 0xFFu).toInt()
                pkgType = (rawBytes[3].toUInt() and 0xFFu).toInt()
                pkgNo = (rawBytes[4].toUInt() and 0xFFu).toInt()
                len = rawBytes.copyOfRange(5,7).bytesToInt()
                content = rawBytes.copyOfRange(7, 7  + len )
            }
            else -> {
                cmd = 0
                pkgType = 0
                pkgNo = 0
                len = 0
                content = byteArrayOf()
            }
        }
    }

    override fun toString(): String = """
        BleResponse : 
        cmd : $cmd
        pkgType : $pkgType
        pkgNo : $pkgNo
        len : $len
        content : ${content.size}
    """.trimIndent()
}
