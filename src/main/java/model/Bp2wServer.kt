/*
 * Reads and writes a server address record: state, address type, a length-prefixed address string
 * and a 2-byte port. The parsing constructor copes with a short buffer by capping the address read
 * and skipping the port. It stores the bytes it consumed in size. getDataBytes rebuilds the record
 * and recomputes addrLen.
 */
package model

import com.welsanex.blepro.utils.HexString
import java.nio.charset.Charset
import doag.ByteCodec

class Bp2wServer {
    private var bytes: ByteArray

    var size = 0
        private set

    var state = 0
    var addrType = 0
    var addrLen = 0
    var addr = ""
    var port = 0

    constructor() {
        this.bytes = byteArrayOf(0)
    }

    constructor(index: Int, bytes: ByteArray) : this() {
        this.bytes = bytes
        var i = index
        this.state = (bytes[i++].toUInt() and 0xFFu).toInt()
        this.addrType = (bytes[i++].toUInt() and 0xFFu).toInt()
        this.addrLen = (bytes[i++].toUInt() and 0xFFu).toInt()
        // Checks room for the address and the 2-byte port. Example: a 20-byte buffer from index 0
        // with addrLen 30 fails, so the address is read from bytes 3–18, i becomes 19, the port is
        // skipped and size is 19.
        if (i + addrLen + 2 <= bytes.size) {
            this.addr = HexString.trimStr(String(bytes.copyOfRange(i, i + addrLen), Charset.defaultCharset()))
            i += addrLen
        } else {
            // 剩余数据不足时按固定16字节读取地址（不超过实际剩余长度）
            val end = minOf(i + 16, bytes.size)
            this.addr = HexString.trimStr(String(bytes.copyOfRange(i, end), Charset.defaultCharset()))
            i = end
        }
        // With fewer than two bytes left, port stays 0 and size leaves it out.
        if (i + 2 <= bytes.size) {
            this.port = ByteCodec.bytesToInt(bytes.copyOfRange(i, i + 2));
            i += 2
        }
        this.size = i - index
    }

    fun getDataBytes(): ByteArray {
        // Overwrites addrLen with the encoded byte count; its length byte keeps only the low 8
        // bits.
        addrLen = addr.toByteArray(Charset.defaultCharset()).size
        return byteArrayOf(state.toByte(), addrType.toByte(), addrLen.toByte()) + addr.toByteArray(Charset.defaultCharset()) + ByteCodec.intToShortBytesLE(port)
    }

    override fun toString(): String {
        return """
            Bp2wServer : 
            bytes : ${HexString.bytesToHex(bytes)}
            getDataBytes : ${HexString.bytesToHex(getDataBytes())}
            state : $state
            addrType : $addrType
            addrLen : $addrLen
            addr : $addr
            port : $port
        """.trimIndent()
    }
}
