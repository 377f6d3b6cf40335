/*
 * Decodes the header slot of one record: a date and time, a function mode, and a flag byte that
 * says which measurement slots follow. RecordFile passes in a 32-byte slice, but only the first
 * nine bytes are read here.
 */
package doab

import doag.ByteCodec
import doag.ByteConverter

/**
 * @description 记录信息
 */
class RecordInfo(var data: ByteArray) {
    // 8B
    var year = ByteCodec.bytesToUnsignedBE(data.copyOfRange(0,2))
    /**
     * Year is the big-endian value of bytes 0–1, and each later date field takes one unsigned
     * byte.
     */
    var month = ByteConverter.unsignedByte(data[2])
    var day = ByteConverter.unsignedByte(data[3])
    var hour = ByteConverter.unsignedByte(data[4])
    var minute = ByteConverter.unsignedByte(data[5])
    var second = ByteConverter.unsignedByte(data[6])
    var functionMode = ByteConverter.unsignedByte(data[7])
    // bit0-4: 是否含有心电、血氧、体温、血压、血糖记录
    var hasEcg = (ByteConverter.unsignedByte(data[8]) and 0x01) == 0x01
    /**
     * Each flag is masked and then shifted down to bit 0 before it is compared with 1.
     */
    var hasOxy = (ByteConverter.unsignedByte(data[8]) and 0x02).shr(1) == 0x01
    var hasTemp = (ByteConverter.unsignedByte(data[8]) and 0x04).shr(2) == 0x01
    var hasBp = (ByteConverter.unsignedByte(data[8]) and 0x08).shr(3) == 0x01
    var hasGlu = (ByteConverter.unsignedByte(data[8]) and 0x10).shr(4) == 0x01

    override fun toString(): String {
        return """
                RecordInfo : 
                year : $year
                month : $month
                day : $day
                hour : $hour
                minute : $minute
                second : $second
                functionMode : $functionMode
                isHasEcg : $hasEcg
                isHasOxy : $hasOxy
                isHasTemp : $hasTemp
                isHasBp : $hasBp
                isHasGlu : $hasGlu
            """.trimIndent()
    }
}
