/*
 * Drives an AED device over BLE: connect wires an AedBleManager, command methods send frames built
 * by CommandFrame with aesEncryptKey, and notified bytes come back through parseResponse. The
 * parser looks for a 0xA5 header whose next two bytes are a command and its complement, reads a
 * two-byte length at offsets 5–6, and takes 8 plus that length as the frame size. Frames whose
 * last byte matches Checksums.crc8 are wrapped in PacketHeader and dispatched by handleResponse,
 * which posts results or a CommandErrorEvent on LiveEventBus.
 */
package doa

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welsanex.blepro.event.InterfaceEvent
import doab.WaveDecoder.PacketHeader
import doab.CommandErrorEvent
import doab.CommandFrame
import doag.Checksums
import doac.BatteryInfo as BatteryStatus
import doab.DeviceInfo
import base.BaseBleDevice
import doag.DebugLog
import doag.bytesToInt as parseLength
import doag.unsignedByte
import kotlin.experimental.inv
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AedBleInterface(model: Int) : BaseBleDevice(model) {
    /**
     * Used only as the log tag in this class.
     */
    private val tag = AedBleInterface::class.java.simpleName

    /**
     * An initialized manager that still holds a bluetoothDevice is kept; otherwise a new
     * AedBleManager is built. The listeners are always rewired before the connect request is
     * queued.
     */
    override fun connect(context: Context, device: BluetoothDevice, isUpdater: Boolean) {
        if (isManagerInitialized()) {
            if (manager.bluetoothDevice == null) {
                manager = AedBleManager(context)
                DebugLog.debug(tag,"isManagerInitialized, manager.bluetoothDevice == null")
                DebugLog.debug(tag,"isManagerInitialized, manager.create done")
            } else {
                DebugLog.debug(tag,"isManagerInitialized, manager.bluetoothDevice != null")
            }
        } else {
            manager = AedBleManager(context)
            DebugLog.debug(tag,"!isManagerInitialized, manager.create done")
        }
        manager.setUpdater(isUpdater)
        manager.setConnectionObserver(this)
        manager.setDeviceListener(this)
        manager.connect(device)
            .useAutoConnect(false)
            .timeout(10000)
            .retry(3, 100)
            .done { onManagerConnected(this, it) }
            .enqueue()
    }

    @ExperimentalUnsignedTypes
    private fun handleResponse(response: PacketHeader) {
        DebugLog.debug(tag,"onResponseReceived cmd: ${response.kind}, bytes: ${response.rawBytes.toHexString()}")
        if (response.flag.toInt() != 1) {
            CommandErrorEvent().also {
                it.model = model
                it.cmd = response.kind
                it.errorCode = response.flag.unsignedByte()
                LiveEventBus.get<CommandErrorEvent>("com.welsanex.ble.cmd.response.error").post(it)
                DebugLog.debug(tag,"model:${model},ResponseError => $it")
            }
            return
        }
        // Each success kind posts an InterfaceEvent: true for the kind logged as SET_TIME, or a
        // BatteryStatus or DeviceInfo parsed from the payload for the other two.
        when (response.kind) {
            236 -> {
                DebugLog.debug(tag,"model:$model, SET_TIME => success")
                LiveEventBus.get<InterfaceEvent>("").post(
                    InterfaceEvent(model, true)
                )
            }
            228 -> {
                DebugLog.debug(tag,"model:$model, GET_BATTERY => success")
                val data = BatteryStatus(response.payload)
                LiveEventBus.get<InterfaceEvent>("").post(
                    InterfaceEvent(model, data)
                )
            }
            225 -> {
                DebugLog.debug(tag,"model:$model, GET_INFO => success")
                val data = DeviceInfo(response.payload)
                LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.aed.device.info").post(
                    InterfaceEvent(model, data)
                )
            }
        }
    }

    /**
     * Returns null if the input ends exactly on a valid frame, and otherwise returns the bytes not
     * consumed. Example: a 0xA5 header at index 0 with length 4 gives frameEnd 12, so bytes 0..11
     * form the frame and anything from 12 on is parsed again recursively.
     */
    override fun parseResponse(bytes: ByteArray?): ByteArray? {
        bytes?.let {
            if (it.size >= 8) {
                var i = 0
                // Bounds the scan so that i + 6, the second length byte, stays inside the array;
                // the 8-byte minimum equals the size of a frame with an empty payload.
                val headerEnd = it.size - 7
                while (i < headerEnd) {
                    // header 0xA5, then the command byte followed by its complement
                    if (it[i] == 0xa5.toByte() && it[i + 1] == it[i + 2].inv()) {
                        val len = it.copyOfRange(i + 5, i + 7).parseLength()
                        val frameEnd = i + 8 + len
                        if (frameEnd <= it.size) {
                            val frame = it.copyOfRange(i, frameEnd)
                            if (frame.size >= 7) {
                                // On a mismatch an error event with code 2 is posted for the
                                // command byte, and the scan continues from i + 1 instead of
                                // returning.
                                if (frame.last() == Checksums.crc8(frame)) {
                                    handleResponse(PacketHeader(frame))
                                    val left = if (frameEnd == it.size) null else it.copyOfRange(frameEnd, it.size)
                                    return parseResponse(left)
                                } else CommandErrorEvent().also {
                                    it.model = model
                                    it.cmd = frame[1].unsignedByte()
                                    it.errorCode = 2
                                    LiveEventBus.get<CommandErrorEvent>("com.welsanex.ble.cmd.response.error").post(it)
                                }
                            }
                        }
                    }
                    i++
                }
                return it
            }
            return it
        }
        return null
    }

    /**
     * Waits 3 s in a GlobalScope coroutine before sending the set-time frame, so the call returns
     * immediately; getInfo, by contrast, sends its frame at once.
     */
    override fun syncTime() {
        GlobalScope.launch {
            delay(3000)
            val aedBytes = CommandFrame.buildSetTimeFrame(aesEncryptKey)
            sendBytes(aedBytes)
        }
    }

    override fun getInfo() {
        val aedBytes = CommandFrame.buildGetInfoFrame(aesEncryptKey)
        sendBytes(aedBytes)
    }

    override fun getRtData() {
        DebugLog.info(tag,"getRtData not yet implemented")

    }

    override fun getFileList() {
        DebugLog.info(tag,"getFileList not yet implemented")
    }

    override fun dealReadFile(userId: String, fileName: String) {
        DebugLog.info(tag,"dealReadFile not yet implemented")
    }

    override fun dealContinueRF(userId: String, fileName: String) {
        DebugLog.info(tag,"dealContinueRF not yet implemented")
    }

    override fun reset() {
        DebugLog.info(tag,"reset not yet implemented")
    }

    override fun factoryReset() {
        DebugLog.info(tag,"factoryReset not yet implemented")
    }

    override fun factoryResetAll() {
        DebugLog.info(tag,"factoryResetAll not yet implemented")
    }

    companion object {
        /**
         * Only logs; no request is sent after connecting.
         */
        private fun onManagerConnected(aedInterface: AedBleInterface, device: BluetoothDevice) {
            DebugLog.debug(aedInterface.tag,"manager.connect done")
        }
    }
}
