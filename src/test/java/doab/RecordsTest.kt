package doab

import com.welsanex.blepro.utils.DateUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RecordsTest {

    @Test
    fun recordFileReadsEachSectionAtItsOwnSize() {
        // 10-byte header, then one 72-byte record: info 32 (2024-05-06 07:08:09, all five
        // flags), ECG 16, oxygen 8, temperature 4, BP 8, glucose 4 ending the file.
        val file = ByteArray(82)
        byteArrayOf(0x07, 0xE8.toByte(), 5, 6, 7, 8, 9, 2, 0x1F).copyInto(file, 10)
        byteArrayOf(1, 98, 0, 72, 25).copyInto(file, 10 + 48)
        byteArrayOf(0, 0x01, 0x6D).copyInto(file, 10 + 56)
        val records = RecordFile(file, 0)
        assertEquals(98, records.oxyList.single().spo2)
        assertEquals(72, records.oxyList.single().pr)
        assertEquals(36.5f, records.tempList.single().temp)
        assertEquals(1, records.bpList.size)
        assertEquals(1, records.gluList.size)
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    @Test
    fun slipsInStateFileAndFrameClasses() {
        assertTrue(OxyState(byteArrayOf(0x40)).toString().contains("isCheckProbe : true"))

        val file = WriteFile(1, "a", 10)
        file.appendData(ByteArray(8))
        file.appendData(ByteArray(5))
        assertEquals(10, file.index)

        // 0xA5 frame: length 3, low byte first, then the payload and the CRC byte
        val frame = byteArrayOf(0xA5.toByte(), 6, 0xF9.toByte(), 0, 0, 3, 0, 1, 2, 3, 0)
        assertArrayEquals(byteArrayOf(1, 2, 3), PayloadFrame(frame).payload)

        // TMB record time: seconds since 2010 at bytes 17-20, high byte first as syncTime sends them
        val record = ByteArray(21).also { it[19] = 1 }
        val seconds = 256 + 1262304000 - DateUtil.getTimeZoneOffset() / 1000L
        assertTrue(StoredRecord(record).toString().contains("time : $seconds"))

        // ECG report ST (bytes 8-9): signed, low byte first; ventilator wave points: signed, high byte first
        assertEquals(-2.0f, EcgReport("ecg", 44, ByteArray(44).also { it[8] = 0x38; it[9] = -1 }).st)
        val rt = ByteArray(48).also { it[40] = 1; byteArrayOf(0, 0x7D, -1, -100).copyInto(it, 44) }
        assertTrue(RtData3(rt).toString().let { it.contains("ps : 12.5\n") && it.contains("flow : -100\n") })
    }
}
