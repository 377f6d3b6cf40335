/*
 * Checks which of eight channels convertLeads fills for lead types 3 and 4, given a four-byte wave
 * and a FrameDecoder built with 4.
 */
package doac

import doag.FrameDecoder
import org.junit.Assert.assertArrayEquals
import org.junit.Test

class WaveFileTest {

    @Test
    fun leadTypesThreeAndFourSpreadEachGroupOverEightChannels() {
        val wave = byteArrayOf(10, 20, 30, 40)
        // Type 3 expects only the third byte, 30, at index 2. Type 4 expects only the second, 20,
        // at index 1. The rest stay zero.
        assertArrayEquals(intArrayOf(0, 0, 30, 0, 0, 0, 0, 0), WaveFile().convertLeads(wave, 3, FrameDecoder(4)))
        assertArrayEquals(intArrayOf(0, 20, 0, 0, 0, 0, 0, 0), WaveFile().convertLeads(wave, 4, FrameDecoder(4)))
    }
}
