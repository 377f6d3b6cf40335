package doab

import android.os.Parcelable
import doag.ByteCodec
import kotlinx.android.parcel.Parcelize
import doag.ByteConverter

@Parcelize
class WaveData7(private val bytes: ByteArray) : Parcelable {
    private var length = ByteCodec.bytesToInt(bytes.copyOfRange(0, 2))
    private val value = bytes.copyOfRange(2, bytes.size)
    private val data: FloatArray
    init {
        // The sample count follows the actual payload size when the header disagrees
        if (length != (value.size / 2)) {
            length = (value.size / 2)
        }
        // Each sample uses two bytes, so an odd trailing byte is dropped: 7 payload bytes give 3
        // samples.
        data = FloatArray(length)
        for (i in data.indices) {
            data[i] = ByteConverter.bytesToShortLE(value[i * 2], value[(i * 2) + 1]).toFloat()
        }
    }
}
