package doab

import doag.AesCrypto
import doag.Checksums
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** The 0xA5 frames with a 16-bit length and the 0xAA frames, plain and with AES. */
class CommandFrameTest {

    private fun hex(s: String) = s.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun a5FramesCarryComplementSequenceLengthAndCrc8() {
        CommandFrame.sequence = 7
        val frame = CommandFrame.buildFrame243(0x01020304, ByteArray(0))
        assertArrayEquals(hex("A5F30C0007040004030201"), frame.copyOf(11))
        assertEquals(Checksums.crc8(frame), frame.last())
        assertEquals(8, CommandFrame.sequence)

        // The merged FrameBuilder builders share its one counter.
        val data = FrameBuilder.buildDataPacket(byteArrayOf(9))
        val sync = FrameBuilder.buildSyncPacket()
        assertArrayEquals(hex("A501FE00"), data.copyOf(4))
        assertArrayEquals(hex("010009"), data.copyOfRange(5, 8))
        assertArrayEquals(hex("A503FC00"), sync.copyOf(4))
        assertEquals(data[4] + 1, sync[4].toInt())
        assertEquals(Checksums.crc8(sync), sync.last())

        // The command helpers send their data as the plain payload, an extra field before it.
        assertArrayEquals(hex("0300050708"), CommandEncoder.encodeWithFlag(0x105, byteArrayOf(7, 8)).copyOfRange(5, 10))
        assertArrayEquals(hex("010009"), RecordCommands.buildRecordQuery(byteArrayOf(9)).copyOfRange(5, 8))
    }

    @Test
    fun datePayloadIsTheSetTimeLayout() {
        // year low byte first, month from 1, day, hour
        val setTime = CommandFrame.buildSetTimeFrame(ByteArray(0))
        val date = PacketBuilder2.buildDatePacket()
        assertEquals(15, date.size)
        assertArrayEquals(setTime.copyOfRange(0, 4), date.copyOfRange(0, 4))
        assertArrayEquals(setTime.copyOfRange(5, 12), date.copyOfRange(5, 12))
        assertEquals(Checksums.crc8(date), date.last())
    }

    @Test
    fun aesPayloadDecryptsBackWithTheKey() {
        val key = ByteArray(16) { it.toByte() }
        val data = byteArrayOf(1, 2, 3)
        val a5 = CommandFrame.encodeFrame(0xE0, data, key)
        assertEquals(16, a5[5].toInt())
        assertArrayEquals(data, AesCrypto.decryptAes(a5.copyOfRange(7, a5.size - 1), key))
        val aa = CommandFrames.pingFrame(data, key)
        assertArrayEquals(hex("AA15EA00001000"), aa.copyOf(7))
        assertArrayEquals(data, AesCrypto.decryptAes(aa.copyOfRange(7, aa.size - 1), key))
        assertEquals(Checksums.crc8(aa), aa.last())
        // a device name shorter than four bytes leaves the rest of its slot 0
        assertArrayEquals(byteArrayOf(66, 80, 50, 0), AesCrypto.buildHeader("BP2").copyOfRange(8, 12))
    }
}
