package base

import android.bluetooth.BluetoothDevice
import android.content.Context
import ble.BaseBleManager
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.observer.ConnectionObserver

/**
 * One connected device: it watches its manager's connection and collects the bytes the manager
 * receives in a pool, which the subclass parses into frames.
 */
abstract class BaseBleDevice(val model: Int) : ConnectionObserver, DataReceivedCallback {

    lateinit var manager: BaseBleManager

    lateinit var device: BluetoothDevice

    // AES key for the devices that encrypt their frames; empty sends frames in plain.
    var aesEncryptKey: ByteArray = byteArrayOf()

    var encrypted = false

    // Received bytes not yet parsed into a whole frame.
    private var pool: ByteArray? = null

    fun isManagerInitialized() = ::manager.isInitialized

    abstract fun connect(context: Context, device: BluetoothDevice, isUpdater: Boolean)

    /**
     * Parses the frames at the start of the pool; returns the bytes left for later, or null.
     */
    abstract fun parseResponse(bytes: ByteArray?): ByteArray?

    open fun getInfo() {}

    open fun syncTime() {}

    open fun getRtData() {}

    open fun getFileList() {}

    open fun dealReadFile(userId: String, fileName: String) {}

    open fun dealContinueRF(userId: String, fileName: String) {}

    open fun reset() {}

    open fun factoryReset() {}

    open fun factoryResetAll() {}

    fun sendBytes(bytes: ByteArray) {
        manager.sendBytes(bytes)
    }

    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        val bytes = data.value ?: return
        pool = parseResponse(pool?.plus(bytes) ?: bytes)
    }

    override fun onDeviceConnecting(device: BluetoothDevice) {}

    override fun onDeviceConnected(device: BluetoothDevice) {
        this.device = device
        pool = null
    }

    override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {}

    override fun onDeviceReady(device: BluetoothDevice) {}

    override fun onDeviceDisconnecting(device: BluetoothDevice) {}

    override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
        pool = null
    }
}
