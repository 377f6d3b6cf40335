/*
 * Converts a user profile between a fixed-offset byte record and typed fields. The byte
 * constructor reads ids, two 32-byte UTF-8 name fields, a birthday, height, weight and gender from
 * at least 81 bytes. getDataBytes writes those fields back in the same order. It pads or truncates
 * the names to 32 bytes and ends with 15 zero bytes. Height and weight are carried on the wire as
 * tenths.
 */
package settings

import com.welsanex.blepro.utils.HexString
import doag.ByteCodec
import doag.ByteConverter
import java.nio.charset.StandardCharsets

class UserInfo() {

    var aid: Int = 0

    var uid: Int = 0

    var fName: String = ""

    var name: String = ""

    var birthday: String = "0-0-0" // year-month-day

    var height: Int = 0

    var weight: Float = 0F

    var gender: Int = 0

    /**
     * Holds the array passed to the constructor itself, not a copy, so later changes by the caller
     * show up in toString.
     */
    var rawBytes : ByteArray = ByteArray(0)

    constructor(bytes: ByteArray) : this() {
        rawBytes = bytes
        aid = ByteCodec.bytesToInt(bytes.copyOfRange(0, 4))
        uid = ByteCodec.bytesToInt(bytes.copyOfRange(4, 8))
        fName = HexString.trimStr(String(bytes.copyOfRange(8,40), StandardCharsets.UTF_8))
        name = HexString.trimStr(String(bytes.copyOfRange(40, 72), StandardCharsets.UTF_8))
        // Month and day are concatenated as signed Byte values, so a raw byte of 200 would appear
        // as -56.
        birthday =  "" + ByteCodec.bytesToInt(bytes.copyOfRange(72, 74)) + '-' + bytes[74] + '-' + bytes[75]
        // Integer division drops the fraction: raw 1755 gives 175, and getDataBytes writes it back
        // as 1750.
        height = ByteCodec.bytesToInt(bytes.copyOfRange(76, 78))/10
        // Float division keeps one decimal: raw 705 gives 70.5F, which getDataBytes turns back
        // into 705.
        weight = ByteCodec.bytesToInt(bytes.copyOfRange(78, 80))/10F
        gender = ByteConverter.unsignedByte(bytes[80])
    }

    /**
     * birthday must split into three integer parts on "-"; otherwise indexing or toInt throws.
     * toString calls this, so it throws in the same cases.
     */
    fun getDataBytes(): ByteArray {

        val fNameBytes = ByteArray(32)
        val fNameUtf8: ByteArray = fName.toByteArray(StandardCharsets.UTF_8)
        // Truncation is by byte count, so a multi-byte UTF-8 character can be cut in the middle;
        // shorter names are left zero-padded.
        if (fNameUtf8.size > 32) {
            System.arraycopy(fNameUtf8, 0, fNameBytes, 0, 32)
        } else {
            System.arraycopy(fNameUtf8, 0, fNameBytes, 0, fNameUtf8.size)
        }

        val nameBytes = ByteArray(32)
        val nameUtf8: ByteArray = name.toByteArray(StandardCharsets.UTF_8)
        if (nameUtf8.size > 32) {
            System.arraycopy(nameUtf8, 0, nameBytes, 0, 32)
        } else {
            System.arraycopy(nameUtf8, 0, nameBytes, 0, nameUtf8.size)
        }
        return ByteCodec.intToBytes(aid) + ByteCodec.intToBytes(uid) + fNameBytes + nameBytes +
                ByteCodec.intToShortBytesLE(birthday.split("-")[0].toInt()) + birthday.split("-")[1].toInt()
            .toByte() + birthday.split("-")[2].toInt()
            .toByte() + ByteCodec.intToShortBytesLE(height*10) + ByteCodec.intToShortBytesLE((weight * 10).toInt()) + gender.toByte() + ByteArray(
            15
        )
    }

    override fun toString(): String {
        return """
            UserInfo : 
            bytes : ${HexString.bytesToHex(rawBytes)}
            getDataBytes : ${HexString.bytesToHex(getDataBytes())}
            aid : $aid
            uid : $uid
            fName : $fName
            name : $name
            birthday : $birthday
            height : $height
            weight : $weight
            gender : $gender
        """.trimIndent()
    }
}
