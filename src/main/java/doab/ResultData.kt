/*
 * Decodes a 3-byte measurement result: a status and a unit packed into byte 0, and a value in
 * hundredths. Only data is parcelled, and the other fields are recomputed from it when the object
 * is rebuilt.
 */
package doab

import android.os.Parcelable
import doag.ByteConverter
import kotlinx.android.parcel.Parcelize

/**
 * @description 测量结果基本数据类
 */
@ExperimentalUnsignedTypes
@Parcelize
class ResultData(var data: ByteArray) : Parcelable {
    // measure state: 2 bits, unit: 1 bits
    var result = (data[0].toInt() and 0x06) shr 1
    /**
     * For example, value bytes 0x01 0x2C give 300, which becomes 3.0.
     */
    var unit = data[0].toInt() and 0x01
    // measure value: 2 bytes, scale = 100 (0.01)
    var value = ByteConverter.bytesToUnsignedShortBE(data[1], data[2]) / 100f

    override fun toString(): String {
        return """
                result : $result
                unit : $unit
                value : $value
            """.trimIndent()
    }

}
