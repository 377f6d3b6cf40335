/*
 * Sets up a Nordic BLE manager for one device type. initUUID passes the service UUID and the
 * write, read and notify characteristic UUIDs to the base class setters. dealRequestQueue adds an
 * MTU request of 247 and a high connection-priority request to the queue it is given, and logs the
 * result of the MTU request.
 */
package devices

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.Log
import ble.BaseBleManager
import doag.DebugLog
import no.nordicsemi.android.ble.ConnectionPriorityRequest
import no.nordicsemi.android.ble.RequestQueue
import java.util.UUID

class Cmb590611BleManager(context: Context) : BaseBleManager(context) {

    /**
     * Called when the MTU request succeeds. It only logs the new MTU, so the value is not stored
     * here.
     */
    private fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
        log(
            Log.INFO,
            "Cmb590611BleManager MTU set to $mtu"
        )
    }

    private fun onMtuRequestFailed(device: BluetoothDevice, status: Int) {
        log(
            Log.WARN,
            "Cmb590611BleManager Requested MTU not supported: $status"
        )
    }

    override fun initUUID() {
        setServiceUuid(UUID.fromString("0000d459-0000-1000-8000-00805f9b34fb"))
        setWriteUuid(UUID.fromString("00000013-0000-1000-8000-00805f9b34fb"))
        setReadUuid(UUID.fromString("00000014-0000-1000-8000-00805f9b34fb"))
        setNotifyUuid(UUID.fromString("00000015-0000-1000-8000-00805f9b34fb"))
        DebugLog.debug("Cmb590611BleManager initUUID")
    }

    /**
     * Adds to the caller's queue in place and returns that same object, so the MTU request is
     * queued ahead of the priority request.
     */
    override fun dealRequestQueue(requestQueue: RequestQueue): RequestQueue {
        requestQueue.add(
            requestMtu(247) // Remember, GATT needs 3 bytes extra. This will allow packet size of 244 bytes.
                .with { device: BluetoothDevice, mtu: Int ->
                    onMtuChanged(
                        device,
                        mtu
                    )
                }
                .fail { device: BluetoothDevice, status: Int ->
                    onMtuRequestFailed(
                        device,
                        status
                    )
                }
        ).add(
            requestConnectionPriority(ConnectionPriorityRequest.CONNECTION_PRIORITY_HIGH)
        )
        DebugLog.debug("Cmb590611BleManager dealReqQueue")
        return requestQueue
    }

}
