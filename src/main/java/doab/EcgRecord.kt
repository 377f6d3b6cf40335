/*
 * Decodes a 14-byte ECG summary entry whose date comes in separately as a timestamp in seconds.
 * The fields are private, so toString is the only view of them.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import doag.bytesToInt
import doag.unsignedByte
import measure.EcgMeasureMode
import java.util.Date

@ExperimentalUnsignedTypes
class EcgRecord(private val bytes: ByteArray, private val timestamp: Long, private val functionMode: Int) {
    /**
     * The timestamp is in seconds and Date expects milliseconds, hence the multiplication by 1000.
     */
    private val recordName: String = DateUtil.stringFromDate(Date(timestamp * 1000), "yyyyMMddHHmmss")
    private val measureMode = bytes[0].unsignedByte()
    private val measureModeMess = EcgMeasureMode.getMeasureModeMess(0, measureMode)
    private val hr = bytes.copyOfRange(1, 3).bytesToInt()
    private val qrs = bytes.copyOfRange(3, 5).bytesToInt()
    /**
     * Unlike EcgFile's st, this value is kept as a raw integer and is not divided by 100.
     */
    private val st = bytes.copyOfRange(5, 7).bytesToInt()
    private val analysis = bytes[7].unsignedByte()
    private val result = bytes[8].unsignedByte()
    private val qt = bytes.copyOfRange(9, 11).bytesToInt()
    private val qtc = bytes.copyOfRange(11, 13).bytesToInt()
    /**
     * Only a byte value of exactly 1 counts as having a wave; any other value gives false.
     */
    private val isHasWave = bytes[13].unsignedByte() == 1

    override fun toString(): String {
        return """
                EcgRecord : 
                timestamp : $timestamp
                recordName : $recordName
                functionMode : $functionMode
                measureMode : $measureMode
                measureModeMess : $measureModeMess
                hr : $hr
                qrs : $qrs
                st : $st
                analysis : $analysis
                result : $result
                qt : $qt
                qtc : $qtc
                isHasWave : $isHasWave
            """.trimIndent()

    }
}
