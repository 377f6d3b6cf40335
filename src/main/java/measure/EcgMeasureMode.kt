package measure

/**
 * Names a record's measure mode: kind 0 for ECG records, 1 for oximetry records, as the callers
 * pass it. The name is the kind and the number.
 */
object EcgMeasureMode {
    fun getMeasureModeMess(kind: Int, mode: Int): String = if (kind == 0) "ECG mode $mode" else "SpO2 mode $mode"
}
