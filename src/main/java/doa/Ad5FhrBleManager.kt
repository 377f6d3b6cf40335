/*
 * Supplies the service, write and notify characteristic UUIDs for the manager that Ad5BleInterface
 * picks for model 50, and passes the setup request queue through without adding any requests.
 */
package doa

import android.content.Context
import ble.BaseBleManager
import doag.DebugLog
import no.nordicsemi.android.ble.RequestQueue
import java.util.UUID

class Ad5FhrBleManager(context: Context) : BaseBleManager(context) {

    override fun initUUID() {
        setServiceUuid(UUID.fromString(""))
        setWriteUuid(UUID.fromString(""))
        setNotifyUuid(UUID.fromString(""))
        DebugLog.debug("Ad5FhrBleManager initUUID")
    }

    override fun dealRequestQueue(requestQueue: RequestQueue): RequestQueue {
        DebugLog.debug("Ad5FhrBleManager dealReqQueue")
        return requestQueue
    }
}
