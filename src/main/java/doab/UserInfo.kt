/*
 * Decodes a 27-byte user entry at the fixed offsets listed in the layout comment below.
 */
package doab

import com.welsanex.blepro.utils.HexString
import doag.bytesToInt
import doag.unsignedByte

class UserInfo(private val bytes: ByteArray) {
// id - 1byte / name - 16byte / icon - 1byte / sex - 1byte / year - 2byte / month - 1byte / day - 1byte / weight - 2byte / height - 2byte

    val id = bytes[0].unsignedByte()
    /**
     * The 16 name bytes are decoded as UTF-8 by Kotlin's String(ByteArray), and HexString.trimStr
     * is then applied to the result.
     */
    val name: String = HexString.trimStr(String(bytes.copyOfRange(1, 17)))
    val icon = bytes[17].unsignedByte()
    val sex = bytes[18].unsignedByte()
    val year = bytes.copyOfRange(19, 21).bytesToInt()
    val month = bytes[21].unsignedByte()
    val day = bytes[22].unsignedByte()
    /**
     * Weight is stored in tenths, so a raw value of 655 gives 65.5; height is kept as a raw value.
     */
    val weight = bytes.copyOfRange(23, 25).bytesToInt() / 10f
    val height = bytes.copyOfRange(25, 27).bytesToInt()

    override fun toString(): String {
        return """
                UserInfo : 
                id : $id
                name : $name
                icon : $icon
                sex : $sex
                year : $year
                month : $month
                day : $day
                weight : $weight
                height : $height
            """.trimIndent()
    }


}
