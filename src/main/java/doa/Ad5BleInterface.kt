/*
 * Connects to an AD5 device through a BLE manager chosen by model, then turns the notified byte
 * stream into heart-rate events. After the connect request succeeds, the companion callback calls
 * setRtDataEnabled(true), which schedules a write two seconds later. Incoming bytes go through
 * parseResponse, which cuts out fixed 17-byte frames that start with 0xFF 0xFC and hands each one
 * to onResponseReceived. That method copies sn, hr1 and hr2 into the shared ad5Data object and
 * posts it on LiveEventBus as an InterfaceEvent.
 */
package doa

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welsanex.blepro.event.InterfaceEvent
import com.welsanex.blepro.ext.Ad5Data
import doac.Ad5Data2
import doag.DebugLog
import base.BaseBleDevice
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Ad5BleInterface(model: Int) : BaseBleDevice(model) {
    /**
     * Used both as the log tag and as the LiveEventBus key that onResponseReceived posts to, so
     * changing it also changes the channel that listeners must subscribe to.
     */
    private val tag = ""
    /**
     * One instance is reused for every frame, so each post carries the same object and a listener
     * that keeps an earlier event sees its fields overwritten by the next frame.
     */
    private var ad5Data: Ad5Data = Ad5Data()

    /**
     * An existing manager is kept only while it still holds a bluetoothDevice; otherwise, or if
     * none was initialized, a new one is built for the model. In every case the listeners are
     * rewired before connecting.
     */
    override fun connect(context: Context, device: BluetoothDevice, isUpdater: Boolean) {
        if (isManagerInitialized()) {
            if (manager.bluetoothDevice == null) {
                // model 50 uses the FHR manager
                manager = if (model == 50) {
                    Ad5FhrBleManager(context)
                } else {
                    Ad5BleManager(context)
                }
                DebugLog.debug(tag, "isManagerInitialized, manager.bluetoothDevice == null")
                DebugLog.debug(tag, "isManagerInitialized, manager.create done")
            } else {
                DebugLog.debug(tag, "isManagerInitialized, manager.bluetoothDevice != null")
            }
        } else {
            manager = if (model == 50) {
                Ad5FhrBleManager(context)
            } else {
                Ad5BleManager(context)
            }
            DebugLog.debug(tag, "!isManagerInitialized, manager.create done")
        }
        manager.setUpdater(isUpdater)
        manager.setConnectionObserver(this)
        manager.setDeviceListener(this)
        // Direct connection with a 10 s timeout and up to 3 retries 100 ms apart; on success the
        // companion callback starts real-time data.
        manager.connect(device)
            .useAutoConnect(false)
            .timeout(10000L)
            .retry(3, 100)
            .done { onManagerConnected(this, it) }
            .enqueue()
    }

    @ExperimentalUnsignedTypes
    private fun onResponseReceived(response: ByteArray) {
        DebugLog.debug(tag, "onResponseReceived received : ${response.toHexString()}")

        if (response.size < 13) {
            DebugLog.info(tag, "response.size:${response.size} error")
            return
        }
        val rtdata = Ad5Data2(response)
        DebugLog.debug(tag, "received data : $rtdata")

        ad5Data.sn = rtdata.sn
        ad5Data.hr1 = rtdata.hr1
        ad5Data.hr2 = rtdata.hr2

        LiveEventBus.get<InterfaceEvent>(tag)
            .post(InterfaceEvent(model, ad5Data))
    }

    /**
     * Returns null when the buffer ends exactly on a frame, and otherwise returns the bytes left
     * over: the whole input if no complete frame is found, or whatever follows the last frame
     * taken. Bytes before a matched header are dropped. Example: 20 bytes with 0xFF 0xFC at index
     * 2 give the frame 2..18, and the 1-byte tail [19] comes back unchanged from the recursive
     * call because it is under 5 bytes.
     */
    override fun parseResponse(bytes: ByteArray?): ByteArray? {
        bytes?.let {
            if (it.size >= 5) {
                var i = 0
                val frameLength = 4 + 13
                // Stopping 4 short of the end keeps it[i + 1] in bounds; a header with too few
                // bytes after it is skipped and the scan moves on.
                val max = it.size - 4
                while (i < max) {
                    // frame starts with 0xFF 0xFC and has a fixed length
                    if (it[i] == 0xff.toByte() && it[i + 1] == 0xfc.toByte()) {
                        val frameEnd = i + frameLength

                        if (frameEnd <= it.size) {
                            onResponseReceived(it.copyOfRange(i, frameEnd))

                            val left: ByteArray? = if (frameEnd == it.size) {
                                null
                            } else {
                                it.copyOfRange(frameEnd, it.size)
                            }
                            return parseResponse(left)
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

    override fun syncTime() {
        DebugLog.info(tag, "syncTime not yet implemented")
    }

    override fun getInfo() {
        DebugLog.info(tag, "getInfo not yet implemented")
    }

    override fun getRtData() {
        DebugLog.info(tag, "getRtData not yet implemented")
    }

    override fun getFileList() {
        DebugLog.info(tag, "getFileList not yet implemented")
    }

    override fun dealReadFile(userId: String, fileName: String) {
        DebugLog.info(tag, "dealReadFile not yet implemented")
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

    /**
     * Each branch waits 2 s in a GlobalScope coroutine before writing, so the call returns at once
     * and the write is not tied to this object's lifetime.
     */
    fun setRtDataEnabled(enable: Boolean) {
        DebugLog.debug(tag, "enableRtData enable:$enable")

        if (enable) {
            GlobalScope.launch {
                delay(2000)
                sendBytes(byteArrayOf()
                )
            }
        } else {
            GlobalScope.launch {
                delay(2000)
                sendBytes(byteArrayOf()
                )
            }
        }
    }

    companion object {
        /**
         * Receives the interface explicitly because it lives in the companion object; the
         * connected device argument is not used.
         */
        private fun onManagerConnected(ad5Interface: Ad5BleInterface, device: BluetoothDevice) {
            DebugLog.debug(ad5Interface.tag, "manager.connect done")
            ad5Interface.setRtDataEnabled(true)
        }

    }


}
