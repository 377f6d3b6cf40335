package stubs

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.BluetoothGattCharacteristicBuilder
import org.robolectric.shadows.BluetoothGattServiceBuilder
import java.util.UUID

/**
 * A stand-in for a real BLE medical device: no protocol of its own, no canned replies.
 *
 * On Robolectric's Bluetooth shadows it offers one GATT service with a write and a notify
 * characteristic, records every write in [writes], and answers each write with the notifications
 * that [responder] returns for it (one reply may be split over several). [send] pushes a
 * notification unprompted. [device] is also what the adapter's getRemoteDevice(mac) returns.
 *
 * Driving it (Robolectric, main looper PAUSED, the default):
 *
 *     val peripheral = StandInPeripheral(serviceUuid, writeUuid, notifyUuid) { written -> listOf(...) }
 *     manager.connect(peripheral.device).enqueue() // any Nordic BleManager
 *     peripheral.settle() // connected, services discovered, initialize() and its requests done
 *     // write through the manager (or peripheral.send(bytes)), then
 *     peripheral.settle() // the write reached the responder, the notifications the manager
 *
 * Like a real stack, every answer of the GATT reaches Nordic later, through the main looper, so
 * nothing moves until [settle] idles it. Nordic times its own waits (the 300 ms before service
 * discovery, sleep(), request timeouts) with a java.util.Timer, in real time: [settle] waits for the
 * discovery; other waits need the test to sleep before it settles.
 */
class StandInPeripheral(
    service: UUID,
    write: UUID,
    notify: UUID,
    mac: String = "00:11:22:33:44:55",
    private val responder: (ByteArray) -> List<ByteArray>,
) {
    val device: BluetoothDevice
    val writes = mutableListOf<ByteArray>()
    private val main = Handler(Looper.getMainLooper())
    private lateinit var gatt: BluetoothGatt
    @Volatile private var discovering = false

    private val notifyCharacteristic = BluetoothGattCharacteristicBuilder.newBuilder()
        .setUuid(notify).setProperties(BluetoothGattCharacteristic.PROPERTY_NOTIFY).build()
        .apply { addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE)) }

    // The GATT shadow hands the bytes of each write to setValue of the written characteristic.
    private val writeCharacteristic = object : BluetoothGattCharacteristic(
        write,
        PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE,
        PERMISSION_WRITE
    ) {
        override fun setValue(value: ByteArray): Boolean {
            main.post {
                writes += value
                responder(value).forEach(::send)
            }
            return super.setValue(value)
        }
    }

    private val gattService = BluetoothGattServiceBuilder.newBuilder().setUuid(service).build().apply {
        addCharacteristic(writeCharacteristic)
        addCharacteristic(notifyCharacteristic)
    }

    init {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true) // Nordic connects only then
        device = adapter.getRemoteDevice(mac)
        shadowOf(device).setGattConnectionInterceptor { newGatt ->
            gatt = newGatt
            val shadow = shadowOf(newGatt)
            shadow.setGattCallback(Later(shadow.gattCallback))
            shadow.addDiscoverableService(gattService)
            shadow.allowCharacteristicNotification(notifyCharacteristic)
            discovering = true
            shadow.notifyConnection(mac)
        }
    }

    /** Sends [bytes] as one notification of the notify characteristic. */
    fun send(bytes: ByteArray) {
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notifyCharacteristic, bytes)
    }

    /** Idles the main looper, first waiting (up to 5 s) for the service discovery Nordic starts. */
    fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        val deadline = System.currentTimeMillis() + 5000
        while (discovering && System.currentTimeMillis() < deadline) Thread.sleep(10)
        looper.idle()
    }

    // The GATT shadow answers at once on the calling thread (a Timer thread for the discovery).
    // This passes on, through the main looper, the answers a GATT without readable attributes
    // gives: no reads, RSSI or reliable writes.
    private inner class Later(private val to: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, state: Int) {
            main.post { to.onConnectionStateChange(g, status, state) }
        }
        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            main.post { to.onServicesDiscovered(g, status) }
            discovering = false
        }
        override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            main.post { to.onCharacteristicWrite(g, c, status) }
        }
        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic, v: ByteArray) {
            main.post { to.onCharacteristicChanged(g, c, v) }
        }
        override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
            main.post { to.onDescriptorWrite(g, d, status) }
        }
        override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) {
            main.post { to.onMtuChanged(g, mtu, status) }
        }
        override fun onPhyUpdate(g: BluetoothGatt, tx: Int, rx: Int, status: Int) {
            main.post { to.onPhyUpdate(g, tx, rx, status) }
        }
        override fun onConnectionUpdated(g: BluetoothGatt, interval: Int, latency: Int, timeout: Int, status: Int) {
            main.post { to.onConnectionUpdated(g, interval, latency, timeout, status) }
        }
    }

    private companion object {
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
