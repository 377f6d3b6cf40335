package ble

import android.content.Context
import doag.DebugLog
import no.nordicsemi.android.ble.RequestQueue
import java.util.UUID

/**
 * The generic FFF0 service; the other managers without UUIDs of their own (Tmb, Ad5, Aed, Lpw30,
 * Vetcorder) build on it.
 */
open class KcaBleManager(context: Context) : BaseBleManager(context) {

    override fun initUUID() {
        // No UUIDs for these devices are given anywhere: these are the generic FFF0 service, FFF2
        // write and FFF1 notify that Sp20BleManager and PC80BleManager use.
        setServiceUuid(UUID.fromString("0000FFF0-0000-1000-8000-00805f9b34fb"))
        setWriteUuid(UUID.fromString("0000FFF2-0000-1000-8000-00805f9b34fb"))
        setNotifyUuid(UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb"))
        DebugLog.debug("${javaClass.simpleName} initUUID")
    }

    override fun dealRequestQueue(requestQueue: RequestQueue): RequestQueue {
        DebugLog.debug("${javaClass.simpleName} dealReqQueue")
        return requestQueue
    }
}
