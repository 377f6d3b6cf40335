/*
 * Decodes four status bytes into lead-off, mode, intensity and remaining time, and can write three
 * of those values back out as a fixed 11-byte block. The no-argument constructor leaves a one-byte
 * zero array, with leadOff set to true.
 */
package doac

import doag.ByteCodec
import doag.unsignedByte
import com.welsanex.blepro.utils.HexString

class Bp2BlePhyState {
    private var bytes = byteArrayOf(0)
    private var leadOff = true
    private var mode = 0
    private var intensy = 0
    private var remainingTime = 0

    constructor()

    constructor(bytes: ByteArray) {
        this.bytes = bytes
        // leadOff is true only when byte 0 is zero.
        this.leadOff = bytes[0].unsignedByte() == 0
        this.mode = bytes[1].unsignedByte()
        this.intensy = bytes[2].unsignedByte()
        this.remainingTime = bytes[3].unsignedByte()
    }

    fun getDataBytes(): ByteArray {
        // The block is mode, intensity and remaining time followed by eight zero bytes; leadOff is
        // left out.
        return byteArrayOf(mode.toByte(), intensy.toByte(), remainingTime.toByte()) + ByteArray(8)
    }

    override fun toString(): String {
        return """
            Bp2BlePhyState : 
            bytes : ${HexString.bytesToHex(bytes)}
            getDataBytes : ${HexString.bytesToHex(getDataBytes())}
            leadOff : $leadOff
            mode : $mode
            intensy : $intensy
            remainingTime : $remainingTime
        """.trimIndent()
    }
}
