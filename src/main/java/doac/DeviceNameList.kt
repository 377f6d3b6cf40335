/*
 * Reads a count byte, then up to that many whole 16-byte slots as trimmed name strings.
 */
package doac

import com.welsanex.blepro.utils.HexString
import doag.ByteCodec

class DeviceNameList(
    private val bytes: ByteArray,
    private val deviceName: String,
) {
    // 数量
    private val count = bytes[0].toInt()
    // 名称列表
    val names = mutableListOf<String>()

    init {
        if (count != 0) {
            val available = (bytes.size - 1) / 16
            for (i in 0 until minOf(count, available)) {
                val nameBytes = bytes.copyOfRange((i * 16) + 1, ((i + 1) * 16) + 1)
                val name = HexString.trimStr(String(nameBytes))
                names.add(name)
            }
        }
    }

    override fun toString(): String {
        // Each name is followed by a comma and a space, so names A and B print as [A, B, ].
        var s = "["
        names.forEach {
            s += it
            s += ", "
        }
        s += ']'
        return s
    }
}
