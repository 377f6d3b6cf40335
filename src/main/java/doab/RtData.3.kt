package doab

import doag.ByteCodec
import doag.ByteConverter

class RtData(bytes: ByteArray) {
    /**
     * Expects at least 39 bytes; shorter input throws when a field's range is copied.
     */
    private val data = bytes
    
    val ecgWave: ByteArray = data.copyOfRange(0, 10)
    val ecgwIs: ShortArray
    val ecgwFs: FloatArray
    val hr = ByteCodec.bytesToInt(data.copyOfRange(10, 12))
    val qrs = ByteCodec.bytesToInt(data.copyOfRange(12, 14))
    val st = ByteCodec.bytesToInt(data.copyOfRange(14, 16))
    val pvcs = ByteCodec.bytesToInt(data.copyOfRange(16, 18))
    val mark = ByteCodec.bytesToInt(data.copyOfRange(18, 19))
    val ecgNote = ByteCodec.bytesToInt(data.copyOfRange(19, 20))
    // byte 20 skipped
    val spo2Wave = data.copyOfRange(21, 31)
    val spo2wIs: IntArray
    val pr = ByteCodec.bytesToInt(data.copyOfRange(31, 33))
    val spo2 = ByteCodec.bytesToInt(data.copyOfRange(33, 34))
    /**
     * PI is stored in tenths: a raw 25 gives 2.5.
     */
    val pi = ByteCodec.bytesToInt(data.copyOfRange(34, 35)) / 10f
    val pulseSound = ByteCodec.bytesToInt(data.copyOfRange(35, 36))
    val spo2Note = ByteCodec.bytesToInt(data.copyOfRange(36, 37))
    // byte 37 skipped
    val battery = ByteCodec.bytesToInt(data.copyOfRange(38, 39))
    
    init {
        // ecg wave: raw samples and scaled values
        ecgwIs = ShortArray(ecgWave.size / 2)
        ecgwFs = FloatArray(ecgwIs.size)
        for (i in ecgwFs.indices) {
            // Samples are little-endian 16-bit pairs, so the 10 wave bytes give 5 samples.
            ecgwIs[i] = ByteConverter.bytesToShortLE(ecgWave[i * 2], ecgWave[i * 2 + 1])
            // Int product stays in range, since 32767 * 4033 is under 2^31; a raw 1000 gives about
            // 10.77.
            ecgwFs[i] = ecgwIs[i] * 4033 / 393204f * 1.05f
        }
        
        // spo2 wave
        spo2wIs = IntArray(spo2Wave.size / 2)
        for (i in spo2wIs.indices) {
            // Each SpO2 wave value is two bytes, giving 5 values from bytes 21 to 30.
            spo2wIs[i] = ByteCodec.bytesToInt(spo2Wave.copyOfRange(i*2, i*2+2))
        }
    }
    
    override fun toString(): String {
        return """
                RtData : 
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
