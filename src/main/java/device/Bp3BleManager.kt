/*
 * Sets up a BLE manager for one device type. initUUID registers a fixed service UUID and write and
 * read characteristic UUIDs through BaseBleManager setters. dealRequestQueue adds connection-setup
 * requests to the queue it receives and returns that same queue. Both branches ask for a 247-byte
 * MTU and balanced connection priority. A 2M PHY request is placed between them only when
 * BleConfig.useLe2mPhy() is true.
 */
package device

import android.content.Context
import android.util.Log
import ble.BaseBleManager
import ble.BleConfig
import doag.DebugLog
import no.nordicsemi.android.ble.ConnectionPriorityRequest
import no.nordicsemi.android.ble.PhyRequest
import no.nordicsemi.android.ble.RequestQueue
import java.util.UUID

class Bp3BleManager(context: Context) : BaseBleManager(context) {

    //设置UUID
    override fun initUUID() {

        val service = UUID.fromString("14839AC4-7D7E-415C-9A42-167340CF2339")
        setServiceUuid(service)

        val writeUuid = UUID.fromString("8B00ACE7-EB0B-49B0-BBE9-9AEE0A26E1A3")
        setWriteUuid(writeUuid)

        val readUuid = UUID.fromString("0734594A-A8E7-4B1A-A6B1-CD5243059A57")
        setReadUuid(readUuid)

        DebugLog.debug("Bp3BleManager initUUID ")
    }


    override fun dealRequestQueue(requestQueue: RequestQueue): RequestQueue {
        // The 2M mask is given as both the TX and RX preference, with no coding option preferred.
        // A rejected MTU or PHY request is only logged by its fail callback.
        if (BleConfig.useLe2mPhy()) {
            requestQueue
                .add(requestMtu(247).with { _, mtu ->
                    log(Log.INFO, "Bp3BleManager MTU set to $mtu")
                }.fail { _, status ->
                    log(Log.WARN, "Bp3BleManager Requested MTU not supported: $status")
                })
                .add(
                    setPreferredPhy(
                        PhyRequest.PHY_LE_2M_MASK, PhyRequest.PHY_LE_2M_MASK,
                        PhyRequest.PHY_OPTION_NO_PREFERRED
                    ).fail { _, status ->
                        log(Log.WARN, "Bp3BleManager Requested PHY not supported: $status")
                    }
                )
                .add(requestConnectionPriority(ConnectionPriorityRequest.CONNECTION_PRIORITY_BALANCED))
        } else {
            // This branch queues no PHY request; only the MTU and priority requests are added.
            requestQueue
                .add(requestMtu(247)
                    .with { _, mtu ->
                        log(Log.INFO, "Bp3BleManager MTU set to $mtu")
                    }
                    .fail { _, status ->
                        log(Log.WARN, "Bp3BleManager Requested MTU not supported: $status")
                    }
                )
                .add(
                    requestConnectionPriority(ConnectionPriorityRequest.CONNECTION_PRIORITY_BALANCED)
                )
        }
        DebugLog.debug("Bp3BleManager dealReqQueue ")
        // The caller's queue is extended in place and returned as the same object.
        return requestQueue
    }

}
