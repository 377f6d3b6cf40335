/*
 * Splits a login reply into a six-byte key at indices 0 to 5, a user id at index 6 and a battery
 * value at index 7, so the array needs at least eight bytes.
 */
package doab

import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

class LoginResponse(private val bytes: ByteArray) {
    // 验证码
    var key = bytes.copyOfRange(0, 6)
        private set

    // 用户id
    var userId = ByteConverter.unsignedByte(bytes[6])
        private set

    // 电池电量百分比
    var battery = ByteConverter.unsignedByte(bytes[7])
        private set

    override fun toString() = """
                Login : 
                verificationCode : ${HexString.bytesToHex(key)}
                userId : $userId
                battery : $battery
            """.trimIndent()
}
