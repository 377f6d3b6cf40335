/*
 * Converts a user profile to and from a fixed byte layout: two 4-byte IDs, two 32-byte UTF-8 name
 * slots, a 4-byte birthday, height and weight stored in tenths, and a gender byte. The byte
 * constructor walks the fields with a running index. toBytes rebuilds them and appends 11 zero
 * bytes, giving 92 bytes in all. The birthday is kept as a "year-month-day" string that toBytes
 * splits back into numbers.
 */
package model

import com.welsanex.blepro.utils.HexString
import doag.toBytes
import doag.bytesToInt as toInt
import doag.toShortBytes
import java.nio.charset.StandardCharsets

class UserInfo() {
    private var aid: Int = 0             // 应用程序ID,共4个字节
    private var uid: Int = 0             // 用户ID,共4个字节
    private var fName: String = ""         // 姓, UTF-8, 共32个字节
    private var name: String = ""         // 名, UTF-8, 共32个字节
    private var birthday: String = "0-0-0" // 生日, 共4个字节, 年2个字节, 月、日各1个字节
    private var height: Int = 0          // 身高, 需要/10,共2个字节
    private var weight: Float = 0f       // 体重, 需要/10,共2个字节
    private var gender: Int = 0         // 性别, 共1个字节

    constructor(bytes: ByteArray) : this() {
        var index = 0
        aid = bytes.copyOfRange(index, index + 4).toInt()
        index += 4

        uid = bytes.copyOfRange(index, index + 4).toInt()
        index += 4

        fName = HexString.trimStr(bytes.copyOfRange(index, index + 32).toString(StandardCharsets.UTF_8))
        index += 32

        name = HexString.trimStr(bytes.copyOfRange(index, index + 32).toString(StandardCharsets.UTF_8))
        index += 32

        var year = bytes.copyOfRange(index, index + 2).toInt()
        var month = bytes[index + 2]
        var day = bytes[index + 3]
        birthday = "$year-$month-$day"
        index += 4

        // Integer division drops the tenths, so a raw 1755 becomes 175, and toBytes writes it back
        // as 1750.
        height = bytes.copyOfRange(index, index + 2).toInt() / 10
        index += 2

        // Weight keeps one decimal place, so a raw 655 becomes 65.5.
        weight = bytes.copyOfRange(index, index + 2).toInt() / 10.0f
        index += 2

        // Masking with 0xFF reads the byte as 0 to 255, so 0xFF yields 255 rather than -1.
        gender = (bytes[index].toUInt() and 0xFFu).toInt()
    }

    fun toBytes(): ByteArray {
        var tmp: ByteArray = byteArrayOf()
        tmp += aid.toBytes()
        tmp += uid.toBytes()

        var fNameBytes = ByteArray(32)
        var fNameTmp = fName.toByteArray(StandardCharsets.UTF_8)
        // Names longer than 32 bytes keep only their first 32 bytes; shorter ones leave the rest
        // of the slot zero.
        if (fNameTmp.size > 32)
            System.arraycopy(fNameTmp, 0, fNameBytes, 0, 32)
        else
            System.arraycopy(fNameTmp, 0, fNameBytes, 0, fNameTmp.size)

        tmp += fNameBytes

        var nameBytes = ByteArray(32)
        var nameTmp = name.toByteArray(StandardCharsets.UTF_8)
        if (nameTmp.size > 32)
            System.arraycopy(nameTmp, 0, nameBytes, 0, 32)
        else
            System.arraycopy(nameTmp, 0, nameBytes, 0, nameTmp.size)

        tmp += nameBytes


        // Requires three integer parts separated by "-", or the split indexing or toInt throws.
        // The default "0-0-0" writes zeros.
        tmp += birthday.split("-")[0].toInt().toShortBytes()
        tmp += birthday.split("-")[1].toInt().toByte()
        tmp += birthday.split("-")[2].toInt().toByte()
        tmp += (height * 10).toShortBytes()
        // toInt truncates, so a weight of 65.49 is written as 654.
        tmp += (weight * 10).toInt().toShortBytes()
        tmp += gender.toByte()
        tmp += ByteArray(11)

        return tmp
    }

    override fun toString(): String {
        return """
            UserInfo : 
            bytes : ${toBytes().toHexString()}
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
