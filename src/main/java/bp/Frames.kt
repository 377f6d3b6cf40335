package bp

object Frames {
    /**
     * A BP record as RecordData reads it. decoded is the record as received: sys and dia (2 bytes
     * each, high first), the regular-HR flag, pr, user id, store id (2 bytes, high first), then
     * year - 2000, month, day, hour and minute.
     */
    class RecordFrame(bytes: ByteArray) {
        val decoded: ByteArray = bytes
    }
}
