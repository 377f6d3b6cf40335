/*
 * Parses a file read over BLE, where a flag byte at offset 10 says which blocks follow. The init
 * block slices an 11-byte scale block and then a 38-byte ECG summary, each only if flagged, and
 * turns the remaining bytes into 16-bit little-endian samples.
 */
package doab

import doag.ByteConverter

class BleFileData(private val rawBytes: ByteArray) {
    /**
     * Bit 0 of byte 10 marks the scale block and bit 1, shifted down, marks ECG, so a flag of 0x03
     * means both.
     */
    private var hasWeight = (ByteConverter.unsignedByte(rawBytes[10]) and 0x01) == 1
    private var hasEcg = (ByteConverter.unsignedByte(rawBytes[10]) and 0x02) shr 1 == 1

    private var scaleData: ScaleData? = null
    private var ecgResult: EcgResult? = null
    private var ecgData: ByteArray = byteArrayOf()
    private var ecgIntData: ShortArray = shortArrayOf()

    init {
        // Blocks start right after the flag byte; with both flags set, the ECG summary spans 22
        // until 60 and the samples start at 60.
        var index = 11
        if (hasWeight) {
            scaleData = ScaleData(rawBytes.copyOfRange(index, index + 11))
            index += 11
        }

        if (hasEcg) {
            ecgResult = EcgResult(rawBytes.copyOfRange(index, index + 38))
            ecgData = rawBytes.copyOfRange(index + 38, rawBytes.size)

            // Integer division drops an odd trailing byte, so 7 sample bytes give 3 samples.
            ecgIntData = ShortArray(ecgData.size/2)

            // each sample is built from a pair of consecutive bytes
            for (i in ecgIntData.indices) {
                ecgIntData[i] = ByteConverter.bytesToShortLE(ecgData[i * 2], ecgData[i * 2 + 1])
            }
        }
    }

    override fun toString() = """
                BleFile :
                hasWeight : $hasWeight
                hasEcg : $hasEcg
                scaleData : $scaleData
                ecgResult : $ecgResult
                ecgData : ${ecgData.contentToString()}
                ecgIntData : ${ecgIntData.contentToString()}
            """.trimIndent()
}
