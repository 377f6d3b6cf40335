/*
 * Extends the generic FFF0 manager by adding an MTU request of 247 to the atomic queue that
 * BaseBleManager.initialize opens with enabling notifications. A refused MTU is only logged here.
 */
package doa

import android.content.Context
import android.util.Log
import ble.KcaBleManager
import no.nordicsemi.android.ble.RequestQueue

open class AedBleManager(context: Context) : KcaBleManager(context) {

    override fun dealRequestQueue(requestQueue: RequestQueue): RequestQueue {
        // Its frames are longer than the 20 bytes of the default MTU.
        requestQueue.add(
            requestMtu(247)
                .with { _, mtu ->
                    log(Log.INFO, "${javaClass.simpleName} MTU set to $mtu")
                }
                .fail { _, status ->
                    log(Log.WARN, "${javaClass.simpleName} Requested MTU not supported: $status")
                }
        )
        // The super call only logs and returns the same queue, so the MTU request follows the
        // notification enable.
        return super.dealRequestQueue(requestQueue)
    }
}
