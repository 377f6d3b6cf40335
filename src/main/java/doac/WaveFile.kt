/*
 * Turns a compressed lead wave into an interleaved integer array. convertLeads feeds every byte in
 * order to the given FrameDecoder and gathers each non-null batch of samples it returns. It then
 * rearranges those samples by lead type into groups of eight output slots. convertLeads uses no
 * class fields.
 */
package doac

import doag.FrameDecoder

class WaveFile {
    private var fileVersion = 0
    private var fileType = 0
    private var leadType = 0
    private var recordingTime = 0
    private var dataCrc = 0
    private var magic = 0L

    fun convertLeads(
        wave: ByteArray, leadType: Int, decompress: FrameDecoder
    ): IntArray {
        val sourceData = mutableListOf<Int>()
        for (b in wave) {
            val samples = decompress.decode(b)
            if (samples != null) {
                for (sample in samples) {
                    // This replacement applies to every lead type, including 0.
                    if (sample == 32767) {
                        sourceData.add(0)
                    } else
                        sourceData.add(sample)
                }
            }
        }
        val srcData = sourceData.toIntArray()
        // Rounds down to a multiple of 4 so each group has four samples: 10 samples give groupEnd
        // 8, two groups and 16 output values, with the last two samples dropped.
        val groupEnd = srcData.size - srcData.size % 4

        val ret = mutableListOf<Int>()
        // each group of 4 decoded samples is spread over the output channels
        when (leadType) {
            // Type 0 returns every decoded sample, including any beyond groupEnd.
            0 -> {
                return srcData
            }
            // Slots 1 to 3 take samples 1 to 3, and slot 7 takes sample 0; samples 5, 6, 7, 8
            // become 0, 6, 7, 8, 0, 0, 0, 5.
            1, 7 -> {
                for (i in 0 until groupEnd step 4) {
                    ret.add(0)
                    ret.add(srcData[i + 1])
                    ret.add(srcData[i + 2])
                    ret.add(srcData[i + 3])
                    ret.add(0)
                    ret.add(0)
                    ret.add(0)
                    ret.add(srcData[i])
                }
            }
            // Like types 1 and 7, but slot 7 stays 0, so sample 0 of each group is discarded.
            2 -> {
                for (i in 0 until groupEnd step 4) {
                    ret.add(0)
                    ret.add(srcData[i + 1])
                    ret.add(srcData[i + 2])
                    ret.add(srcData[i + 3])
                    ret.add(0)
                    ret.add(0)
                    ret.add(0)
                    ret.add(0)
                }
            }
            // Each group yields 8 values, and only the third sample is kept.
            3 -> {
                for (i in 0 until groupEnd step 4) {
                    ret.add(0)
                    ret.add(0)
                    ret.add(srcData[i + 2])
                    ret.add(0)
                    ret.add(0)
                    ret.add(0)
                    ret.add(0)
                    ret.add(0)
                }
            }
            // Each group yields 8 values, and only the second sample is kept.
            4 -> {
                for (i in 0 until groupEnd step 4) {
                    ret.add(0)
                    ret.add(srcData[i + 1])
                    ret.add(0)
                    ret.add(0)
                    ret.add(0)
                    ret.add(0)
                    ret.add(0)
                    ret.add(0)
                }
            }
            // Keeps samples 1 and 2 in slots 1 and 2; samples 0 and 3 are discarded.
            5 -> {
                for (i in 0 until groupEnd step 4) {
                    ret.add(0)
                    ret.add(srcData[i + 1])
                    ret.add(srcData[i + 2])
                    ret.add(0)
                    ret.add(0)
                    ret.add(0)
                    ret.add(0)
                    ret.add(0)
                }
            }

            // Same as type 5, plus sample 0 placed in slot 7.
            6 -> {
                for (i in 0 until groupEnd step 4) {
                    ret.add(0)
                    ret.add(srcData[i + 1])
                    ret.add(srcData[i + 2])
                    ret.add(0)
                    ret.add(0)
                    ret.add(0)
                    ret.add(0)
                    ret.add(srcData[i])
                }
            }
            else -> {
                // Unknown lead types give an empty array, as do types 1 to 7 with fewer than four
                // decoded samples.
                return IntArray(0)
            }
        }

        return ret.toIntArray()
    }

    override fun toString(): String {

        return """
            Er3WaveFile : 
            fileVersion : ${fileVersion}
            fileType : ${fileType}
            leadType : ${leadType}
            recordingTime : ${recordingTime}
            dataCrc : ${dataCrc}
            magic : $magic
        """.trimIndent()
    }
}
