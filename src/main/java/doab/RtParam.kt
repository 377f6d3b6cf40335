/*
 * Decodes a real-time parameter packet. Every field starts at 0 and init overwrites it: first the
 * 12 fixed bytes, then the four 2-bit status fields, which are read only when a 13th byte is
 * present. Only data is parcelled, so the fields are decoded again whenever the object is rebuilt.
 */
package doab

import android.os.Parcelable
import doag.ByteCodec
import doag.ByteConverter
import kotlinx.android.parcel.Parcelize

/**
 * @description 实时参数
 */
@ExperimentalUnsignedTypes
@Parcelize
class RtParam(var data: ByteArray): Parcelable {
    var spo2 = 0
    var pr = 0
    var steps = 0
    var battery = 0
    var batteryState = 0
    var vector = 0
    var pi = 0
    // bit0
    var state = 0
    // bit4-7
    var countDown = 0

    // 附件状态，数据长度大于12时才解析
    var invalidIvState = 0  // bit1-0
    var spo2IvState = 0     // bit2-3
    var hrIvState = 0       // bit4-5
    var vectorIvState = 0   // bit6-7

    init {
        spo2 = ByteConverter.unsignedByte(data[0])
        pr = ByteCodec.bytesToUnsignedBE(data.copyOfRange(1, 3))
        // Steps occupy four bytes (3–6) in big-endian order.
        steps = ByteCodec.bytesToUnsignedBE(data.copyOfRange(3, 7))
        battery = ByteConverter.unsignedByte(data[7])
        batteryState = ByteConverter.unsignedByte(data[8])
        vector = ByteConverter.unsignedByte(data[9])
        pi = ByteConverter.unsignedByte(data[10])
        // Byte 11 packs two values: 0x31 gives state 1 from bit 0 and countDown 3 from the upper
        // nibble. Bits 1–3 are not read.
        state = ByteConverter.unsignedByte(data[11]) and 0x01
        countDown = (ByteConverter.unsignedByte(data[11]) and 0xF0).shr(4)
        // With a 12-byte packet these four fields stay 0. For a 13th byte of 0xE4, they decode as
        // invalid 0, spo2 1, hr 2 and vector 3.
        if (data.size > 12) {
            invalidIvState = ByteConverter.unsignedByte(data[12]) and 0x03
            spo2IvState = (ByteConverter.unsignedByte(data[12]) and 0x0C) shr 2
            hrIvState = (ByteConverter.unsignedByte(data[12]) and 0x30) shr 4
            vectorIvState = (ByteConverter.unsignedByte(data[12]) and 0xC0) shr 6
        }
    }

    override fun toString(): String {
        return """
                RtParam : 
                spo2 = $spo2
                pr = $pr
                steps = $steps
                battery = $battery
                batteryState = $batteryState
                vector = $vector
                pi = $pi
                state = $state
                countDown = $countDown
                invalidIvState = $invalidIvState
                spo2IvState = $spo2IvState
                hrIvState = $hrIvState
                vectorIvState = $vectorIvState
            """.trimIndent()
    }

}
