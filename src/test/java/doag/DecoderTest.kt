package doag

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class DecoderTest {

    @Test
    fun decodeStreamRestoresSamplesFromDeltasAndEscapes() {
        // 10, +5, full value 1000 (E8 03), +127+3 = 1130, -127-2 = 1001; 32767 decodes as 0
        val stream = byteArrayOf(10, 5, -128, 0xE8.toByte(), 0x03, 127, 3, -127, 2, -128, 0xFF.toByte(), 0x7F)
        assertArrayEquals(shortArrayOf(10, 15, 1000, 1130, 1001, 0), ByteStreamDecoder.decodeStream(stream))
    }

    @Test
    fun commandCodesDependOnModelAndSignedCommandByte() {
        assertEquals(0, CommandCodeMapper.codeFor(7, 0xF3.toByte()))
        assertEquals(5, CommandCodeMapper.codeFor(145, 2))
        assertEquals(-1, CommandCodeMapper.codeFor(7, 9))
        assertEquals(-1, CommandCodeMapper.codeFor(1, 0))
    }
}
