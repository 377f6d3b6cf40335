/*
 * Splits a buffer into a two-byte count header and a payload of two-byte samples, then fills byte,
 * short and float views of those samples once in init.
 */
package doab

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import doag.ByteCodec
import doag.ByteConverter

@Parcelize
class WaveData3(private var rawData: ByteArray) : Parcelable {
    private var source: ByteArray = rawData
    private var len = 0
    lateinit var wave: ByteArray
        private set
    lateinit var waveShorts: ShortArray
        private set
    lateinit var waveFloats: FloatArray
        private set

    init {
        // Needs at least two bytes, because copyOfRange throws on a shorter array.
        len = ByteCodec.bytesToInt(rawData.copyOfRange(0, 2))
        wave = this.rawData.copyOfRange(2, this.rawData.size)
        // The payload length wins over the header: 10 payload bytes give len 5 whatever the header
        // says, and an odd trailing byte is ignored.
        if (len != wave.size / 2) {
            len = wave.size / 2
        }
        waveShorts = ShortArray(len)
        waveFloats = FloatArray(len)
        for (i in 0..len - 1) {
            waveShorts[i] =
                ByteConverter.bytesToShortLE(wave[i * 2], wave[i * 2 + 1])
            // Only the short view maps Short.MAX_VALUE to 0; the float view decodes the pair again
            // and keeps 32767.
            if (waveShorts[i] == Short.MAX_VALUE) {
                waveShorts[i] = 0
            }
            waveFloats[i] = ByteConverter.bytesToShortLE(wave[i * 2], wave[i * 2 + 1]).toFloat()
        }

    }


    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return """
                RtWave :
                len : $len
                wave : ${wave.size}
                waveShorts : ${waveShorts.size}
                wFs : ${waveFloats.size}
            """.trimIndent()
    }
}
