/*
 * Runs the ER1 decompressor on nine known bytes, both whole and in chunks, and checks that
 * FilterUtil.getEcgFileFilterData skips the header each file kind has.
 */
package com.welsanex.blepro.utils

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** ECG decompression and the filter entry point, with the native stand-in that filters nothing. */
class EcgUtilTest {

    private val samples = shortArrayOf(10, 15, 1000, 1130, 1001)

    // +10, +5, full value 1000 (E8 03), +127+3, -127-2
    private val stream = byteArrayOf(10, 5, -128, 0xE8.toByte(), 0x03, 127, 3, -127, 2)

    @Test
    fun er1DecompressKeepsStateAcrossChunks() {
        val util = DecompressUtil()
        util.er1DecomStart()
        // The chunks split right after E8, inside the full-value escape, and between 127 and its
        // 3. The decoder must therefore carry a half-read value across calls.
        val out = util.er1DecomMain(stream.copyOfRange(0, 4)) +
            util.er1DecomMain(stream.copyOfRange(4, 6)) +
            util.er1DecomMain(stream.copyOfRange(6, 9))
        util.er1DecomEnd()
        assertArrayEquals(samples, out)
        assertArrayEquals(samples, DecompressUtil.er1Decompress(stream))
    }

    @Test
    fun filterDataReadsEachFileKind() {
        val er1 = ByteArray(10) + stream + ByteArray(20)
        assertArrayEquals(samples, FilterUtil.getEcgFileFilterData(7, er1))

        // heart-rate size 2, wave size 4, then the 44-byte header ends, 2 heart-rate bytes, 2 samples
        val report = byteArrayOf(2, 0, 4, 0, 0, 0) + ByteArray(38) + byteArrayOf(60, 0) +
            byteArrayOf(-2, -1, 0x2C, 0x01)
        // -2, -1 gives -2 and 2C 01 gives 300, so samples are signed and low byte first.
        assertArrayEquals(shortArrayOf(-2, 300), FilterUtil.getEcgFileFilterData(19, report))

        val ecg = ByteArray(56) + byteArrayOf(-2, -1, 0x2C, 0x01)
        assertArrayEquals(shortArrayOf(-2, 300), FilterUtil.getEcgFileFilterData(52, ecg))

        assertEquals(0, FilterUtil.getEcgFileFilterData(1, er1).size)
    }
}
