/*
 * Reads and writes a Wi-Fi settings record. The record is a state byte, a length-prefixed SSID,
 * type, signed rssi, a length-prefixed password, a 6-byte MAC, an IP type, then length-prefixed
 * IP, netmask and gateway strings. The parsing constructor starts at an offset and records how
 * many bytes it consumed. getDataBytes rebuilds the same layout from the current fields and
 * updates the length fields as it goes. toString calls getDataBytes, so printing an object can
 * change it.
 */
package model

import com.welsanex.blepro.utils.HexString
import java.nio.charset.Charset

class Bp2Wifi {
    /**
     * Bytes consumed by the parsing constructor, or 0 for the no-arg one; index + size is the
     * offset just past this record.
     */
    var size = 0
        private set

    /**
     * The whole buffer passed to the parser, not only this record; a single zero byte otherwise.
     */
    private var bytes :ByteArray

    var state = 0
    var ssidLen = 0
    var ssid = ""
    var type = 0
    var rssi = 0
    var pwdLen = 0
    var pwd = ""
    var macAddr = ""
    var ipType = 0
    var ipLen = 0
    var ipAddr = ""
    var netmaskLen = 0
    var netmaskAddr = ""
    var gatewayLen = 0
    var gatewayAddr = ""

    constructor() {
        this.bytes = byteArrayOf(0)
    }

    /**
     * The buffer must hold the full record from index, or indexing or copyOfRange throws. Example:
     * lengths 4, 8, 11, 13 and 11 plus 15 fixed bytes give size 62.
     */
    constructor(index: Int, bytes :ByteArray) : this() {
        this.bytes = bytes
        var i = index
        // Masking with 0xFF reads the byte as unsigned, so 0xC8 gives 200 rather than -56.
        this.state = (bytes[i++].toUInt() and 0xFFu).toInt()
        ssidLen = (bytes[i++].toUInt() and 0xFFu).toInt()
        // Strings are decoded with the JVM default charset, the same one getDataBytes uses to
        // measure and encode them.
        ssid = HexString.trimStr(String(bytes.copyOfRange(i, i + ssidLen), Charset.defaultCharset()))
        i += ssidLen
        type = (bytes[i++].toUInt() and 0xFFu).toInt()
        // rssi alone stays signed, so 0xC4 becomes -60.
        rssi = bytes[i++].toInt()
        pwdLen = (bytes[i++].toUInt() and 0xFFu).toInt()
        pwd = HexString.trimStr(String(bytes.copyOfRange(i, i + pwdLen), Charset.defaultCharset()))
        i += pwdLen
        // The MAC has no length prefix and is always read as six bytes, kept as hex text.
        macAddr = HexString.bytesToHex(bytes.copyOfRange(i, i + 6))
        i += 6
        ipType = (bytes[i++].toUInt() and 0xFFu).toInt()
        ipLen = (bytes[i++].toUInt() and 0xFFu).toInt()
        ipAddr = HexString.trimStr(String(bytes.copyOfRange(i, i + ipLen), Charset.defaultCharset()))
        i += ipLen
        netmaskLen = (bytes[i++].toUInt() and 0xFFu).toInt()
        netmaskAddr = HexString.trimStr(String(bytes.copyOfRange(i, i + netmaskLen), Charset.defaultCharset()))
        i += netmaskLen
        gatewayLen = (bytes[i++].toUInt() and 0xFFu).toInt()
        gatewayAddr = HexString.trimStr(String(bytes.copyOfRange(i, i + gatewayLen), Charset.defaultCharset()))
        i += gatewayLen
        size = i - index
    }

    /**
     * An empty password is replaced by "a" before encoding, and each length field is overwritten
     * with its string's encoded size.
     */
    fun getDataBytes(): ByteArray {
        if (pwd.isEmpty()) {
            pwd = "a"
        }
        // Lengths count encoded bytes, not characters, so a multibyte character adds more than
        // one.
        ssidLen = ssid.toByteArray(Charset.defaultCharset()).size
        pwdLen = pwd.toByteArray(Charset.defaultCharset()).size
        ipLen = ipAddr.toByteArray(Charset.defaultCharset()).size
        netmaskLen = netmaskAddr.toByteArray(Charset.defaultCharset()).size
        gatewayLen = gatewayAddr.toByteArray(Charset.defaultCharset()).size
        // Each length byte keeps only the low 8 bits of its count.
        var bs = byteArrayOf(state.toByte())
        bs += ssidLen.toByte()
        bs += ssid.toByteArray(Charset.defaultCharset())
        bs += type.toByte()
        // toByte writes -60 back as 0xC4, matching the signed read.
        bs += rssi.toByte()
        bs += pwdLen.toByte()
        bs += pwd.toByteArray(Charset.defaultCharset())
        // The MAC goes out without a prefix, so the parser's fixed 6-byte read expects macAddr to
        // encode exactly six bytes.
        val macAddrBs = HexString.hexToBytes(macAddr)
        bs += macAddrBs

        bs += ipType.toByte()
        bs += ipLen.toByte()
        bs += ipAddr.toByteArray(Charset.defaultCharset())
        bs += netmaskLen.toByte()
        bs += netmaskAddr.toByteArray(Charset.defaultCharset())
        bs += gatewayLen.toByte()
        bs += gatewayAddr.toByteArray(Charset.defaultCharset())
        return bs
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("\n            Bp2Wifi : ")
        sb.append("\n            bytes : ${HexString.bytesToHex(this.bytes)}")
        // Calling getDataBytes here can set pwd to "a" and rewrite the length fields.
        sb.append("\n            getDataBytes : ${HexString.bytesToHex(this.getDataBytes())}")
        sb.append("\n            state : ${this.state}")
        sb.append("\n            ssidLen : ${this.ssidLen}")
        sb.append("\n            ssid : ${this.ssid}")
        sb.append("\n            type : ${this.type}")
        sb.append("\n            rssi : ${this.rssi}")
        sb.append("\n            pwdLen : ${this.pwdLen}")
        sb.append("\n            pwd : ${this.pwd}")
        sb.append("\n            macAddr : ${this.macAddr}")
        sb.append("\n            ipType : ${this.ipType}")
        sb.append("\n            ipLen : ${this.ipLen}")
        sb.append("\n            ipAddr : ${this.ipAddr}")
        sb.append("\n            netmaskLen : ${this.netmaskLen}")
        sb.append("\n            netmaskAddr : ${this.netmaskAddr}")
        sb.append("\n            gatewayLen : ${this.gatewayLen}")
        sb.append("\n            gatewayAddr : ${this.gatewayAddr}")
        sb.append("\n        ")
        return sb.toString().trimIndent()
    }
}
