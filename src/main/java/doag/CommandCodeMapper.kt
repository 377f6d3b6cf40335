package doag

object CommandCodeMapper {
    /** Maps (model, command byte) -> code index (0..5).
     * Returns -1 if model unknown or no mapping found.
     */
    fun codeFor(model: Int, cmd: Byte): Int {
        // known supported models
        val supported = when (model) {
            7, 8, 16, 33, 77, 127, 73, 74, 75, 145, 146, 147, 148, 149 -> true
            else -> false
        }
        if (!supported) return -1

        // command byte map, shared by all supported models
        val commandMap = mapOf(
            0 to 3,
            1 to 5, 2 to 5, 3 to 5,
            -13 to 0, -12 to 0, -14 to 0,
            4 to 4, -20 to 2, -31 to 1
        )
        // Command bytes are signed, so bytes above 127 arrive negative (like -13); keys must match
        // cmd.toInt().
        return commandMap[cmd.toInt()] ?: -1
    }
}
