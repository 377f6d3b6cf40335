/*
 * Parses a record file into per-type lists. It skips a 10-byte header whose first byte is the
 * version, then walks fixed 72-byte records. Each record is a 32-byte RecordInfo followed by slots
 * for ECG (16), oxygen (8), temperature (4), blood pressure (8) and glucose (4), which sum to 72.
 * Each slot becomes an object only when its RecordInfo flag is set, and all five share that
 * record's timestamp and function mode.
 */
package doab

import com.welsanex.blepro.utils.DateUtil
import com.welsanex.blepro.utils.getTimeString
import doag.ByteConverter

/**
 * @description 记录文件
 */
class RecordFile(var data: ByteArray, var fileType: Int) {
    // 文件头10字节，首字节为文件版本；其后每条记录72字节
    var fileVersion = ByteConverter.unsignedByte(data[0])

    var ecgList: MutableList<EcgRecord> = mutableListOf()

    var oxyList: MutableList<OxyRecord2> = mutableListOf()

    var tempList: MutableList<TempRecord2> = mutableListOf()

    var bpList: MutableList<BpRecord2> = mutableListOf()

    var gluList: MutableList<GluRecord> = mutableListOf()

    init {
        var index = 10
        // Integer division drops any trailing partial record: for a 160-byte file, (160 − 10) / 72
        // = 2, so the last 6 bytes are ignored.
        for(i in 0 until (data.size - 10) / 72) {
            var recordInfo = RecordInfo(data.copyOfRange(index, index + 32))
            index += 32
            // The date fields are formatted and then turned into a second-based timestamp, which
            // each slot parser receives.
            var timestamp = getTimeString(
                    recordInfo.year, recordInfo.month, recordInfo.day, recordInfo.hour, recordInfo.minute, recordInfo.second)
            if (recordInfo.hasEcg) {
                ecgList.add(EcgRecord(data.copyOfRange(index,
                        index + 16), DateUtil.getSecondTimestamp(timestamp), recordInfo.functionMode))
            }
            // The index moves past every slot even when its flag is clear, because slots keep
            // fixed offsets whether or not they hold data.
            index += 16
            if (recordInfo.hasOxy) {
                oxyList.add(OxyRecord2(data.copyOfRange(index,
                        index + 8), DateUtil.getSecondTimestamp(timestamp), recordInfo.functionMode))
            }
            index += 8
            if (recordInfo.hasTemp) {
                tempList.add(TempRecord2(data.copyOfRange(index,
                        index + 4), DateUtil.getSecondTimestamp(timestamp), recordInfo.functionMode))
            }
            index += 4
            if (recordInfo.hasBp) {
                bpList.add(BpRecord2(data.copyOfRange(index,
                        index + 8), DateUtil.getSecondTimestamp(timestamp), recordInfo.functionMode))
            }
            index += 8
            if (recordInfo.hasGlu) {
                gluList.add(GluRecord(data.copyOfRange(index,
                        index + 4), DateUtil.getSecondTimestamp(timestamp), recordInfo.functionMode))
            }
            index += 4
        }
    }

    override fun toString(): String {
        return """
                ListFile : 
                fileVersion : $fileVersion
                fileType : $fileType
                ecgList : $ecgList
                oxyList : $oxyList
                tempList : $tempList
                bpList : $bpList
                gluList : $gluList
            """.trimIndent()
    }

}
