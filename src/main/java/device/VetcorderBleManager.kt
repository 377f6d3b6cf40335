package device

import android.content.Context
import android.util.Log
import ble.BaseBleManager
import doag.DebugLog
import no.nordicsemi.android.ble.RequestQueue
import java.util.UUID

class VetcorderBleManager(context: Context) : BaseBleManager(context) {

    override fun initUUID() {
        // No UUIDs for this device are given anywhere: these are the generic FFF0 service, FFF2
        // write and FFF1 notify that Sp20BleManager and PC80BleManager use.
        setServiceUuid(UUID.fromString("0000FFF0-0000-1000-8000-00805f9b34fb"))
        setWriteUuid(UUID.fromString("0000FFF2-0000-1000-8000-00805f9b34fb"))
        setNotifyUuid(UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb"))
        DebugLog.debug("VetcorderBleManager initUUID")
    }

    override fun dealRequestQueue(requestQueue: RequestQueue): RequestQueue {
        // Its frames are longer than the 20 bytes of the default MTU.
        requestQueue.add(
            requestMtu(247)
                .with { _, mtu ->
                    log(Log.INFO, "VetcorderBleManager MTU set to $mtu")
                }
                .fail { _, status ->
                    log(Log.WARN, "VetcorderBleManager Requested MTU not supported: $status")
                }
        )
        DebugLog.debug("VetcorderBleManager dealReqQueue")
        return requestQueue
    }
}
