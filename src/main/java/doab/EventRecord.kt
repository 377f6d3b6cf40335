/*
 * Decodes an 8-byte event record, all in init: a 4-byte timestamp in bytes 0–3, an alarm flag in
 * byte 4, an alarm level in byte 5 and a 2-byte event id in bytes 6–7.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import doag.ByteCodec
import doag.ByteConverter

@ExperimentalUnsignedTypes
class EventRecord(
    private val rawBytes: ByteArray,
) {

    val timestamp: Long

    val isAlarm: Boolean

    val alarmLevel: Int

    val eventId: Int

    init {
        // The zone offset is divided by 1000 before it is subtracted from the 4-byte timestamp, so
        // the stored time shifts by the offset in whole seconds.
        val offset = DateUtil.getTimeZoneOffset() / 1000
        timestamp = ByteCodec.bytesToLong(rawBytes.copyOfRange(0, 4)) - offset
        isAlarm = ByteConverter.unsignedByte(rawBytes[4]) == 0x01
        alarmLevel = ByteConverter.unsignedByte(rawBytes[5])
        eventId = ByteCodec.bytesToInt(rawBytes.copyOfRange(6, 8))

    }

    override fun toString(): String {
        return """
                Event : 
                timestamp : $timestamp
                alarm : $isAlarm
                alarmLevel : $alarmLevel
                eventId : $eventId
            """.trimIndent()
    }
}
