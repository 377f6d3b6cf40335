/*
 * Decodes one record frame into blood-pressure-style readings, user and store identifiers, and a
 * timestamp. The constructor passes the raw bytes through RecordFrame and reads fixed offsets 0 to
 * 13 of the decoded result, so that result must hold at least 14 bytes. The raw array is kept only
 * for the hex dump in toString.
 */
package doab

import bp.Frames.RecordFrame
import doag.ByteCodec
import com.welsanex.blepro.utils.HexString

class RecordData(bytes: ByteArray) {
    private val rawBytes: ByteArray = bytes
    var sys: Int
        private set

    var dia: Int
        private set

    var regularHrFlag: Boolean
        private set

    var pr: Int
        private set

    var deviceUserId: Int
        private set

    var storeId: Int
        private set

    var year: Int
        private set

    var month: Int
        private set

    var day: Int
        private set

    var hour: Int
        private set

    var minute: Int
        private set

    init {
        val decodedBytes = RecordFrame(bytes).decoded
        // The two-byte fields sys, dia and storeId are big-endian: the high byte is shifted left
        // by 8 and the low byte added. Each byte is masked with 0xFF to drop sign extension, so
        // bytes 0x01 0x2C give 300.
        sys = ((decodedBytes[0].toUInt() and 0xFFu).toInt() shl 8) + (decodedBytes[1].toUInt() and 0xFFu).toInt()
        dia = ((decodedBytes[2].toUInt() and 0xFFu).toInt() shl 8) + (decodedBytes[3].toUInt() and 0xFFu).toInt()
        // Any nonzero byte at index 4 counts as true.
        regularHrFlag = (decodedBytes[4].toUInt() and 0xFFu) != 0u
        pr = (decodedBytes[5].toUInt() and 0xFFu).toInt()
        deviceUserId = (decodedBytes[6].toUInt() and 0xFFu).toInt()
        storeId = ((decodedBytes[7].toUInt() and 0xFFu).toInt() shl 8) + (decodedBytes[8].toUInt() and 0xFFu).toInt()
        // The year byte is an offset from 2000, so values 0 to 255 map to 2000 to 2255. Month,
        // day, hour and minute are taken unchanged, with no range check.
        year = (decodedBytes[9].toUInt() and 0xFFu).toInt() + 2000
        month = (decodedBytes[10].toUInt() and 0xFFu).toInt()
        day = (decodedBytes[11].toUInt() and 0xFFu).toInt()
        hour = (decodedBytes[12].toUInt() and 0xFFu).toInt()
        minute = (decodedBytes[13].toUInt() and 0xFFu).toInt()
    }

    override fun toString(): String {
        return """
                RecordData : 
                bytes : ${HexString.bytesToHex(rawBytes)}
                sys : $sys
                dia : $dia
                regularHrFlag : $regularHrFlag
                pr : $pr
                deviceUserId : $deviceUserId
                storeId : $storeId
                year : $year
                month : $month
                day : $day
                hour : $hour
                minute : $minute
            """.trimIndent()
    }
}
