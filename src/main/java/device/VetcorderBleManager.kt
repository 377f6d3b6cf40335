/*
 * Reuses AedBleManager unchanged, so it also uses the FFF0 UUIDs and the 247-byte MTU request.
 */
package device

import android.content.Context
import doa.AedBleManager

class VetcorderBleManager(context: Context) : AedBleManager(context)
