/*
 * Adds nothing to AedBleManager, so it too requests a 247-byte MTU.
 */
package doa

import android.content.Context

class Lpw30BleManager(context: Context) : AedBleManager(context)
