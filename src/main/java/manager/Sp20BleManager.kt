/*
 * Supplies three fixed UUIDs to the base manager's service, write and notify setters, and returns
 * the request queue it receives unchanged, logging each step.
 */
package manager

import android.content.Context
import ble.BaseBleManager
import doag.DebugLog
import java.util.UUID
import no.nordicsemi.android.ble.RequestQueue

class Sp20BleManager(context: Context) : BaseBleManager(context) {

    override fun initUUID() {
        // Each UUID uses the standard Bluetooth base form with a 16-bit value: FFF0, FFF2, FFF1.
        setServiceUuid(UUID.fromString("0000FFF0-0000-1000-8000-00805f9b34fb"))
        setWriteUuid(UUID.fromString("0000FFF2-0000-1000-8000-00805f9b34fb"))
        setNotifyUuid(UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb"))
        DebugLog.debug("Sp20BleManager initUUID")
    }

    override fun dealRequestQueue(requestQueue: RequestQueue): RequestQueue {
        DebugLog.debug("Sp20BleManager dealReqQueue")
        // Returns the same object, adding no requests.
        return requestQueue
    }
}
