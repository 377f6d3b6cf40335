package info

import model.Bp2Wifi
import model.Bp2wServer

/**
 * The Wi-Fi reply: a Bp2Wifi block, then a Bp2wServer block where the first one ends.
 */
class WifiInfo(bytes: ByteArray) {
    val wifi = Bp2Wifi(0, bytes)
    val server = Bp2wServer(wifi.size, bytes)

    override fun toString(): String {
        return """
            WifiInfo : 
            wifi : $wifi
            server : $server
        """.trimIndent()
    }
}
