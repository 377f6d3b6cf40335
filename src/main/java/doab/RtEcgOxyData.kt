/*
 * Decodes one real-time packet that holds both ECG and SpO2. The ECG wave in bytes 0–9 is read as
 * five little-endian shorts and scaled to floats. ECG parameters in bytes 10–19 and SpO2
 * parameters in bytes 31–36 are big-endian. The SpO2 wave in bytes 21–30 becomes five big-endian
 * ints, and battery comes from byte 38. The packet must hold at least 39 bytes. The init block
 * runs after every property initializer, so the wave arrays are already allocated at their final
 * sizes when it fills them.
 */
package doab

import doag.ByteCodec
import doag.ByteConverter

class RtEcgOxyData(data: ByteArray) {
    // Ecgw
    var ecgWave: ByteArray = data.copyOfRange(0, 10)
    /**
     * Ten wave bytes give five samples, and the float array matches this length.
     */
    var ecgWaveShorts: ShortArray = ShortArray(ecgWave.size / 2)
    var ecgWaveFloats: FloatArray = FloatArray(ecgWaveShorts.size)
    // Ecgp
    var hr = ByteCodec.bytesToUnsignedBE(data.copyOfRange(10, 12))
    var qrs = ByteCodec.bytesToUnsignedBE(data.copyOfRange(12, 14))
    var st = ByteCodec.bytesToUnsignedBE(data.copyOfRange(14, 16))
    var pvcs = ByteCodec.bytesToUnsignedBE(data.copyOfRange(16, 18))
    /**
     * Single-byte ranges such as this one give the plain unsigned byte value.
     */
    var mark = ByteCodec.bytesToUnsignedBE(data.copyOfRange(18, 19))
    var ecgNote = ByteCodec.bytesToUnsignedBE(data.copyOfRange(19, 20))
    // Spo2w
    var spo2Wave = data.copyOfRange(21, 31)
    var spo2WaveInts = IntArray(spo2Wave.size / 2)
    // Spo2p
    var pr = ByteCodec.bytesToUnsignedBE(data.copyOfRange(31, 33))
    var spo2 = ByteCodec.bytesToUnsignedBE(data.copyOfRange(33, 34))
    var pi = ByteCodec.bytesToUnsignedBE(data.copyOfRange(34, 35)) / 10f
    var pulseSound = ByteCodec.bytesToUnsignedBE(data.copyOfRange(35, 36))
    var spo2Note = ByteCodec.bytesToUnsignedBE(data.copyOfRange(36, 37))
    //Battery
    var battery = ByteCodec.bytesToUnsignedBE(data.copyOfRange(38,39))

    init {
        for (i in ecgWaveShorts.indices) {
            ecgWaveShorts[i] = ByteConverter.bytesToShortLE(ecgWave[i * 2], ecgWave[i * 2 + 1])
            // The short is multiplied as an Int before the float divide, so a raw value of 100
            // gives 403300 / 393204 × 1.05 ≈ 1.077.
            ecgWaveFloats[i] = (ecgWaveShorts[i] * 4033 / 393204f * 1.05f)
        }
        for (i in spo2WaveInts.indices) {
            // Each int is built from a fresh 2-byte copy of one wave pair.
            spo2WaveInts[i] = ByteCodec.bytesToUnsignedBE(spo2Wave.copyOfRange(i * 2, i * 2 + 2))
        }
    }

    override fun toString(): String {
        return """
                RtData : 
                ecgWave: ${ecgWave.contentToString()}
                ecgwIs: ${ecgWaveShorts.contentToString()}
                ecgwFs: ${ecgWaveFloats.contentToString()}
                hr: $hr
                qrs: $qrs
                st: $st
                pvcs: $pvcs
                mark: $mark
                ecgNote: $ecgNote
                spo2Wave: ${spo2Wave.contentToString()}
                spo2wIs: ${spo2WaveInts.contentToString()}
                pr: $pr
                spo2: $spo2
                pi: $pi
                pulseSound: $pulseSound
                spo2Note: $spo2Note
                battery: $battery
            """.trimIndent()
    }

}
