/*
 * Reads alarm limits and switches from six consecutive bytes and writes them back in the same
 * order, so parsing toBytes output restores every field. bytes holds the parsed input, or a single
 * zero byte when built with no arguments. toString prints that raw array next to a fresh encoding.
 */
package doac

import doag.ByteConverter.unsignedByte as ubyte

class Pc68bConfig {
    var bytes = byteArrayOf(0)

    //    是否有报警
    var alert = false

    //    报警极值
    var spo2Lo = 85

    var prLo = 25

    var prHi = 100

//    脉搏是否有声音
    var pulseBeep = false

    //    传感器 是否报警
    var sensorAlert = false


    constructor()


    constructor(bytes: ByteArray) : this() {
        this.bytes = bytes
        val offset = 0
        // Needs at least six bytes. A flag is true only when its byte is exactly 1, so a byte of 2
        // reads as false and is re-encoded as 0.
        alert = ubyte(bytes[offset+0]) == 1
        spo2Lo = ubyte(bytes[offset+1])
        prLo = ubyte(bytes[offset+2])
        prHi = ubyte(bytes[offset+3])
        pulseBeep = ubyte(bytes[offset+4]) == 1
        sensorAlert = ubyte(bytes[offset+5]) == 1
    }

    fun toBytes(): ByteArray {
        var dataBytes = byteArrayOf()

        dataBytes += (if (alert) 1 else 0).toByte()
        dataBytes += spo2Lo.toByte()
        dataBytes += prLo.toByte()
        dataBytes += prHi.toByte()
        dataBytes += (if (pulseBeep) 1 else 0).toByte()
        dataBytes += (if (sensorAlert) 1 else 0).toByte()

        return dataBytes
    }

    override fun toString(): String {
        return """
            Pc68bConfig:
            bytes : ${bytes.toHexString()}
            getDataBytes : ${toBytes().toHexString()}
            alert : $alert
            spo2Lo : $spo2Lo
            prLo : $prLo
            prHi : $prHi
            pulseBeep : $pulseBeep
            sensorAlert : $sensorAlert
        """.trimIndent()
    }


}
