/*
 * Decodes a blood-pressure record. Bytes 0–5 hold the date and time, bytes 6–9 hold systolic and
 * diastolic as big-endian unsigned shorts, and these are followed by pulse rate, a count, an error
 * code and an optional mode byte. The init block turns the date fields into epoch milliseconds in
 * the default time zone and maps the error code to a fixed Chinese message.
 */
package doab

import doag.ByteConverter
import java.util.Calendar

class BpResult(private val rawBytes: ByteArray) {

    private var timeStamp: Long = 0
    /**
     * The byte is an unsigned offset from 2000, so only years 2000 through 2255 can be expressed.
     */
    private var year = 2000 + ByteConverter.unsignedByte(rawBytes[0])
    private var month = ByteConverter.unsignedByte(rawBytes[1])
    private var day = ByteConverter.unsignedByte(rawBytes[2])
    private var hour = ByteConverter.unsignedByte(rawBytes[3])
    private var min = ByteConverter.unsignedByte(rawBytes[4])
    private var second = ByteConverter.unsignedByte(rawBytes[5])
    private var sys = ByteConverter.bytesToUnsignedShortBE(rawBytes[6], rawBytes[7])
    private var dia = ByteConverter.bytesToUnsignedShortBE(rawBytes[8], rawBytes[9])
    private var pulseRate = ByteConverter.unsignedByte(rawBytes[10])
    private var number = ByteConverter.unsignedByte(rawBytes[11])
    private var error = ByteConverter.unsignedByte(rawBytes[12])
    private var errorMsg = ""
    /**
     * Only the mode byte is optional, and a 13-byte record yields -1 here; indices 0–12 are read
     * unconditionally, so a shorter array throws.
     */
    private var mode = if (13 < rawBytes.size) ByteConverter.unsignedByte(rawBytes[13]) else -1

    init {
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, so the device's month 1 becomes 0. The default lenient
        // Calendar rolls out-of-range fields over instead of rejecting them.
        calendar.set(year, month - 1, day, hour, min, second)
        timeStamp = calendar.timeInMillis

        // Any code that is not listed, such as 0, leaves errorMsg empty. The match is by value, so
        // code 2 coming last does not change the result.
        errorMsg = when(error) {
            6 -> { "袖带过松，可能是袖带缠绕过松，或未接袖带(袖带未按正确方法佩戴、没有连接好气路存在漏气情况，参考使用说明正确佩戴袖带，若故障继续存在，联系制造商进行维修)" }
            7 -> { "漏气，可能是阀门或气路中漏气(袖带未按正确方法佩戴、没有连接好气路存在漏气情况，参考使用说明正确佩戴袖带，若故障继续存在，联系制造商进行维修)" }
            8 -> { "气压错误，可能是阀门无法正常打开(环境大气压力不正确，确认所处环境符合产品的规格，是否有特殊原因影响环境压力)" }
            9 -> { "弱信号，可能是测量对象脉搏太弱或袖带过松(可能是患者脉搏太弱或袖带过松，检查患者情况，重新将袖带安放在一个合适的部位。若故障继续存在，联系制造商更新袖带)" }
            10 -> { "超范围，可能是测量对象的血压值超过了测量范围(可能是患者的血压值超过了测量范围，保持平静重新测量)" }
            11 -> { "过分运动，可能是测量时，信号中含有运动伪差或干扰太多(检查患者状况，使患者手臂停止运动，保持静止重新进行测量)" }
            12 -> { "袖带压力过大(气路可能发生堵塞，检查气路，然后重新测量)" }
            13 -> { "信号饱和，由于运动或其他原因使信号幅度太大(检查患者状况，使患者手臂停止运动，保持静止重新进行测量)" }
            14 -> { "漏气，在漏气检测中，发现系统气路漏气(检查袖带，重新测量，若故障仍存在，联系制造商进行维修)" }
            15 -> { "系统错误，开机后，充气泵、A/D采样、压力传感器出错，或者软件运行指针出错(重新开机启动血压测量)" }
            19 -> { "测量超时(可能病人测量过程运动导致，保持静止后重新测量)" }
            20 -> { "测量时未佩戴袖带(按正确的方式佩戴袖带进行测量)" }
            2 -> { "自检失败(重新开机自检)" }
            else -> {
                ""
            }
        }
    }

    override fun toString() = """
                KcaBpResult : 
                date : $timeStamp
                year : $year
                month : $month
                day : $day
                hour : $hour
                min : $min
                second : $second
                sys : $sys
                dia : $dia
                pr : $pulseRate
                number : $number
                error : $error
                errorMsg : $errorMsg
                mode : $mode
            """.trimIndent()
}
