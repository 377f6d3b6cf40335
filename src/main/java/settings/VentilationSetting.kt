/*
 * Holds a ventilator's therapy settings and converts them between byte arrays and typed values.
 * Each setting is a nested class that decodes itself from a slice of a packed array and encodes
 * itself as a zero-padded group. The outer class splits an incoming 14-byte array among them in a
 * fixed order. On output it writes a four-byte header with settingIndex, then the selected groups.
 * Pressures and most durations travel as tenths in one byte, so the floats are scaled by 10 both
 * ways.
 */
package settings

import doag.toShortBytes as toByteArrayTwoLE
import doag.bytesToInt
import doag.unsignedByte

class VentilationSetting {
    var ventilationMode: VentilationMode         = VentilationMode()
    var cpapPressure: CpapPressure               = CpapPressure()
    var apapPressureMax: ApapPressureMax         = ApapPressureMax()
    var apapPressureMin: ApapPressureMin         = ApapPressureMin()
    /**
     * Declared before pressureInhale, but both byte layouts put pressureInhale first (offset 4)
     * and pressureSupport after it (offset 5).
     */
    var pressureSupport: PressureSupport         = PressureSupport()
    var pressureInhale: PressureInhale           = PressureInhale()
    var respiratoryRate: RespiratoryRate         = RespiratoryRate()
    var inhaleDuration: InhaleDuration           = InhaleDuration()
    var pressureRaiseDuration: PressureRaiseDuration = PressureRaiseDuration()
    var exhaleSensitive: ExhaleSensitive         = ExhaleSensitive()
    var inhaleSensitive: InhaleSensitive         = InhaleSensitive()
    /**
     * Private, and their setters are private too, so these two values only ever come from a
     * decoded byte array. Otherwise they stay at 1.0, yet they are still sent when settingIndex is
     * 0.
     */
    private var inhaleDurationMax: InhaleDurationMax         = InhaleDurationMax()
    private var inhaleDurationMin: InhaleDurationMin         = InhaleDurationMin()

    /**
     * Picks what toBytes emits: 0 for every group, 1 to 13 for one group. Any other value falls
     * through the when and yields only the four-byte header.
     */
    var settingIndex: Int = 0


    // Index 0 writes every setting, any other index only the selected one.
    fun toBytes(): ByteArray {
        // The header is the low 8 bits of settingIndex followed by three zero bytes.
        var bytes = byteArrayOf(settingIndex.toByte()) + ByteArray(3)
        when(settingIndex){
            0 -> {
                // This order matches the offsets the byte constructor reads, so keep the two in
                // step when adding or moving a setting.
                bytes += ventilationMode.toBytes()                 +
                         cpapPressure.toBytes()               +
                         apapPressureMax.toBytes()            +
                         apapPressureMin.toBytes()            +
                         pressureInhale.toBytes()             +
                         pressureSupport.toBytes()            +
                         inhaleDuration.toBytes()             +
                         respiratoryRate.toBytes()            +
                         pressureRaiseDuration.toBytes()      +
                         inhaleSensitive.toBytes()            +
                         exhaleSensitive.toBytes()            +
                         inhaleDurationMax.toBytes()   +
                         inhaleDurationMin.toBytes()
            }
            1 -> {bytes += ventilationMode.toBytes()}
            2 -> {bytes += cpapPressure.toBytes()}
            3 -> {bytes += apapPressureMax.toBytes()}
            4 -> {bytes += apapPressureMin.toBytes()}
            5 -> {bytes += pressureInhale.toBytes()}
            6 -> {bytes += pressureSupport.toBytes()}
            7 -> {bytes += inhaleDuration.toBytes()}
            8 -> {bytes += respiratoryRate.toBytes()}
            9 -> {bytes += pressureRaiseDuration.toBytes()}
            10 -> {bytes += inhaleSensitive.toBytes()}
            11 -> {bytes += exhaleSensitive.toBytes()}
            12 -> {bytes += inhaleDurationMax.toBytes()}
            13 -> {bytes += inhaleDurationMin.toBytes()}
        }

        return bytes
    }

    constructor()

    /**
     * Expects the packed layout: one byte per setting, two for pressureRaiseDuration, 14 bytes in
     * all. It does not accept the padded groups that toBytes writes. An array shorter than 14
     * bytes makes copyOfRange throw IndexOutOfBoundsException, and bytes past index 13 are
     * ignored.
     */
    constructor(bytes: ByteArray) {
        ventilationMode         = VentilationMode(bytes.copyOfRange( 0,  1))
        cpapPressure            = CpapPressure(bytes.copyOfRange( 1,  2))
        apapPressureMax         = ApapPressureMax(bytes.copyOfRange( 2,  3))
        apapPressureMin         = ApapPressureMin(bytes.copyOfRange( 3,  4))
        pressureInhale          = PressureInhale(bytes.copyOfRange( 4,  5))
        pressureSupport         = PressureSupport(bytes.copyOfRange( 5,  6))
        inhaleDuration          = InhaleDuration(bytes.copyOfRange( 6,  7))
        respiratoryRate         = RespiratoryRate(bytes.copyOfRange( 7,  8))
        // Takes bytes 8 and 9 together, which shifts every later setting by one: inhaleSensitive
        // sits at 10, not 9.
        pressureRaiseDuration   = PressureRaiseDuration(bytes.copyOfRange( 8, 10))
        inhaleSensitive         = InhaleSensitive(bytes.copyOfRange(10, 11))
        exhaleSensitive         = ExhaleSensitive(bytes.copyOfRange(11, 12))
        inhaleDurationMax       = InhaleDurationMax(bytes.copyOfRange(12, 13))
        inhaleDurationMin       = InhaleDurationMin(bytes.copyOfRange(13, 14))
    }

    class VentilationMode {
        /**
         * Stored as read, with no scaling, and toBytes keeps only its low 8 bits.
         */
        var mode:Int = 0

        constructor()
        constructor(bytes: ByteArray){
            mode = bytes[0].unsignedByte()
        }
        /**
         * The value byte followed by three zero bytes, the four-byte group every one-byte setting
         * uses.
         */
        fun toBytes() = byteArrayOf(mode.toByte()) + ByteArray(3)
    }


    /**
     * Prints the stored values, so pressures appear in units (6.0), not as the sent tenths (60).
     */
    override fun toString(): String {
        return """
            VentilationSetting : 
            ventilationMode : ${ventilationMode.mode}
            cpapPressure : ${cpapPressure.pressure}
            apapPressureMax : ${apapPressureMax.maxPressure}
            apapPressureMin : ${apapPressureMin.minPressure}
            pressureInhale : ${pressureInhale.pressure}
            inhaleDuration : ${inhaleDuration.duration}
            respiratoryRate : ${respiratoryRate.rate}
            pressureRaiseDuration : ${pressureRaiseDuration.duration}
            inhaleSensitive : ${inhaleSensitive.sensitivity}
            exhaleSensitive : ${exhaleSensitive.sensitivity}
            inhaleDurationMax : ${inhaleDurationMax.duration}
            inhaleDurationMin : ${inhaleDurationMin.duration}
        """.trimIndent()
    }

    class CpapPressure  {
        var pressure:Float = 6.0f
        constructor()
        constructor(bytes: ByteArray){
            // Stored in tenths: a byte of 60 decodes to 6.0.
            pressure = bytes[0].unsignedByte() / 10f
        }
        /**
         * toInt truncates toward zero, so 6.05 encodes as 60. toByte keeps the low 8 bits, so
         * values from 25.6 upward wrap: 26.0 becomes 260, then 4, and reads back as 0.4.
         */
        fun toBytes() = byteArrayOf((pressure * 10).toInt().toByte()) + ByteArray(3)
    }

    class ApapPressureMax  {
        /**
         * Default 12.0 is sent as the byte 120.
         */
        var maxPressure:Float = 12.0f
        constructor()
        constructor(bytes: ByteArray){
            maxPressure = bytes[0].unsignedByte() / 10f
        }
        fun toBytes() = byteArrayOf((maxPressure * 10).toInt().toByte()) + ByteArray(3)
    }

    class ApapPressureMin  {
        var minPressure:Float = 4.0f
        constructor()
        constructor(bytes: ByteArray){
            minPressure = bytes[0].unsignedByte() / 10f
        }
        fun toBytes() = byteArrayOf((minPressure * 10).toInt().toByte()) + ByteArray(3)
    }

    class PressureInhale  {
        var pressure:Float = 10.0f
        constructor()
        constructor(bytes: ByteArray){
            pressure = bytes[0].unsignedByte() / 10f
        }
        fun toBytes() = byteArrayOf((pressure * 10).toInt().toByte()) + ByteArray(3)
    }

    class PressureSupport  {
        var pressure:Float = 6.0f
        constructor()
        constructor(bytes: ByteArray){
            pressure = bytes[0].unsignedByte() / 10f
        }
        fun toBytes() = byteArrayOf((pressure * 10).toInt().toByte()) + ByteArray(3)
    }

    /**
     * Same tenths scaling as the pressure classes: the default 1.0 is sent as 10.
     */
    class InhaleDuration {
        var duration:Float = 1.0f
        constructor()
        constructor(bytes: ByteArray){
            duration = bytes[0].unsignedByte() / 10f
        }
        fun toBytes() = byteArrayOf((duration * 10).toInt().toByte()) + ByteArray(3)
    }

    class InhaleDurationMax {
        var duration:Float = 1.0f
            /**
             * Only the byte constructor can change it, so a default instance always encodes as 10.
             */
            private set
        constructor()
        constructor(bytes: ByteArray){
            duration = bytes[0].unsignedByte() / 10f
        }
        fun toBytes() = byteArrayOf((duration * 10).toInt().toByte()) + ByteArray(3)
    }

    class InhaleDurationMin {
        var duration:Float = 1.0f
            private set
        constructor()
        constructor(bytes: ByteArray){
            duration = bytes[0].unsignedByte() / 10f
        }
        fun toBytes() = byteArrayOf((duration * 10).toInt().toByte()) + ByteArray(3)
    }

    class RespiratoryRate  {
        /**
         * Whole units, with no scaling: the default 5 is sent as the byte 5.
         */
        var rate:Int = 5
        constructor()
        constructor(bytes: ByteArray){
            rate = bytes[0].unsignedByte()
        }
        fun toBytes() = byteArrayOf(rate.toByte()) + ByteArray(3)
    }

    class PressureRaiseDuration {
        /**
         * A whole number with no tenths scaling, unlike the float durations, and the only setting
         * read from two bytes.
         */
        var duration:Int = 100
        constructor()
        constructor(bytes: ByteArray) {
            // Combines the first two bytes through bytesToInt, and any further bytes in the array
            // are ignored.
            duration = bytes.sliceArray(0..1).bytesToInt()
        }
        /**
         * The bytes from toByteArrayTwoLE come first, then two zero bytes as padding.
         */
        fun toBytes() = duration.toByteArrayTwoLE() + ByteArray(2)
    }

    class ExhaleSensitive {
        /**
         * Raw level read from a single byte, sent back unchanged in the first byte of its group.
         */
        var sensitivity:Int = 3
        constructor()
        constructor(bytes: ByteArray){
            sensitivity = bytes[0].unsignedByte()
        }
        fun toBytes() = byteArrayOf(sensitivity.toByte()) + ByteArray(3)
    }

    class InhaleSensitive {
        /**
         * Same single-byte, unscaled encoding as ExhaleSensitive, with the same default of 3.
         */
        var sensitivity:Int = 3
        constructor()
        constructor(bytes: ByteArray){
            sensitivity = bytes[0].unsignedByte()
        }
        fun toBytes() = byteArrayOf(sensitivity.toByte()) + ByteArray(3)
    }
}
