package ble

import android.content.Context
import doag.DebugLog
import no.nordicsemi.android.ble.RequestQueue
import java.util.UUID

class TmbBleManager(context: Context) : BaseBleManager(context) {

    /**
     * The login exchange: the seed sent in the handshake, then what the device's login reply
     * gives (TmbBleDevice fills it in); the keys are kept as hex text.
     */
    class LoginState {
        var seed = 0
        var userId = 0
        var encodedKey = ""
        var sessionKey = ""
        var battery = 0
    }

    val loginState = LoginState()

    // The command last sent with sendCommand, until it is cancelled.
    private var command = 0

    override fun initUUID() {
        // No UUIDs for this device are given anywhere: these are the generic FFF0 service, FFF2
        // write and FFF1 notify that Sp20BleManager and PC80BleManager use.
        setServiceUuid(UUID.fromString("0000FFF0-0000-1000-8000-00805f9b34fb"))
        setWriteUuid(UUID.fromString("0000FFF2-0000-1000-8000-00805f9b34fb"))
        setNotifyUuid(UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb"))
        DebugLog.debug("TmbBleManager initUUID")
    }

    override fun dealRequestQueue(requestQueue: RequestQueue): RequestQueue {
        DebugLog.debug("TmbBleManager dealReqQueue")
        return requestQueue
    }

    /**
     * Sends a command without parameters: head 0x10, length 2, the code high byte first.
     */
    fun sendCommand(code: Int) {
        command = code
        sendBytes(byteArrayOf(0x10, 0x02, (code shr 8).toByte(), code.toByte()))
    }

    /**
     * Sends the command again if it is still the one last sent and not cancelled.
     */
    fun notifyCommand(code: Int) {
        if (command == code) sendCommand(code)
    }

    fun cancelCommand(code: Int) {
        if (command == code) command = 0
    }
}
