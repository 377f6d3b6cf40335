/*
 * Decodes a measurement status record into fixed-offset fields, each computed once from its own
 * slice when the object is built. Indices 0 to 13 are read, so bytes past 13 are ignored and a
 * shorter array throws during construction.
 */
package doab

import doag.ByteConverter
import doag.ByteCodec

class MeasureStatus(private val bytes: ByteArray) {
    // 测量到此时的时长
    var duration = ByteCodec.bytesToInt(bytes.copyOfRange(0, 4))
        private set

    // 0：准备阶段
    // 1：测量准备阶段
    // 2：测量中
    // 3：测量结束
    var runStatus = ByteConverter.unsignedByte(bytes[4])
        private set

    // 探头状态
    // 0：导联脱落，未放手指
    // 1：正常状态
    // 2：探头拔出
    // 3：传感器或探头故障
    var sensorState = ByteConverter.unsignedByte(bytes[5])
        private set

    // 血氧饱和度
    var spo2 = ByteConverter.unsignedByte(bytes[6])
        private set

    // 灌注指数. 8位2进制整数，小数点后一位
    var perfusionIndex = ByteConverter.unsignedByte(bytes[7]) / 10f
        private set

    // 脉率
    var pulseRate = ByteCodec.bytesToInt(bytes.copyOfRange(8, 10))
        private set

    /**
     * Only the lowest bit of byte 10 is kept, so 0x03 gives 1 and 0x02 gives 0.
     */
    var flag = ByteConverter.unsignedByte(bytes[10]) and 0x01
        private set

    // 体动指数
    var motion = ByteConverter.unsignedByte(bytes[11])
        private set

    /**
     * toString lists the codes: 0 normal use, 1 charging, 2 full, 3 low below 10%.
     */
    var batteryState = ByteConverter.unsignedByte(bytes[12])
        private set

    var batteryPercent = ByteConverter.unsignedByte(bytes[13])
        private set

    override fun toString() = """
                RtParam :
                duration : $duration
                runStatus : $runStatus
                0：准备阶段 1：测量准备阶段 2：测量中 3：测量结束
                sensorState : $sensorState
                0：导联脱落，未放手指，1：正常状态，2：探头拔出，3：传感器或探头故障
                spo2 : $spo2
                pi : $perfusionIndex
                pr : $pulseRate
                flag : $flag
                motion : $motion
                batteryState : $batteryState
                0：正常使用，1：充电中，2：充满，3：低电量 <10%
                batteryPercent : $batteryPercent
            """.trimIndent()
}
