/*
 * Sets the service, write and notify characteristic UUIDs for a BaseBleManager subclass, and adds
 * an MTU request and a high connection priority request to its connection setup queue.
 */
package device

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.util.Log
import ble.BaseBleManager
import doag.DebugLog
import no.nordicsemi.android.ble.RequestQueue
import java.util.UUID

class OxyDingBleManager(context: Context) : BaseBleManager(context) {

    override fun initUUID() {
        setServiceUuid(UUID.fromString("0000FE60-0000-1000-8000-00805F9B34FB"))
        setWriteUuid(UUID.fromString("0000FE61-0000-1000-8000-00805F9B34FB"))
        setNotifyUuid(UUID.fromString("0000FE62-0000-1000-8000-00805F9B34FB"))
        DebugLog.debug("OxyDingBleManager initUUID")
    }

    override fun dealRequestQueue(requestQueue: RequestQueue): RequestQueue {
        // A refused MTU is only logged, so the queue still goes on to the priority request; an MTU
        // of 247 leaves 244 bytes per write after the 3-byte ATT header.
        requestQueue.add(
            requestMtu(247)
                .with { _, mtu ->
                    log(Log.INFO, "OxyDingBleManager MTU set to $mtu")
                }
                .fail { _, status ->
                    log(Log.WARN, "OxyDingBleManager Requested MTU not supported: $status")
                }
        ).add(requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH))
        DebugLog.debug("OxyDingBleManager dealReqQueue")
        // Returns the same queue it was given.
        return requestQueue
    }
}
