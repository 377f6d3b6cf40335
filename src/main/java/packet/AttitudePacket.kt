/*
 * Decodes an attitude sensor payload: six 16-bit readings from the first 12 bytes and, when the
 * array is longer, three orientation floats plus gesture and respiratory-rate bytes. toString is
 * the only way these values leave the object.
 */
package packet

import doag.ByteCodec
import doag.ByteConverter

class AttitudePacket(private val raw:ByteArray) {
    /**
     * Each reading takes two consecutive bytes, so raw needs at least 12 bytes or construction
     * fails with an index error.
     */
    private val accX:Short = ByteConverter.bytesToShortLE(raw[0] , raw[1])
    private val accY:Short = ByteConverter.bytesToShortLE(raw[2] , raw[3])
    private val accZ:Short = ByteConverter.bytesToShortLE(raw[4] , raw[5])
    private val gX:Short = ByteConverter.bytesToShortLE(raw[6] , raw[7])
    private val gY:Short = ByteConverter.bytesToShortLE(raw[8] , raw[9])
    private val gZ:Short = ByteConverter.bytesToShortLE(raw[10] , raw[11])

    private var pitch:Float = 0f
    private var roll:Float = 0f
    private var yaw:Float = 0f
    private var gesture:Int = 0
    private var respiratoryRate:Int = 0

    init {
        // The extended block reads through index 25, so any array longer than 12 bytes must hold
        // at least 26.
        if (raw.size > 12){
            // Each angle takes four bytes: pitch 12–15, roll 16–19, yaw 20–23.
            pitch = ByteConverter.intToFloat(ByteCodec.bytesToInt(raw.copyOfRange(12,12 + 4)))
            roll = ByteConverter.intToFloat(ByteCodec.bytesToInt(raw.copyOfRange(16,16 + 4)))
            yaw = ByteConverter.intToFloat(ByteCodec.bytesToInt(raw.copyOfRange(20,20 + 4)))
            gesture = ByteConverter.unsignedByte(raw[24])
            respiratoryRate = ByteConverter.unsignedByte(raw[25])
        }
    }


    override fun toString(): String {
        return """
                Attitude : 
                accX : ${accX}
                accY : ${accY}
                accZ : ${accZ}
                gX : ${gX}
                gY : ${gY}
                gZ : ${gZ}
                pitch : ${pitch}
                roll : ${roll}
                yaw : ${yaw}
                gesture : ${gesture}
                respiratoryRate : ${respiratoryRate}
            """.trimIndent()
    }

}
