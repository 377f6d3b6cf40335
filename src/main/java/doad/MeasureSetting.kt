package doad

import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString
import model.SportTarget

/**
 * 测量设置
 *
 */
class MeasureSetting() {
    // 运动目标 16 Byte
    private var sportTarget: SportTarget =
        SportTarget()

    // 目标提醒 1 Byte 0=off, 1=on
    private var targetRemind: Boolean = false

    // 久坐提醒 7 Byte
    private var sittingRemind: SittingRemind =
        SittingRemind()

    // 手环心率监测 4 Byte
    private var hrDetect: HrDetect =
        HrDetect()

    // 血氧监测 4 Byte
    private var oxyDetect: OxyDetect =
        OxyDetect()

    /**
     * Needs at least 32 bytes, split at fixed offsets: target 0-15, remind flag 16, sitting 17-23,
     * heart rate 24-27, oxygen 28-31.
     */
    constructor(bytes: ByteArray) : this() {
        sportTarget = SportTarget(bytes.copyOfRange(0, 16))
        targetRemind = ByteConverter.unsignedByte(bytes[16]) == 1
        sittingRemind = SittingRemind(bytes.copyOfRange(17, 24))
        hrDetect = HrDetect(bytes.copyOfRange(24, 28))
        oxyDetect = OxyDetect(bytes.copyOfRange(28, 32))
    }

    fun toBytes(): ByteArray {
        val targetRemindByte = if (targetRemind) {
            1.toByte()
        } else {
            0.toByte()
        }
        // Concatenated in the same order the constructor reads them. HrDetect and OxyDetect write
        // 2 bytes each, padded here to their 4-byte slots, so the whole is the 32 bytes read.
        return sportTarget.toBytes() + targetRemindByte + sittingRemind.toBytes() +
                hrDetect.toBytes().copyOf(4) + oxyDetect.toBytes().copyOf(4)
    }

    override fun toString(): String {
        return """
            MeasureSetting : 
            bytes : ${HexString.bytesToHex(toBytes())}
            sportTarget : $sportTarget
            targetRemind : $targetRemind
            sittingRemind : $sittingRemind
            hrDetect : $hrDetect
            oxyDetect : $oxyDetect
        """.trimIndent()
    }
}
