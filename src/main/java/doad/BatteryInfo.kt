/*
 * Decodes a battery frame of at least 4 bytes: a state byte mapped to a text label, a percentage
 * byte, and a two-byte value divided by 1000 for the voltage.
 */
package doad

import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

/**
 * 0：正常使用
1；充电中
2：充满
3：电量低
 */

class BatteryInfo(private val bytes: ByteArray) {

    private val state: Int
    private val stateMess:String
    private val percent: Int
    private val voltage: Float

    init {
        state = ByteConverter.unsignedByte(bytes[0])
        stateMess = stateToMessage(state)
        percent = ByteConverter.unsignedByte(bytes[1])
        // Float division keeps the fraction, so a raw value of 3850 gives 3.85.
        voltage = ByteCodec.bytesToInt(bytes.copyOfRange(2, 4)) / 1000f
    }

    private fun stateToMessage(state:Int):String{
        // States outside 0-3 map to an empty label.
        return when(state){
            0->"正常使用"
            1->"充电中"
            2->"充满"
            3->"低电量"
            else->""
        }
    }

    override fun toString(): String {
        return """
            BatteryInfo : 
            bytes : ${HexString.bytesToHex(bytes)}
            state : $state
            stateMess : $stateMess
            percent : $percent
            voltage : $voltage
        """.trimIndent()
    }
}
