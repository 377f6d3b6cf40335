/*
 * Checks the fixed bytes, sizes and check bytes of several short command frames, and that a
 * settings packet comes back the same from toBytes and fromBytes.
 */
package doab

import doac.SampleEntry
import doag.Checksums
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

/** The frames with a one-byte length or a fixed size, and the settings object. */
class ShortFramesTest {

    private fun hex(s: String) = s.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun shortA5TimeFrameCarriesTenTimeBytes() {
        val frame = BasicFrames.currentTimeFrame()
        assertArrayEquals(hex("A5330A"), frame.copyOf(3))
        // 3 header bytes, 10 time bytes and a CRC byte make 14.
        assertEquals(14, frame.size)
        assertEquals(Checksums.crc8(frame), frame.last())
    }

    @Test
    fun aa55FrameCountsCommandAndData() {
        val frame = SettingCommands.buildLevelSet(300)
        // 300 is 0x012C, so 2C is its low byte and goes first. 03 counts the command 85 and the
        // two data bytes.
        assertArrayEquals(hex("AA55F003852C"), frame.copyOf(6))
        assertEquals(Checksums.crc8(frame), frame.last())
    }

    @Test
    fun dateFramesSendYearFrom2000AndMonthFrom1() {
        val now = Calendar.getInstance()
        assertArrayEquals(hex("AA01D500D4"), DateCommands.buildQueryCount())
        val aa01 = DateCommands.buildDateSet()
        assertArrayEquals(hex("AA01D205"), aa01.copyOf(4))
        // The frames are built after now is read, so the year and month bytes must match that
        // Calendar.
        assertEquals(now.get(Calendar.YEAR) - 2000, aa01[4].toInt())
        assertEquals(now.get(Calendar.MONTH) + 1, aa01[5].toInt())
        assertEquals(DateCommands.calcXorChecksum(aa01), aa01.last())
        val sync = DateSyncCommands.buildDateSyncA()
        assertArrayEquals(hex("5A0A00"), sync.copyOf(3))
        assertEquals(now.get(Calendar.YEAR) - 2000, sync[3].toInt())
        assertEquals(DateSyncCommands.calcSumChecksum(sync), sync.last())
    }

    @Test
    fun ac27FrameEndsWithMarkerAndXor() {
        val frame = TimeSyncPacketBuilder.buildEventConfig(1, 2, 0x0304, 5, 6)
        assertArrayEquals(hex("AC2701"), frame.copyOf(3))
        assertArrayEquals(hex("010203040506"), frame.copyOfRange(4, 10))
        assertEquals(0xD1.toByte(), frame[18])
        assertEquals(Checksums.xorChecksum(frame), frame[19].toInt() and 0xFF)
    }

    @Test
    fun sampleListScalesValueBy100() {
        val entry = SampleEntry().apply { channel = 3; value = 2.5; flag = 1 }
        val frame = ConfigPacketBuilder.buildSampleList(listOf(entry))
        // 2.5 times 100 is 250, the byte FA. It comes after channel 3, written low byte first as
        // 03 00, and before flag 1.
        assertArrayEquals(hex("0A00B2010300FA01"), frame.copyOfRange(1, 9))
        assertEquals(Checksums.xorChecksum(frame), frame.last().toInt() and 0xFF)
    }

    @Test
    fun settingsPacketReadsBackModeAndLevelAbove127() {
        // Mode 200 and level 150 exceed 127, so a signed read would give -56 and -106. Duration
        // 300 needs two bytes.
        val packet = SettingsPacket.fromBytes(SettingsPacket(true, 200, 150, 300).toBytes())
        assertEquals(200, packet.mode)
        assertEquals(150, packet.level)
        assertEquals(300, packet.duration)
    }
}
