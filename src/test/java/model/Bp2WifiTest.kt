/*
 * Writes a Bp2Wifi and a Bp2wServer back to back and checks that WifiInfo parses both of them from
 * the joined bytes.
 */
package model

import info.WifiInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class Bp2WifiTest {

    @Test
    fun wifiReplyReadsBackWhatBp2WifiAndBp2wServerWrite() {
        val wifi = Bp2Wifi().apply {
            ssid = "home"
            macAddr = "a1b2c3d4e5f6"
            ipAddr = "10.0.0.2"
        }
        val server = Bp2wServer().apply {
            addr = "srv"
            port = 8080
        }
        val bytes = wifi.getDataBytes() + server.getDataBytes()
        // Both payloads arrive in one array, so WifiInfo must find the server part by using the
        // size of the wifi part.
        val info = WifiInfo(bytes)
        // An empty password is sent as "a", with its length
        assertEquals("a", info.wifi.pwd)
        assertEquals("10.0.0.2", info.wifi.ipAddr)
        assertEquals("srv", info.server.addr)
        assertEquals(8080, info.server.port)
        // Because the two parsed sizes add up to the array length, no byte is skipped or read
        // twice.
        assertEquals(bytes.size, info.wifi.size + info.server.size)
    }
}
