/*
 * Sets up a BLE manager with one service UUID and separate write and notify characteristic UUIDs,
 * logging each setup step.
 */
package devices

import ble.BaseBleManager
import android.content.Context
import java.util.UUID
import no.nordicsemi.android.ble.RequestQueue
import doag.DebugLog

class PC80BleManager constructor(context: Context) :
    BaseBleManager(context) {
    override fun initUUID() {

        setServiceUuid(UUID.fromString("0000FFF0-0000-1000-8000-00805f9b34fb"))
        setWriteUuid(UUID.fromString("0000FFF2-0000-1000-8000-00805f9b34fb"))
        setNotifyUuid(UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb"))
        DebugLog.debug("PC80BleManager initUUID")
    }

    /**
     * Adds no requests of its own and hands the same queue object back to the caller.
     */
    override fun dealRequestQueue(requestQueue: RequestQueue): RequestQueue {
        DebugLog.debug("PC80BleManager dealReqQueue")
        return requestQueue
    }
}
