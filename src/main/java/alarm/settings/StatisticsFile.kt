/*
 * Parses a fixed-layout statistics buffer into scalar counters and twelve five-value series as
 * soon as the object is built. All reads happen in the init block, so every field is filled after
 * construction and data is not read again. Scalars come from 4-byte slots at fixed offsets. The
 * series are read back to back from offset 74 with one running index, so the order of the loops
 * defines the layout. Slots holding counts stay raw integers, while the others are divided by a
 * fixed scale.
 */
package alarm.settings

import doag.bytesToInt
import doag.unsignedByte

/**
 * data must hold at least 74 + 12 × 5 × 4 = 314 bytes, or copyOfRange throws
 * IndexOutOfBoundsException during construction.
 */
class StatisticsFile(val fileName: String, val data: ByteArray) {
    var fileVersion: Int = 0
    var fileType: Int = 0

    var duration: Int = 0
    var usageDays: Int = 0
    var moreThan4hDays: Int = 0
    var meanSecond: Int = 0
    var spont: Int = 0
    var ahiCount: Int = 0
    var aiCount: Int = 0
    var hiCount: Int = 0
    var oaiCount: Int = 0
    var caiCount: Int = 0
    var rearCount: Int = 0
    var sniCount: Int = 0
    var pbCount: Int = 0
    var takeOffCount: Int = 0
    var llTime: Int = 0

    val pressure = FloatArray(5)
    val ipap = FloatArray(5)
    val epap = FloatArray(5)
    val vt = IntArray(5)
    val mv = FloatArray(5)
    val leak = FloatArray(5)
    val rr = IntArray(5)
    val ti = FloatArray(5)
    val ie = FloatArray(5)
    val spo2 = IntArray(5)
    val pr = IntArray(5)
    val hr = IntArray(5)


    init {
        fileVersion = data[0].unsignedByte()
        fileType = data[1].unsignedByte()
        // Bytes 2 to 9 are not read. From offset 10, each counter takes the next 4 bytes, decoded
        // by bytesToInt.
        duration = data.copyOfRange(10, 14).bytesToInt()
        usageDays = data.copyOfRange(14, 18).bytesToInt()
        moreThan4hDays = data.copyOfRange(18, 22).bytesToInt()
        meanSecond = data.copyOfRange(22, 26).bytesToInt()
        spont = data.copyOfRange(26, 30).bytesToInt()
        ahiCount = data.copyOfRange(30, 34).bytesToInt()
        aiCount = data.copyOfRange(34, 38).bytesToInt()
        hiCount = data.copyOfRange(38, 42).bytesToInt()
        oaiCount = data.copyOfRange(42, 46).bytesToInt()
        caiCount = data.copyOfRange(46, 50).bytesToInt()
        rearCount = data.copyOfRange(50, 54).bytesToInt()
        sniCount = data.copyOfRange(54, 58).bytesToInt()
        pbCount = data.copyOfRange(58, 62).bytesToInt()
        takeOffCount = data.copyOfRange(62, 66).bytesToInt()
        llTime = data.copyOfRange(66, 70).bytesToInt()
        // Bytes 70 to 73 are skipped. The index advances 4 per value and 20 per series, so
        // pressure covers 74-93, ipap covers 94-113 and hr ends at 313. Reordering or resizing any
        // loop shifts every later series.
        var index = 74
        for (i in pressure.indices) {
            // Values are in tenths, so a raw 125 becomes 12.5.
            pressure[i] = data.copyOfRange(index, index + 4).bytesToInt() / 10f
            index += 4
        }
        for (i in ipap.indices) {
            ipap[i] = data.copyOfRange(index, index + 4).bytesToInt() / 10f
            index += 4
        }
        for (i in epap.indices) {
            epap[i] = data.copyOfRange(index, index + 4).bytesToInt() / 10f
            index += 4
        }
        for (i in vt.indices) {
            // vt, rr, spo2, pr and hr keep the raw integer with no scaling.
            vt[i] = data.copyOfRange(index, index + 4).bytesToInt()
            index += 4
        }
        for (i in mv.indices) {
            mv[i] = data.copyOfRange(index, index + 4).bytesToInt() / 10f
            index += 4
        }
        for (i in leak.indices) {
            leak[i] = data.copyOfRange(index, index + 4).bytesToInt() / 10f
            index += 4
        }
        for (i in rr.indices) {
            rr[i] = data.copyOfRange(index, index + 4).bytesToInt()
            index += 4
        }
        for (i in ti.indices) {
            ti[i] = data.copyOfRange(index, index + 4).bytesToInt() / 10f
            index += 4
        }
        for (i in ie.indices) {
            // ie uses a scale of 10000, so a raw 5000 becomes 0.5.
            ie[i] = data.copyOfRange(index, index + 4).bytesToInt() / 10000f
            index += 4
        }
        for (i in spo2.indices) {
            spo2[i] = data.copyOfRange(index, index + 4).bytesToInt()
            index += 4
        }
        for (i in pr.indices) {
            pr[i] = data.copyOfRange(index, index + 4).bytesToInt()
            index += 4
        }
        for (i in hr.indices) {
            hr[i] = data.copyOfRange(index, index + 4).bytesToInt()
            index += 4
        }
    }

    /**
     * Arrays are printed comma-joined, and fileName and the raw data are left out.
     */
    override fun toString(): String {
        return """
            StatisticsFile : 
            fileVersion : ${fileVersion}
            fileType : $fileType
            duration : $duration
            usageDays : $usageDays
            moreThan4hDays : $moreThan4hDays
            meanSecond : $meanSecond
            spont : $spont
            ahiCount : $ahiCount
            aiCount : $aiCount
            hiCount : $hiCount
            oaiCount : $oaiCount
            caiCount : $caiCount
            rearCount : $rearCount
            sniCount : $sniCount
            pbCount : $pbCount
            takeOffCount : $takeOffCount
            llTime : $llTime
            pressure : ${pressure.joinToString(",")}
            ipap : ${ipap.joinToString(",")}
            epap : ${epap.joinToString(",")}
            vt : ${vt.joinToString(",")}
            mv : ${mv.joinToString(",")}
            leak : ${leak.joinToString(",")}
            rr : ${rr.joinToString(",")}
            ti : ${ti.joinToString(",")}
            ie : ${ie.joinToString(",")}
            spo2 : ${spo2.joinToString(",")}
            pr : ${pr.joinToString(",")}
            hr : ${hr.joinToString(",")}
        """.trimIndent()
    }
}
