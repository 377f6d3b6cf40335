/*
 * Reuses KcaBleManager unchanged: FFF0 service UUIDs, no extra connection requests.
 */
package doa

import android.content.Context
import ble.KcaBleManager

class Ad5BleManager(context: Context) : KcaBleManager(context)
