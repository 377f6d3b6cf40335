package doab

import doag.ByteConverter
import kotlin.ExperimentalUnsignedTypes

// 模式状态
@ExperimentalUnsignedTypes
class OxyState(private val rawBytes: ByteArray) {
    // 使能数据流状态获取   False: 停止    True: 开始
    private var enableRtState = ((ByteConverter.unsignedByte(rawBytes[0]) and 0x20) shr 5) == 1
    // 探头状态  False: 正常    True: 脱落
    private var isProbeOff = ((ByteConverter.unsignedByte(rawBytes[0]) and 0x08) shr 3) == 1
    // 是否已检测探头  False: 不是     True: 是
    private var isCheckProbe = ((ByteConverter.unsignedByte(rawBytes[0]) and 0x40) shr 6) == 1


    override fun toString(): String {
        return """
                RtOxyState
                enableRtState : $enableRtState
                isProbeOff : $isProbeOff
                isCheckProbe : $isCheckProbe
            """.trimIndent()
    }
}
