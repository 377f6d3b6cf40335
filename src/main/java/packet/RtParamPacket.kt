/*
 * Decodes a fixed 20-byte real-time status record into duration, device and posture codes,
 * lead-off and alarm flags, temperature, a battery block and a startup value. raw must hold at
 * least 20 bytes.
 */
package packet

import doac.BatteryInfo
import doag.ByteCodec
import doag.ByteConverter

class RtParamPacket(private val raw:ByteArray){
    private val duration:Int = ByteCodec.bytesToInt(raw.copyOfRange(0,4))
    private val deviceStatus:Int = ByteConverter.unsignedByte(raw[4])
    private val attitude:Int = ByteConverter.unsignedByte(raw[5])
    /**
     * Only attitude code 3 counts as valid.
     */
    private val attitudeValid:Boolean = attitude == 3
    private val leadOff:Boolean = ByteConverter.unsignedByte(raw[6]) == 1
    private val respiratoryRate:Int = ByteConverter.unsignedByte(raw[7])
    private val breathAlarm:Int = ByteConverter.unsignedByte(raw[8])
    /**
     * The value is stored in tenths, so a raw 365 becomes 36.5.
     */
    private val temp:Float = ByteConverter.bytesToShortLE(raw[9] , raw[10]) / 10f
    /**
     * Byte 11 packs two alarms: bits 0–1 give tempAlarm and bit 2 gives the kick flag. For
     * example, 0x06 yields tempAlarm 2 and kickQuiltAlarm true.
     */
    private val tempAlarm:Int = ByteConverter.unsignedByte(raw[11]) and 0x03
    /**
     * `and` and `shr` have equal precedence and apply left to right, so the masked bit is shifted
     * down to 0 or 1.
     */
    private val kickQuiltAlarm:Boolean = (ByteConverter.unsignedByte(raw[11]) and 0x04 shr 2 )== 1

    /**
     * Bytes 12–15 go to BatteryInfo, whose state, percent and voltage are shown in toString.
     */
    private val battery:BatteryInfo = BatteryInfo(raw.copyOfRange(12,12 + 4))
    private val startup:Int = ByteCodec.bytesToInt(raw.copyOfRange(16,16 + 4))

    override fun toString(): String {
        return """
                RtParam : 
                duration : ${duration}
                deviceStatus : ${deviceStatus}
                attitude : ${attitude}
                leadOff : ${leadOff}
                respiratoryRate : ${respiratoryRate}
                breathAlarm : ${breathAlarm}
                temp : ${temp}
                tempAlarm : ${tempAlarm}
                kickQuiltAlarm : ${kickQuiltAlarm}
                battery.state : ${battery.state}
                battery.percent : ${battery.percent}
                battery.vol : ${battery.voltage}
                startup : ${startup}
            """.trimIndent()
    }

}
