/*
 * Connects to a BLE device through a VetcorderBleManager and turns its notified bytes into
 * real-time ECG and SpO2 readings. connect hooks this object into the manager as connection
 * observer and device listener, then queues a connection; once it succeeds, onConnectDone calls
 * getInfo, which sends a one-byte request. Incoming bytes go through parseResponse, which pulls
 * out framed packets one at a time and hands each to handleResponse. That method copies the
 * decoded fields into the single shared rtData and posts it on a LiveEventBus channel, so every
 * posted event refers to the same rtData instance.
 */
package device

import android.bluetooth.BluetoothDevice
import android.content.Context
import base.BaseBleDevice
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welsanex.blepro.event.InterfaceEvent
import com.welsanex.blepro.ext.checkmemonitor.RtData
import doac.VetcorderInfo
import doag.ByteCodec
import doag.DebugLog
import com.welsanex.blepro.utils.HexString

class VetcorderBleInterface(model: Int) : BaseBleDevice(model) {

    private val tag = "VetcorderBleInterface"
    private var rtData: RtData = RtData()

    override fun connect(context: Context, device: BluetoothDevice, isUpdater: Boolean) {
        // The initialization check comes first so manager is only read after it has been assigned.
        if (isManagerInitialized()) {
            // An existing manager is kept while it still holds a device; it is rebuilt only when
            // it has none.
            if (manager.bluetoothDevice == null) {
                manager = VetcorderBleManager(context)
                DebugLog.debug(tag, "isManagerInitialized, manager.bluetoothDevice == null")
                DebugLog.debug(tag, "isManagerInitialized, manager.create done")
            } else {
                DebugLog.debug(tag, "isManagerInitialized, manager.bluetoothDevice != null")
            }
        } else {
            manager = VetcorderBleManager(context)
            DebugLog.debug(tag, "!isManagerInitialized, manager.create done")
        }

        // These are set before connect so that connection and data callbacks reach this object
        // from the start.
        manager.setUpdater(isUpdater)
        manager.setConnectionObserver(this)
        manager.setDeviceListener(this)
        // This makes a direct connection attempt with a 10000 ms timeout and up to three retries
        // 100 ms apart; done runs only on success and receives the connected device.
        manager.connect(device).useAutoConnect(false)
            .timeout(10000L)
            .retry(3, 100).done { onConnectDone(this, it) }
            .enqueue()
    }

    @ExperimentalUnsignedTypes
    override fun parseResponse(bytes: ByteArray?): ByteArray? {
        // Buffers shorter than 4 bytes are returned unchanged without being scanned.
        if (bytes != null && bytes.size >= 4) {
            DebugLog.debug(
                tag,
                "model:" + model + ",hasResponse => " + HexString.bytesToHex(
                    bytes
                )
            )

            var found = false
            // The bytes after the packet found, or null when it ended the buffer exactly.
            var left: ByteArray? = null
            var i = 0
            // Stopping at size - 3 keeps i + 2 and the end index i + 3 inside the array; for a
            // 10-byte buffer, i runs from 0 to 6.
            while (i < bytes.size - 3) {
                // a packet starts with the header 0xA5 0x5A, its length is in the following byte
                if (bytes[i].toUByte() == 0xA5.toUByte() && bytes[i + 1].toUByte() == 0x5A.toUByte()) {

                    // The single length byte counts the whole packet, header included. For
                    // example, with a header at i = 2, total = 20 and 30 bytes, the packet is
                    // bytes 2 to 21 and left holds the 8 bytes from 22 on.
                    val total = ByteCodec.bytesToInt(bytes.copyOfRange((i + 2), (i + 3)))
                    DebugLog.debug(tag, "want bytes length: $total")
                    // A length under 3, or a packet running past the buffer, is skipped and the
                    // scan moves on one byte.
                    if (total >= 3 && i + total <= bytes.size) {
                        val res: VetcorderInfo = VetcorderInfo(bytes.copyOfRange(i, (i + total)))
                        found = true
                        handleResponse(res)
                        left = if ((i + total) == bytes.size) {
                            null
                        } else {
                            bytes.copyOfRange((i + total), bytes.size)
                        }
                        break
                    }
                }
                i++
            }
            if (found) {
                // The rest is parsed the same way; bytes before a found header are dropped, and
                // null comes back when nothing remains.
                return parseResponse(left)
            }
        }
        // No complete packet: the bytes are kept as they came.
        return bytes
    }

    override fun getInfo() {
        sendBytes(ByteArray(1) { 1 })
        DebugLog.debug(tag, "getInfo")
    }

    override fun getFileList() {
        DebugLog.info(tag, "getFileList not yet implemented")
    }

    override fun syncTime() {
        DebugLog.info(tag, "syncTime not yet implemented")
    }

    override fun dealReadFile(userId: String, fileName: String) {
        DebugLog.info(tag, "dealReadFile not yet implemented")
    }

    @ExperimentalUnsignedTypes
    private fun handleResponse(response: VetcorderInfo) {
        DebugLog.debug(tag, "received: $response")
        rtData.ecgData = response.ecgWave
        rtData.ecgShortData = response.ecgwIs
        rtData.ecgFloatData = response.ecgwFs
        rtData.hr = response.hr
        rtData.qrs = response.qrs
        rtData.st = response.st
        rtData.pvcs = response.pvcs
        // Only the value 1 sets the flag; any other value clears it.
        rtData.rWaveMark = response.mark == 1
        rtData.ecgNote = response.ecgNote

        rtData.spo2Data = response.spo2Wave
        rtData.spo2IntData = response.spo2wIs
        rtData.pr = response.pr
        rtData.spo2 = response.spo2
        // PI arrives in tenths, so 25 becomes 2.5.
        rtData.pi = response.pi / 10f
        rtData.pulseMark = response.pulseSound == 1
        rtData.spo2Note = response.spo2Note

        rtData.battery = response.battery

        // Each event carries model so that listeners can tell which device sent it.
        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.checkme.monitor.rtdata").post(
            InterfaceEvent(model, rtData)
        )
    }

    override fun dealContinueRF(userId: String, fileName: String) {
        DebugLog.info(tag, "dealContinueRF not yet implemented")
    }

    override fun reset() {
        DebugLog.info(tag, "reset not yet implemented")
    }

    override fun factoryReset() {
        DebugLog.info(tag, "factoryReset not yet implemented")
    }

    override fun factoryResetAll() {
        DebugLog.info(tag, "factoryResetAll not yet implemented")
    }

    override fun getRtData() {
        DebugLog.info(tag, "getRtData not yet implemented")
    }

    companion object {

        /**
         * Runs after a successful connection, so the info request is only sent to a connected
         * device.
         */
        private fun onConnectDone(bleInterface: VetcorderBleInterface, device: BluetoothDevice) {
            DebugLog.debug(bleInterface.tag, "manager.connect done")
            bleInterface.getInfo()
        }
    }
}
