/*
 * Reads a night window from four unsigned bytes, with the start hour and minute at 0–1 and the end
 * hour and minute at 2–3. The values are kept as stored without any range check, so the end may
 * precede the start.
 */
package doab

import doag.ByteConverter

class NightPeriod(private val rawBytes: ByteArray) {
    private var startHour = ByteConverter.unsignedByte(rawBytes[0])
    private var startMinute = ByteConverter.unsignedByte(rawBytes[1])
    private var endHour = ByteConverter.unsignedByte(rawBytes[2])
    private var endMinute = ByteConverter.unsignedByte(rawBytes[3])

    override fun toString() = """
                KcaNightPeriod : 
                startHour : $startHour
                startMinute : $startMinute
                endHour : $endHour
                endMinute : $endMinute
            """.trimIndent()
}
