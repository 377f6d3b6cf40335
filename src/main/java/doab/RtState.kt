package doab

import doag.ByteConverter
import kotlin.ExperimentalUnsignedTypes

/**
 * Reads the first four bytes, one field each, as unsigned values 0..255. Shorter input throws.
 */
@ExperimentalUnsignedTypes
class RtState(bytes: ByteArray) {
    /**
     * 所有数据
     */
    private val bytes: ByteArray

    /**
     * 通气模式（0x01~0x06）
     * ·01：CPAP
     * ·02：Bi-Level
     * ·03：S
     * ·04：S/T
     * ·05：打鼾模式
     * ·06：无创VAPS
     * ·07：Auto
     * ·08：AVAPS
     * ·09：T
     * ·10：STEN
     * ·11：PC
     * ·12：VC
     * ·13：PSV
     * ·14：NIV
     */
    val ventilationMode: Int

    /**
     * 治疗状态
     * ·true——加压中（正在通气治疗）
     * ·false——不加压
     */
    val isVentilated: Boolean

    /**
     * 开机状态，用以判断治疗状态
     * ·0——待机状态，请勿切换模式
     * ·1——准备通气（或者说加压前状态）
     * ·2——手动试吹状态
     * ·3——通气状态
     */
    val deviceMode: Int

    /**
     * 操作标准
     * ·0x00-中国标准
     * ·0x01-美国标准
     * ·0x02-欧洲标准
     */
    val standard: Int

    init {
        this.bytes = bytes
        // Kept as the raw code; nothing here maps it to a mode name.
        ventilationMode = ByteConverter.unsignedByte(bytes[0])
        // Only exactly 1 counts as ventilating. 0 and any other value give false.
        isVentilated = ByteConverter.unsignedByte(bytes[1]) == 1
        // deviceMode is read from its own byte, independent of isVentilated.
        deviceMode = ByteConverter.unsignedByte(bytes[2])
        standard = ByteConverter.unsignedByte(bytes[3])
    }

    override fun toString(): String {
        return """
                RtState : 
                ventilationMode : $ventilationMode
                isVentilated : $isVentilated
                deviceMode : $deviceMode
                standard : $standard
            """.trimIndent()
    }

}
