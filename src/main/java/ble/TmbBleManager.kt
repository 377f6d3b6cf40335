package ble

import android.content.Context

class TmbBleManager(context: Context) : KcaBleManager(context) {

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
