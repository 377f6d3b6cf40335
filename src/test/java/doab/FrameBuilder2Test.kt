/*
 * Round-trips 5A frames through ResponseFrame and FrameSequence: a built frame parses with its
 * group, command and value, a changed byte marks it invalid, and bit 7 does not hide the flags.
 */
package doab

import doab.FrameBuilder2.FrameSequence
import doab.FrameBuilder2.ResponseFrame
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The 0x5A frames with CRC-16 and the reply parser that reads them. */
class FrameBuilder2Test {

    @Test
    fun replyParserReadsBackABuiltFrame() {
        val frame = FrameBuilder2.buildSetVolume(4)
        assertEquals(0x5A.toByte(), frame[0])
        assertEquals(6, frame[3].toInt())
        val res = ResponseFrame(frame)
        assertFalse(res.invalid)
        val seq = FrameSequence(res.data)
        assertEquals(FrameBuilder2.systemGroup, seq.type)
        assertEquals(FrameBuilder2.setVolumeCmd, seq.keyObjs[0].type)
        assertArrayEquals(byteArrayOf(4), seq.keyObjs[0].value)

        frame[9] = 1
        assertTrue(ResponseFrame(frame).invalid)
    }

    @Test
    fun flagsByteWithBit7StillGivesItsFlags() {
        val frame = FrameBuilder2.buildGetInfo()
        // 0xB0 sets bits 7, 5 and 4, so a sign-extending read would go negative.
        frame[1] = 0xB0.toByte()
        val res = ResponseFrame(frame)
        assertTrue(res.isA)
        assertTrue(res.isB)
    }

    @Test
    fun lastEntryWithoutDataIsRead() {
        // group 2, then entry 1 with one data byte, then entry 5 with none
        val seq = FrameSequence(byteArrayOf(2, 0, 1, 0, 1, 9, 5, 0, 0))
        assertEquals(2, seq.keyObjs.size)
        assertEquals(5, seq.keyObjs[1].type)
    }
}
