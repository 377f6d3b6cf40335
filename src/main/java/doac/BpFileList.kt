/*
 * Parses a file list made of a 10-byte header, whose first two bytes hold a version and a type,
 * followed by fixed 37-byte records. Each record is decoded into a BpRecord once in init and kept
 * in bpFileList. BpRecord reads only its first 22 bytes, taking time, user id, mode, pressures,
 * pulse rate and flags from fixed offsets. Input shorter than 10 bytes makes the copyOfRange for
 * recordBytes throw.
 */
package doac

import com.welsanex.blepro.utils.DateUtil
import doag.ByteCodec
import doag.ByteConverter
import java.util.Date
import com.welsanex.blepro.utils.HexString

class BpFileList(
    private val bytes: ByteArray,
) {
    // version of file information  1
    private val fileVersion = bytes[0].toInt() and 0xff
    // file type  1
    private val fileType = bytes[1].toInt() and 0xff
    // file info, 37 bytes per record
    private val recordBytes = bytes.copyOfRange(10, bytes.size)

    val bpFileList: MutableList<BpFileList.BpRecord> = mutableListOf()

    init {
        // Trailing bytes short of a full record are dropped: 10 + 80 input bytes give 80 / 37 = 2
        // records, with 6 bytes unused.
        val count = recordBytes.size / 37
        for (i in 0 until count) {
            val b = recordBytes.copyOfRange(i * 37, (i + 1) * 37)
            val bpRecord = BpRecord(b)
            bpFileList.add(bpRecord)
        }
    }

    /**
     * Each record's own multi-line text is joined with commas.
     */
    override fun toString(): String {

        return """
            LeBp2wBpList : 
            bytes : ${HexString.bytesToHex(bytes)}
            fileVersion : ${fileVersion}
            fileType : ${fileType}
            bpFileList.size : ${bpFileList.size}
            bpFileList : ${bpFileList.joinToString(",")}
        """.trimIndent()
    }

    class BpRecord(
        private val bytes: ByteArray,
    ) {
        // timestamp of the start of detection, shifted by the local time zone offset
        val time = ByteCodec.bytesToInt(bytes.copyOfRange(0, 4)).toLong() - DateUtil.getTimeZoneOffset() / 1000
        /**
         * Formatted from the adjusted seconds value, so the name reflects the shifted time rather
         * than the stored one.
         */
        val fileName: String = DateUtil.stringFromDate(Date(time * 1000), "yyyyMMddHHmmss")
        // user identifier
        val uid = ByteCodec.bytesToInt(bytes.copyOfRange(4, 8))
        // detection mode
        val mode = bytes[8].toInt() and 0xff
        /**
         * Bytes 9 to 12 are kept only for toString.
         */
        private val uploadTag = ByteConverter.unsignedByte(bytes[9]) == 1
        private val interval = ByteCodec.bytesToInt(bytes.copyOfRange(10, 12))
        private val status = bytes[12].toInt() and 0xff
        val sys = ByteCodec.bytesToInt(bytes.copyOfRange(13, 15))
        val dia = ByteCodec.bytesToInt(bytes.copyOfRange(15, 17))
        val mean = ByteCodec.bytesToInt(bytes.copyOfRange(17, 19))
        val pr = bytes[19].toInt() and 0xff // 1-byte pulse rate
        private val result = bytes[20].toInt() and 0xff // 1-byte result
        /**
         * Bit 0 of result sets isIrregular and bit 1 sets isMovement; result 3 sets both, result 2
         * only isMovement.
         */
        val isIrregular = result and 0x01 == 0x01 // 1: irregular
        val isMovement = result and 0x02 shr 1 == 0x01 // 1: detected
        private val level = bytes[21].toInt() and 0xff // 1-byte blood pressure grade

        override fun toString(): String {
            return """
                BpRecord : 
                bytes : ${HexString.bytesToHex(bytes)}
                time : ${time}
                fileName : ${fileName}
                uid : ${uid}
                mode : ${mode}
                interval : ${interval}
                status : ${status}
                sys : ${sys}
                dia : ${dia}
                mean : ${mean}
                pr : ${pr}
                result : ${result}
                isIrregular : ${isIrregular}
                isMovement : ${isMovement}
                level : ${level}
            """
        }
    }
}
