package doac

import doag.FrameDecoder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class RealtimeAndWaveTest {

    @Test
    fun vetcorderFrameGivesEcgAndOxygenParameters() {
        val frame = ByteArray(43)
        byteArrayOf(0xA5.toByte(), 0x5A, 43).copyInto(frame)
        byteArrayOf(0xE8.toByte(), 0x03).copyInto(frame, 4)
        byteArrayOf(72, 0).copyInto(frame, 14)
        frame[37] = 98
        frame[42] = 80
        val info = VetcorderInfo(frame)
        assertEquals(1000.toShort(), info.ecgwIs[0])
        assertEquals(72, info.hr)
        assertEquals(98, info.spo2)
        assertEquals(80, info.battery)
    }

    @Test
    fun leadTypesThreeAndFourSpreadEachGroupOverEightChannels() {
        val wave = byteArrayOf(10, 20, 30, 40)
        assertArrayEquals(intArrayOf(0, 0, 30, 0, 0, 0, 0, 0), WaveFile().convertLeads(wave, 3, FrameDecoder(4)))
        assertArrayEquals(intArrayOf(0, 20, 0, 0, 0, 0, 0, 0), WaveFile().convertLeads(wave, 4, FrameDecoder(4)))
    }
}
