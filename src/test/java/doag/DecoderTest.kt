/*
 * Checks ByteStreamDecoder's escape handling of a full 32767 value, and CommandCodeMapper's codes
 * for each model and command byte.
 */
package doag

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class DecoderTest {

    @Test
    fun fullValue32767DecodesAsZero() {
        // escape -128, then 0x7FFF low byte first, then +2 on the kept 32767, which wraps
        assertArrayEquals(shortArrayOf(0, -32767), ByteStreamDecoder.decodeStream(byteArrayOf(-128, -1, 0x7F, 2)))
    }

    @Test
    fun commandCodesDependOnModelAndSignedCommandByte() {
        // 0xF3 becomes the signed byte -13, which model 7 maps to 0. Model 145 maps 2 to 5, and an
        // unmapped byte or model gives -1.
        assertEquals(0, CommandCodeMapper.codeFor(7, 0xF3.toByte()))
        assertEquals(5, CommandCodeMapper.codeFor(145, 2))
        assertEquals(-1, CommandCodeMapper.codeFor(7, 9))
        assertEquals(-1, CommandCodeMapper.codeFor(1, 0))
    }
}
