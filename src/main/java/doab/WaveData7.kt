/*
 * Turns a two-byte length header plus a payload of two-byte samples into a float array at
 * construction, trusting the payload size over the header.
 */
package doab

import android.os.Parcelable
import doag.ByteCodec
import kotlinx.android.parcel.Parcelize
import doag.ByteConverter

@Parcelize
class WaveData7(private val bytes: ByteArray) : Parcelable {
    /**
     * Declared var because the init block may replace the header value.
     */
    private var length = ByteCodec.bytesToInt(bytes.copyOfRange(0, 2))
    private val waveBytes = bytes.copyOfRange(2, bytes.size)
    private val waveFloats: FloatArray
    init {
        // The sample count follows the actual payload size when the header disagrees
        if (length != (waveBytes.size / 2)) {
            length = (waveBytes.size / 2)
        }
        waveFloats = FloatArray(length)
        // Each sample joins two bytes in little-endian order; an odd trailing byte is dropped, so
        // 7 payload bytes yield 3 samples.
        for (i in waveFloats.indices) {
            waveFloats[i] = ByteConverter.bytesToShortLE(waveBytes[i * 2], waveBytes[(i * 2) + 1]).toFloat()
        }
    }
}
