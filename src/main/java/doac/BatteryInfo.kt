/*
 * Decodes a battery status payload: byte 0 is a state code, byte 1 a percentage, and bytes 2 to 3
 * a raw value divided by 1000, so 3700 gives 3.7. All fields are read at construction, so the
 * array needs at least 4 bytes.
 */
package doac

import doag.ByteCodec
import doag.ByteConverter
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class BatteryInfo(
    private val bytes: ByteArray,
) {

    // 电池当前状态
    val state: Int = ByteConverter.unsignedByte(bytes[0])
    val stateMessage = stateMessage(state)

    private fun stateMessage(state: Int) = when(state) {
        0 -> "Normal"
        1 -> "Charging"
        2 -> "Charged"
        3 -> "Low battery"
        else -> ""
    }
    // 电池电量百分比
    val percent = ByteConverter.unsignedByte(bytes[1])
    // 电池电压值 scaling 1000
    val voltage = ByteCodec.bytesToInt(bytes.copyOfRange(2, 4)).toFloat() / 1000

    override fun toString(): String {
        // Unknown codes print as Normal here, while stateMessage holds an empty string for them.
        val status = when(state) {
            0 -> "Normal"
            1 -> "Charging"
            2 -> "Charged"
            3 -> "Low battery"
            else -> "Normal"
        }
        return """
            state: $status
            stateMsg: $stateMessage
            percent: $percent
            voltage: $voltage
        """.trimIndent()
    }
}
