/*
 * Turns raw device bytes into readable values: a header parser that cuts a payload by its length
 * field, a real-time packet split into a 40-byte parameter block and a waveform block, a file-list
 * parser and a chunk writer for file downloads. Waveform bytes pass from RtPacket into RtWave,
 * then to toMillivolts, then to decodeSamples. decodeSamples feeds every byte through one
 * FrameDecoder and lays out the samples by lead type. FileTransfer keeps a write index that each
 * writeChunk call moves forward, so chunks must arrive in file order.
 */
package doab

import com.welsanex.blepro.utils.HexString
import doaf.FileStorage
import doag.FrameDecoder
import doag.DebugLog
import doag.bytesToInt
import doag.unsignedByte

object WaveDecoder {

    /**
     * Scales each decoded sample by a fixed factor, so a sample of 100 becomes about 0.244. An
     * unknown lead type gives an empty result.
     */
    fun toMillivolts(wave: ByteArray, leadType: Int): FloatArray {
        return decodeSamples(wave, leadType).map { it * 0.0024414062f }.toFloatArray()
    }

    fun decodeSamples(wave: ByteArray, leadType: Int): ShortArray {
        // The frame size given to FrameDecoder is 8 for lead type 0 and 4 for every other value,
        // unknown ones included.
        val lastEncodedSize = when (leadType) {
            0 -> 8
            else -> 4
        }
        // One decoder instance serves the whole array, so any state it keeps between bytes carries
        // across the loop. A byte for which it returns null adds no samples.
        val diffDecoder = FrameDecoder(lastEncodedSize)
        val diffDecodedShortList = mutableListOf<Short>()
        wave.forEach { byte ->
            diffDecoder.decode(byte)?.forEach { diffDecodedInt ->
                // 32767 is stored as 0
                if (diffDecodedInt == 32767) {
                    diffDecodedShortList.add(0)
                } else {
                    // Values outside the Short range keep only their low 16 bits through toShort,
                    // so 40000 becomes -25536.
                    diffDecodedShortList.add(diffDecodedInt.toShort())
                }
            }
        }
        val diffDecodeShortArray = diffDecodedShortList.toShortArray()

        // Lead type 0 is returned as decoded; the others spread each group of four samples over eight channels
        val resultShortList = mutableListOf<Short>()
        when (leadType) {
            0 -> return diffDecodeShortArray
            1, 7 -> {
                // Only complete groups of four are read. With 10 samples the loop sees i = 0 and
                // 4, drops the last two and emits 16 values; fewer than four samples give an empty
                // array. In each output group of eight, slot 0 is zero, slots 1 to 3 take samples
                // i+1 to i+3, and slot 7 takes sample i.
                for (i in 0 until diffDecodeShortArray.size - 3 step 4) {
                    resultShortList.add(0)
                    resultShortList.add(diffDecodeShortArray[i + 1])
                    resultShortList.add(diffDecodeShortArray[i + 2])
                    resultShortList.add(diffDecodeShortArray[i + 3])
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(diffDecodeShortArray[i])
                }
            }

            // Same layout as lead types 1 and 7, but slot 7 stays zero, so sample i is dropped.
            2 -> {
                for (i in 0 until diffDecodeShortArray.size - 3 step 4) {
                    resultShortList.add(0)
                    resultShortList.add(diffDecodeShortArray[i + 1])
                    resultShortList.add(diffDecodeShortArray[i + 2])
                    resultShortList.add(diffDecodeShortArray[i + 3])
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(0)
                }
            }

            // Only sample i+2 is kept, in slot 2; the other three samples of the group are
            // discarded.
            3 -> {
                for (i in 0 until diffDecodeShortArray.size - 3 step 4) {
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(diffDecodeShortArray[i + 2])
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(0)
                }
            }

            // Only sample i+1 is kept, in slot 1.
            4 -> {
                for (i in 0 until diffDecodeShortArray.size - 3 step 4) {
                    resultShortList.add(0)
                    resultShortList.add(diffDecodeShortArray[i + 1])
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(0)
                }
            }

            // Samples i+1 and i+2 go to slots 1 and 2; samples i and i+3 are discarded.
            5 -> {
                for (i in 0 until diffDecodeShortArray.size - 3 step 4) {
                    resultShortList.add(0)
                    resultShortList.add(diffDecodeShortArray[i + 1])
                    resultShortList.add(diffDecodeShortArray[i + 2])
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(0)
                }
            }

            // Like lead type 5, but sample i also goes to slot 7.
            6 -> {
                for (i in 0 until diffDecodeShortArray.size - 3 step 4) {
                    resultShortList.add(0)
                    resultShortList.add(diffDecodeShortArray[i + 1])
                    resultShortList.add(diffDecodeShortArray[i + 2])
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(0)
                    resultShortList.add(diffDecodeShortArray[i])
                }
            }

            else -> {
                // Unknown lead types yield no samples, even when decoding produced some.
                return ShortArray(0)
            }
        }
        return resultShortList.toShortArray()
    }

    /**
     * Needs at least 7 bytes. The length from bytes 5 and 6 is clipped to what is present: with 10
     * bytes and a length of 5, the payload is bytes 7 to 9. The end is held at 7 or above, so a
     * length that puts it lower gives an empty payload.
     */
    class PacketHeader(val rawBytes: ByteArray) {
        val kind = rawBytes[1].unsignedByte()
        val flag = rawBytes[3]
        private val subType = rawBytes[4].unsignedByte()
        private val length = rawBytes.copyOfRange(5, 7).bytesToInt()
        val payload = rawBytes.copyOfRange(7, minOf(7 + length, rawBytes.size).coerceAtLeast(7))
    }

    /**
     * Expects at least 50 bytes. The first 40 go to RtParam and the rest to RtWave, which reads up
     * to index 9 of its slice. The wave is decoded with the lead type read from the parameter
     * block.
     */
    class RtPacket(private val rawBytes: ByteArray) {
        val param = RtParam(rawBytes.copyOfRange(0, 40))
        val wave = RtWave(param.leadType, rawBytes.copyOfRange(40, rawBytes.size))
    }

    /**
     * Reads fixed offsets of the 40-byte block; bytes 14 to 19, 34, 35 and 39 are not read.
     */
    class RtParam(private val rawBytes: ByteArray) {
        val measureStatus = rawBytes[0].unsignedByte()
        val year = rawBytes.copyOfRange(1, 3).bytesToInt()
        val month = rawBytes[3].unsignedByte()
        val day = rawBytes[4].unsignedByte()
        val hour = rawBytes[5].unsignedByte()
        val minute = rawBytes[6].unsignedByte()
        val second = rawBytes[7].unsignedByte()
        val recordTime = rawBytes.copyOfRange(8, 12).bytesToInt()
        val batteryStatus = rawBytes[12].unsignedByte()
        val battery = rawBytes[13].unsignedByte()
        val isInsertEcgLeadWire = rawBytes[20].unsignedByte() == 1
        val leadType = rawBytes[21].unsignedByte()
        /**
         * Byte 22 holds one lead-off flag per bit, low bit first, and byte 23 holds two more in
         * its low bits. Infix and and shr bind left to right, so each flag is (byte and mask) shr
         * n. Byte 22 = 0x05 marks RA and LL off.
         */
        val isLeadOffRA = (rawBytes[22].unsignedByte()) and 1 == 1
        val isLeadOffLA = ((rawBytes[22].unsignedByte()) and 2 shr 1) == 1
        val isLeadOffLL = ((rawBytes[22].unsignedByte()) and 4 shr 2) == 1
        val isLeadOffRL = ((rawBytes[22].unsignedByte()) and 8 shr 3) == 1
        val isLeadOffV1 = ((rawBytes[22].unsignedByte()) and 16 shr 4) == 1
        val isLeadOffV2 = ((rawBytes[22].unsignedByte()) and 32 shr 5) == 1
        val isLeadOffV3 = ((rawBytes[22].unsignedByte()) and 64 shr 6) == 1
        val isLeadOffV4 = ((rawBytes[22].unsignedByte()) and 128 shr 7) == 1
        val isLeadOffV5 = ((rawBytes[23].unsignedByte()) and 1) == 1
        val isLeadOffV6 = ((rawBytes[23].unsignedByte()) and 2 shr 1) == 1
        val hr = rawBytes.copyOfRange(24, 26).bytesToInt()
        val ecgRFlag = ((rawBytes[26].unsignedByte()) and 1) == 1
        val respRate = rawBytes[27].unsignedByte()
        val oxyStatus = rawBytes[28].unsignedByte()
        val spo2 = rawBytes[29].unsignedByte()
        val pr = rawBytes.copyOfRange(30, 32).bytesToInt()
        /**
         * One decimal place: a raw 25 gives 2.5.
         */
        val pi = rawBytes[32].unsignedByte().toFloat() / 10
        val oxyRFlag = ((rawBytes[33].unsignedByte()) and 1) == 1
        val isInsertTemp = rawBytes[36].unsignedByte() == 1
        /**
         * Two decimal places: a raw 3650 gives 36.5.
         */
        val temp = rawBytes.copyOfRange(37, 39).bytesToInt().toFloat() / 100

        override fun toString(): String {
            return """
                RtParam : 
                measureStatus : $measureStatus
                year : $year
                month : $month
                day : $day
                hour : $hour
                minute : $minute
                second : $second
                recordTime : $recordTime
                batteryStatus : $batteryStatus
                battery : $battery
                isInsertEcgLeadWire : $isInsertEcgLeadWire
                leadType : $leadType
                isLeadOffRA : $isLeadOffRA
                isLeadOffLA : $isLeadOffLA
                isLeadOffLL : $isLeadOffLL
                isLeadOffRL : $isLeadOffRL
                isLeadOffV1 : $isLeadOffV1
                isLeadOffV2 : $isLeadOffV2
                isLeadOffV3 : $isLeadOffV3
                isLeadOffV4 : $isLeadOffV4
                isLeadOffV5 : $isLeadOffV5
                isLeadOffV6 : $isLeadOffV6
                hr : $hr
                ecgRFlag : $ecgRFlag
                respRate : $respRate
                oxyStatus : $oxyStatus
                spo2 : $spo2
                pr : $pr
                pi : $pi
                oxyRFlag : $oxyRFlag
                isInsertTemp : $isInsertTemp
                temp : $temp
            """.trimIndent()
        }
    }


    class RtWave(private val leadType: Int, private val rawBytes: ByteArray) {
        /**
         * Byte 0 packs two nibbles: 0x21 gives samplingRate 1 and compressType 2.
         */
        val samplingRate = rawBytes[0].unsignedByte() and 0x0F
        val compressType = rawBytes[0].unsignedByte() and 0xF0 shr 4
        val firstIndex = rawBytes.copyOfRange(4, 8).bytesToInt()
        val len = rawBytes.copyOfRange(8, 10).bytesToInt()
        /**
         * len only decides whether any wave is taken; the slice always runs from byte 10 to the
         * end of the array.
         */
        val wave = if (len > 0) rawBytes.copyOfRange(10, rawBytes.size) else ByteArray(0)
        /**
         * Decoding runs when the object is built, so an unknown lead type leaves waveMvs empty
         * instead of failing.
         */
        val waveMvs = if (len > 0) toMillivolts(wave, leadType) else FloatArray(0)
        override fun toString(): String {
            return """
                RtWave : 
                samplingRate : $samplingRate
                compressType : $compressType
                firstIndex : $firstIndex
                len : $len
                wave.size : ${wave.size}
                waveMvs.size : ${waveMvs.size}
            """.trimIndent()
        }
    }

    /**
     * Collects a file that arrives in pieces. index is the next write position and may start above
     * zero.
     */
    class FileTransfer(
        private val model: Int,
        val fileName: String,
        val fileSize: Int,
        private val userId: String,
        index: Int
    ) {
        /**
         * A negative fileSize gives an empty buffer, and writeChunk then always returns early.
         */
        private val data = ByteArray(fileSize.coerceAtLeast(0))
        var index = index
            private set

        fun writeChunk(bytes: ByteArray) {
            if (this.index >= fileSize) {
                DebugLog.debug("index >= fileSize index:${index}, fileSize:${fileSize} 已下载完成")
                return
            }
            if (this.index < 0) {
                DebugLog.debug("index < 0 index:${index}, fileSize:${fileSize}")
                return
            }
            // The chunk is clipped to the room left. With fileSize 100, index 90 and 16 bytes,
            // count is 10, so only the first 10 bytes are stored and uploaded and index becomes
            // 100. Later calls then return at the first check.
            val count = minOf(bytes.size, data.size - this.index)
            System.arraycopy(bytes, 0, data, this.index, count)
            // The upload gets the same bytes that were stored, copied only when clipping shortened
            // the chunk.
            FileStorage.upload(model, userId, fileName, "dat", if (count == bytes.size) bytes else bytes.copyOf(count))
            index += count
            DebugLog.debug("er3File, bytes size = ${bytes.size}, index = ${index}")
        }
    }


    /**
     * Byte 0 is the announced count, and each name fills a fixed 16-byte slot from byte 1. The
     * count is capped by the slots actually present, so 40 bytes with count 3 yield two names.
     */
    class FileList(private val rawBytes: ByteArray) {
        private val count = rawBytes[0].unsignedByte()
        private val fileList = mutableListOf<String>().apply {
            for (i in 0 until minOf(count, (rawBytes.size - 1) / 16)) {
                // Kotlin's String(ByteArray) decodes the slot as UTF-8 before trimStr is applied.
                add(rawBytes.copyOfRange(1 + i * 16, 1 + (i + 1) * 16).let { HexString.trimStr(String(it)) })
            }
        }

        override fun toString(): String {
            return """
                FileList : 
                size : $count
                fileList : $fileList
            """.trimIndent()
        }
    }
}
