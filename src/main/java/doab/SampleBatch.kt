/*
 * Splits a block whose first two bytes give a record count into 9-byte records, each parsed by
 * ChunkRecord. The timestamp, value and pulse of each record are copied into per-field arrays, and
 * the timestamp and value bytes are appended to buffers. Only rawBytes is parceled, so unparceling
 * reruns this parsing.
 */
package doab

import android.os.Parcelable
import doag.ByteCodec
import kotlin.ExperimentalUnsignedTypes
import kotlinx.android.parcel.Parcelize

@ExperimentalUnsignedTypes
@Parcelize
class SampleBatch(private val rawBytes: ByteArray) : Parcelable {
    val count = ByteCodec.bytesToInt(rawBytes.copyOfRange(0, 2))
    val payload = rawBytes.copyOfRange(2, rawBytes.size)

    // 组合型列表数域
    private val records = mutableListOf<ChunkRecord>()
    /**
     * Holds timestamp and value interleaved, with two slots per record.
     */
    private val pairValues = IntArray(count * 2)
    private var pairBytes = ByteArray(0)

    // 仅第一个字段 (timestamp) 的值
    val firstValues = IntArray(count)
    private var timestampBytes = ByteArray(0)

    // 仅第二个字段 (value) 的值
    val secondValues = IntArray(count)
    private var valueBytes = ByteArray(0)

    // 仅第三个字段 (pulse) 的值
    val thirdValues = IntArray(count)

    init {
        // 记录组个数
        for (i in 0 until count) {
            // Record i spans bytes 9i+2 until 9i+11. On a short block the loop stops and the later
            // array slots stay zero, so a count of 3 with 20 bytes fills only two records.
            if (rawBytes.size < i * 9 + 11)
                break

            // 分割原始数据
            val currentRecord = ChunkRecord(rawBytes.copyOfRange(i * 9 + 2, i * 9 + 11))

            // 组合型数域 存放每个 字段
            records.add(currentRecord)

            // 存放 每组 字段值
            pairValues[i * 2] = currentRecord.timestamp
            pairValues[i * 2 + 1] = currentRecord.value
            pairBytes += currentRecord.timestampBytes
            pairBytes += currentRecord.valueBytes

            // 字段数组1 存放每组第一个字段值
            firstValues[i] = currentRecord.timestamp

            // 存放每组第一个字段值的字节数组
            timestampBytes = timestampBytes + currentRecord.timestampBytes

            // 字段数组2 存放每组第二个字段值
            secondValues[i] = currentRecord.value

            // 存放每组第二个字段值的字节数组
            valueBytes = valueBytes + currentRecord.valueBytes

            // 字段3: 脉率
            thirdValues[i] = currentRecord.pulse
        }
    }
}
