package ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import doag.DebugLog
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.RequestQueue
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import java.util.UUID

/**
 * Connects to one GATT service: writes go to its write characteristic, and what arrives on its
 * notify characteristic goes to the device listener. Subclasses give the UUIDs in initUUID and
 * add their own requests (MTU, PHY, priority) in dealRequestQueue.
 */
abstract class BaseBleManager(context: Context) : BleManager(context) {

    private var serviceUuid: UUID? = null
    private var writeUuid: UUID? = null
    private var notifyUuid: UUID? = null
    private var readUuid: UUID? = null

    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null

    private var updater = false
    private var deviceListener: DataReceivedCallback? = null

    init {
        initUUID()
    }

    abstract fun initUUID()

    abstract fun dealRequestQueue(requestQueue: RequestQueue): RequestQueue

    fun setServiceUuid(uuid: UUID) {
        serviceUuid = uuid
    }

    fun setWriteUuid(uuid: UUID) {
        writeUuid = uuid
    }

    fun setNotifyUuid(uuid: UUID) {
        notifyUuid = uuid
    }

    fun setReadUuid(uuid: UUID) {
        readUuid = uuid
    }

    fun setUpdater(updater: Boolean) {
        this.updater = updater
    }

    fun setDeviceListener(listener: DataReceivedCallback) {
        deviceListener = listener
    }

    /**
     * Writes the bytes to the write characteristic, split into packets of the MTU.
     */
    fun sendBytes(bytes: ByteArray) {
        writeCharacteristic(writeCharacteristic, bytes, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
            .split()
            .enqueue()
    }

    override fun log(priority: Int, message: String) {
        DebugLog.debug(message)
    }

    override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
        val service = gatt.getService(serviceUuid) ?: return false
        writeCharacteristic = service.getCharacteristic(writeUuid)
        // A manager without a notify UUID (Bp3) hears the device on its read characteristic.
        notifyCharacteristic = service.getCharacteristic(notifyUuid ?: readUuid)
        return writeCharacteristic != null && notifyCharacteristic != null
    }

    override fun initialize() {
        setNotificationCallback(notifyCharacteristic).with { device, data ->
            deviceListener?.onDataReceived(device, data)
        }
        dealRequestQueue(beginAtomicRequestQueue().add(enableNotifications(notifyCharacteristic)))
            .enqueue()
    }

    override fun onServicesInvalidated() {
        writeCharacteristic = null
        notifyCharacteristic = null
    }
}
