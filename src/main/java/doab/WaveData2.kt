/*
 * Parses a wave packet with a 12-byte header of vitals and status, whose bytes 10 and 11 give the
 * wave length, followed by wave samples. The length is clamped to the bytes actually present. Each
 * sample is then read, the marker values 0x9c and 0xf6 are replaced from neighbouring samples, and
 * the result is stored in waveValues along with a derived percentage. Kotlin runs property
 * initialisers and init in declaration order, so len and waveBytes are set before the loop reads
 * them.
 */
package doab

import android.os.Parcelable
import doag.ByteConverter
import kotlin.ExperimentalUnsignedTypes
import kotlinx.android.parcel.Parcelize
import doag.ByteCodec

@ExperimentalUnsignedTypes
@Parcelize
class WaveData2(private var bytes: ByteArray) : Parcelable{
    // 血氧饱和度
    var spo2 = ByteConverter.unsignedByte(bytes[0])
        private set

    // 脉率
    var pulseRate = ByteCodec.bytesToInt(bytes.copyOfRange(1, 3))
        private set

    // 电池电量百分比
    var battery = ByteConverter.unsignedByte(bytes[3])
        private set

    // 当前电池状态
    // 0：没有充电
    // 1：充电中
    // 2：充电完成
    var batteryState = ByteConverter.unsignedByte(bytes[4])
        private set

    // 灌注指数
    var perfusionIndex = ByteConverter.unsignedByte(bytes[5])
        private set

    // 工作状态
    // 0：导联脱落
    // 1：导联连上
    // 其他：异常
    var state = ByteConverter.unsignedByte(bytes[6])
        private set

    // 睡眠状态
    private var sleepState = ByteConverter.unsignedByte(bytes[7])

    // 数据长度
    var len = ByteCodec.bytesToInt(bytes.copyOfRange(10, 12))
        private set

    /**
     * If the declared length overruns the array, len is cut back first: a 20-byte packet declaring
     * 16 keeps 8 samples.
     */
    var waveBytes = if (12 + len > bytes.size) {
        len = bytes.size - 12
        bytes.copyOfRange(12, 12 + len)
    } else {
        bytes.copyOfRange(12, 12 + len)
    }
        private set
    /**
     * Sized from len after clamping, so both arrays match waveBytes.
     */
    var waveValues = IntArray(len)
        private set
    private var percentages = ByteArray(len)

    init {
        for (i in 0 until len) {
            var v = ByteConverter.unsignedByte(waveBytes[i])
            // 0x9c、0xf6 用相邻点的值替代
            if (v == 0x9c || v == 0xf6) {
                // Edge samples take their single neighbour and inner samples take the mean of
                // both, so neighbours 40 and 50 give 45. A lone sample keeps its marker value.
                // Neighbours are read raw from waveBytes, so an adjacent marker is used unchanged.
                v = when (i) {
                    0 -> {
                        if (i + 1 < len) {
                            ByteConverter.unsignedByte(waveBytes[i + 1])
                        } else {
                            v
                        }
                    }
                    len - 1 -> {
                        ByteConverter.unsignedByte(waveBytes[i - 1])
                    }
                    else -> {
                        if (i + 1 < len) {
                            (ByteConverter.unsignedByte(waveBytes[i - 1]) +
                                    ByteConverter.unsignedByte(waveBytes[i + 1])) / 2
                        } else {
                            v
                        }
                    }
                }
            }
            waveValues[i] = v
            // Computed as 100 minus half the value in integer division: v = 60 gives 70, and v =
            // 255 gives -27 before toByte.
            percentages[i] = ((100) - v / 2).toByte()
        }
    }

    override fun toString() = """
                RtWave : 
                spo2 = $spo2
                pr = $pulseRate
                battery = $battery
                batteryState = $batteryState
                充电状态（0：没有充电 1：充电中 2：充电完成）
                pi = $perfusionIndex
                state = $state
                工作状态（0：导联脱落 1：导联连上 其他：异常）
                sleepState = $sleepState
                len = $len
            """.trimIndent()
}
