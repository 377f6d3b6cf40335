package doab

/**
 * Posted on "com.welsanex.ble.cmd.response.error" when a device reports a failed command, or a
 * frame fails its checksum (errorCode 2).
 */
data class CommandErrorEvent(var model: Int = 0, var cmd: Int = 0, var errorCode: Int = 0)
