/*
 * Decodes the 20-byte parameter block of a realtime packet. Only bytes 0 to 10 are read.
 */
package doab

import doag.ByteCodec
import doag.ByteConverter

/**
 * RT 数据包
 *
 * RT 参数
 * */
@ExperimentalUnsignedTypes
class RtParam5(bytes: ByteArray) {
    private val bytes: ByteArray = bytes

    val pr: Int
    val spo2: Int
    val pi: Float
    val temp: Float
    val oxyState: Int
    val tempState: Int
    val batteryState: Int
    val battery: Int
    val runStatus: Int

    init {

        // pr, spo2 and temp are two-byte fields decoded by ByteCodec.bytesToInt. pi and temp are
        // scaled by a tenth, so a raw pi byte of 25 gives 2.5.
        pr = ByteCodec.bytesToInt(bytes.copyOfRange(0, 2))

        spo2 = ByteCodec.bytesToInt(bytes.copyOfRange(2, 4))

        pi = ByteConverter.unsignedByte(bytes[4]) / 10f

        temp = ByteCodec.bytesToInt(bytes.copyOfRange(5, 7)) / 10f

        // Byte 7 packs two 2-bit states in bits 0 and 1 and in bits 2 and 3. For example, 0x06
        // gives an oxyState of 2 and a tempState of 1.
        oxyState = ByteConverter.unsignedByte(bytes[7]) and 0x03

        tempState = (ByteConverter.unsignedByte(bytes[7]) and 0x0C) shr 2

        batteryState = ByteConverter.unsignedByte(bytes[8])

        battery = ByteConverter.unsignedByte(bytes[9])

        runStatus = ByteConverter.unsignedByte(bytes[10])

    }

    override fun toString(): String {
        return """
                RtParam : 
                pr = $pr
                spo2 = $spo2
                pi = $pi
                temp = $temp
                oxyState = $oxyState
                tempState = $tempState
                batteryState = $batteryState
                battery = $battery
                runStatus = $runStatus
            """.trimIndent()
    }
}
