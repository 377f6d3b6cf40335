/*
 * Parcelable form of the same five-sample wave decode: each of the first five bytes loses its top
 * bit, so 0xFF gives 127, and an inverted copy stores 127 minus each sample.
 */
package doab

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@ExperimentalUnsignedTypes
@Parcelize
class WaveDataParcel(
    private val rawBytes: ByteArray,
) : Parcelable {

    val waveBytes: ByteArray = rawBytes.copyOfRange(0, 5).toList().asSequence().map { (it.toInt() and 0x7F).toByte() }.toList().toByteArray()

    val waveInts: IntArray = rawBytes.copyOfRange(0, 5).toList().asSequence().map { it.toInt() and 0x7F }.toList().toIntArray()

    private val invertedWaveInts: IntArray = rawBytes.copyOfRange(0, 5).toList().asSequence().map { 0x7F - (it.toInt() and 0x7F) }.toList().toIntArray()

}
