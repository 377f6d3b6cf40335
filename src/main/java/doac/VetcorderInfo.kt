/*
 * Decodes one fixed-layout monitor frame of at least 43 bytes into an ECG block (offsets 4-23), an
 * SpO2 block (offsets 25-40) and a battery byte at offset 42. Offsets 0-3, 24 and 41 are not read.
 * Every field is filled once in init.
 */
package doac

import doag.ByteCodec
import doag.ByteConverter

class VetcorderInfo(private val data: ByteArray) {

    val ecgWave: ByteArray
    val ecgwIs: ShortArray
    val ecgwFs: FloatArray
    val hr: Int
    val qrs: Int
    val st: Int
    val pvcs: Int
    val mark: Int
    val ecgNote: Int

    val spo2Wave: ByteArray
    val spo2wIs: IntArray
    val pr: Int
    val spo2: Int
    val pi: Int
    val pulseSound: Int
    val spo2Note: Int

    val battery: Int

    init {
        ecgWave = data.copyOfRange(4, 14)
        // The 10 wave bytes give 5 samples of two bytes each.
        ecgwIs = ShortArray(ecgWave.size / 2)
        ecgwFs = FloatArray(ecgwIs.size)
        for (i in ecgwFs.indices) {
            ecgwIs[i] =
                ByteConverter.bytesToShortLE(ecgWave[i * 2], ecgWave[i * 2 + 1])
            // The short is widened to Int before the multiply, and 32767*4033 still fits in an
            // Int. A raw value of 100 gives 403300/393204*1.05, about 1.077.
            ecgwFs[i] = ecgwIs[i] * 4033 / 393204.0F * 1.05F
        }
        hr = ByteCodec.bytesToInt(data.copyOfRange(14, 16))
        qrs = ByteCodec.bytesToInt(data.copyOfRange(16, 18))
        st = ByteCodec.bytesToInt(data.copyOfRange(18, 20))
        pvcs = ByteCodec.bytesToInt(data.copyOfRange(20, 22))
        // Single-byte slices also go through bytesToInt.
        mark = ByteCodec.bytesToInt(data.copyOfRange(22, 23))
        ecgNote = ByteCodec.bytesToInt(data.copyOfRange(23, 24))

        spo2Wave = data.copyOfRange(25, 35)
        spo2wIs = IntArray(spo2Wave.size / 2)
        for (i in spo2wIs.indices)
            // Unlike the ECG wave, SpO2 samples are decoded with ByteCodec.bytesToInt on each
            // 2-byte slice.
            spo2wIs[i] = ByteCodec.bytesToInt(spo2Wave.copyOfRange(i * 2, i * 2 + 2))
        pr = ByteCodec.bytesToInt(data.copyOfRange(35, 37))
        spo2 = ByteCodec.bytesToInt(data.copyOfRange(37, 38))
        pi = ByteCodec.bytesToInt(data.copyOfRange(38, 39))
        pulseSound = ByteCodec.bytesToInt(data.copyOfRange(39, 40))
        spo2Note = ByteCodec.bytesToInt(data.copyOfRange(40, 41))
        battery = ByteCodec.bytesToInt(data.copyOfRange(42, 43))
    }

    override fun toString(): String {
        return """
            VetcorderInfo : 
            ecgWave: ${ecgWave.contentToString()}
            ecgwIs: ${ecgwIs.contentToString()}
            ecgwFs: ${ecgwFs.contentToString()}
            hr: $hr
            qrs: $qrs
            st: $st
            pvcs: $pvcs
            mark: $mark
            ecgNote: $ecgNote
            spo2Wave: ${spo2Wave.contentToString()}
            spo2wIs: ${spo2wIs.contentToString()}
            pr: $pr
            spo2: $spo2
            pi: $pi
            pulseSound: $pulseSound
            spo2Note: $spo2Note
            battery: $battery
        """.trimIndent()
    }

}
