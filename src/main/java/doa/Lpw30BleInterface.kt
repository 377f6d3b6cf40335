/*
 * Adapts the base BLE device to one device model: it opens the link through Lpw30BleManager, sends
 * command frames built with aesEncryptKey, and turns incoming bytes back into bus events. Incoming
 * bytes go through parseResponse, which cuts framed, CRC8-checked packets out of the buffer and
 * hands each one to handleResponse. handleResponse decrypts the payload when encrypted is set and
 * posts the result on a LiveEventBus channel chosen by command number. Bytes that parseResponse
 * does not consume are returned from it.
 */
package doa

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welsanex.blepro.event.InterfaceEvent
import doab.BleResponse2
import doab.CommandErrorEvent
import doab.CommandFrame
import doab.SimpleCommands
import doab.WaveData4
import info.WifiInfo
import doag.AesCrypto
import doag.ByteCodec
import doag.ByteConverter
import doag.Checksums
import doag.DebugLog
import base.BaseBleDevice
import kotlin.experimental.inv
import com.welsanex.blepro.utils.HexString

class Lpw30BleInterface(model: Int) : BaseBleDevice(model) {
    private val tag: String = "LpW30BleInterface"
    private var lastFileName: String = ""

    /**
     * Routes one checked frame by its command number. Commands other than 0, 1, 13 and 236 are
     * dropped without any event. For 0 and 13 the payload is decrypted with aesEncryptKey when
     * encrypted is set, and used as is otherwise.
     */
    private fun handleResponse(bleResponse: BleResponse2) {
        DebugLog.debug(tag, "onResponseReceived : ${bleResponse.cmd}")

        when (bleResponse.cmd) {
          0 -> {
            val data = if (encrypted) {
              val decrypt = AesCrypto.decryptAes(bleResponse.content, aesEncryptKey)
              // An empty decrypt result ends handling with no event, so listeners on the get.wifi
              // channel receive nothing rather than a failure.
              if (decrypt.isEmpty()) {
                DebugLog.debug(tag, "model:${model},GET_WIFI => decrypt.isEmpty() decrypt: ${HexString.bytesToHex(decrypt)}")
                return
              }
              DebugLog.debug(tag, "model:${model},GET_WIFI => success, decrypt: ${HexString.bytesToHex(decrypt)}")
              WifiInfo(decrypt)
            } else {
              if (bleResponse.content.isEmpty()) {
                DebugLog.debug(tag, "model:${model},GET_WIFI => response.isEmpty()")
                return
              }
              WifiInfo(bleResponse.content)
            }
            DebugLog.debug(tag, "model:${model},GET_WIFI => success, data : $data")
            LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.lpw30.get.wifi")
                .post(InterfaceEvent(model, data))
          }
          1 -> {
            DebugLog.debug(tag, "model:${model},SET_WIFI => success")
            LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.lpw30.set.wifi")
                .post(InterfaceEvent(model, true))
          }
          13 -> {
            val data = if (encrypted) {
              val decrypt = AesCrypto.decryptAes(bleResponse.content, aesEncryptKey)
              // A wave payload needs at least two bytes before WaveData4 is built. Shorter
              // payloads, decrypted or raw, end handling with no event.
              if (decrypt.size < 2) {
                DebugLog.debug(tag, "model:${model},RT_WAVE => decrypt.size < 2, decrypt: ${HexString.bytesToHex(decrypt)}")
                return
              }
              DebugLog.debug(tag, "model:${model},RT_WAVE => success, decrypt: ${HexString.bytesToHex(decrypt)}")
              WaveData4(decrypt)
            } else {
              if (bleResponse.content.size < 2) {
                DebugLog.debug(tag, "model:${model},RT_WAVE => response.len < 2")
                return
              }
              WaveData4(bleResponse.content)
            }
            DebugLog.debug(tag, "model:${model},RT_WAVE => success, data : $data")
            LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.lpw30.rt.wave")
                .post(InterfaceEvent(model, data))
          }
          236 -> {
            // Set-time success is read from the packet type, not from the payload: pkgType 0x01
            // posts true, and any other value posts false.
            if(bleResponse.pkgType != 0x01){
              LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.lpw30.set.time").post(InterfaceEvent(model, false))
            }else{
              LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.lpw30.set.time").post(InterfaceEvent(model, true))
            }
          }
        }
    }

    /**
     * Keeps the current manager while it still holds a device. Otherwise a fresh Lpw30BleManager
     * is created, so a manager with no device is replaced.
     */
    override fun connect(context: Context, device: BluetoothDevice, isUpdater: Boolean) {
        if (isManagerInitialized()) {
            if (manager.bluetoothDevice == null) {
                manager = Lpw30BleManager(context)
                DebugLog.debug(tag, "isManagerInitialized, manager.bluetoothDevice == null")
                DebugLog.debug(tag, "isManagerInitialized, manager.create done")
            } else {
                DebugLog.debug(tag, "isManagerInitialized, manager.bluetoothDevice != null")
            }
        } else {
            manager = Lpw30BleManager(context)
            DebugLog.debug(tag, "!isManagerInitialized, manager.create done")
        }
        // Updater mode and both listeners are set before connect is enqueued, so callbacks from
        // the new connection reach this object.
        manager.setUpdater(isUpdater)
        manager.setConnectionObserver(this)
        manager.setDeviceListener(this)
        // Auto-connect is off. The attempt times out after 10 000 ms and is retried up to 3 times,
        // with 100 ms between tries.
        manager.connect(device)
            .useAutoConnect(false)
            .timeout(10 * 1000)
            .retry(3, 100)
            .done { DebugLog.debug(tag, "manager.connect done") }
            .enqueue()
    }

    /**
     * Scans for frames starting with 0xA5 followed by a command byte and its inverse.
     * The payload length sits at offsets 5..6 and the last byte is the checksum.
     * Returns the bytes that are still waiting for the rest of a frame.
     */
    override fun parseResponse(response: ByteArray?): ByteArray? {
        // Null input and buffers shorter than 8 bytes (the fixed part of every frame) are returned
        // unchanged.
        if (response != null && response.size >= 8) {
            var index = 0
            // index stops at size - 8, the last start where 8 bytes still fit. For example, a
            // 10-byte buffer tries starts 0, 1 and 2.
            var maxLoop = response.size - 7
            while (index < maxLoop) {
                if (response[index] != 0xA5.toByte() || response[index + 1] != response[index + 2].inv()) {
                    index++
                } else {
                    // Frame length is 8 fixed bytes plus the payload length read from offsets 5
                    // and 6. A length of 4 gives a 12-byte frame.
                    val frameLength = 8 + ByteCodec.bytesToInt(response.copyOfRange(index + 5, index + 7))
                    // A frame cut off by the end of the buffer is returned from its header onward,
                    // and bytes scanned before it are dropped. For example, a length of 30 in a
                    // 20-byte buffer gives 38 > 20.
                    if (index + frameLength > response.size) {
                        return response.copyOfRange(index, response.size)
                    }
                    val raw = response.copyOfRange(index, index + frameLength)
                    if (raw.size >= 7) {
                        val checksum = Checksums.crc8(raw)
                        // The frame's last byte must equal Checksums.crc8 computed over the whole
                        // raw frame.
                        if (raw.last() == checksum) {
                            handleResponse(BleResponse2(raw))
                            // After a good frame, the rest of the buffer is parsed recursively.
                            // With a 20-byte buffer and a 12-byte frame at 0, the next call sees
                            // bytes 12 to 19. A frame ending exactly at the buffer's end passes
                            // null, so nothing is left over.
                            return parseResponse(if (index + frameLength == response.size) null else response.copyOfRange(index + frameLength, response.size))
                        } else {
                            // A checksum mismatch posts error code 2 with the unsigned command
                            // byte. Scanning then resumes one byte past this header, rather than
                            // skipping the whole frame.
                            val errorEvent = CommandErrorEvent().apply {
                                this.model = this@Lpw30BleInterface.model
                                this.cmd = ByteConverter.unsignedByte(raw[1])
                                this.errorCode = 2
                            }
                            LiveEventBus.get<CommandErrorEvent>("com.welsanex.ble.cmd.response.error").post(errorEvent)
                        }
                    }
                    index++
                }
            }
            // If the scan finds no complete frame, the whole buffer is returned unchanged,
            // including any bytes before a header.
            return response
        }
        return response
    }

    override fun getInfo() {
        DebugLog.debug(tag,"getInfo...")
        // This and each command method below build their frame with the current aesEncryptKey and
        // write it through sendBytes. None of them waits for a reply here.
        val command = CommandFrame.buildGetInfoFrame(aesEncryptKey)
        sendBytes(command)
    }
    override fun syncTime() {
      DebugLog.debug(tag,"syncTime...")
      val command = CommandFrame.buildSetTimeFrame(aesEncryptKey)
      sendBytes(command)
    }
    override fun getRtData() {
      DebugLog.debug(tag,"getRtData...")
      val command = SimpleCommands.buildRtWaveFrame(aesEncryptKey)
      sendBytes(command)
    }
    override fun getFileList() {
      val command = CommandFrame.buildGetFileListFrame(aesEncryptKey)
      sendBytes(command)
      DebugLog.debug(tag,"getFileList...")
    }
    override fun dealReadFile(userId: String, fileName: String) {
        // The requested name is kept in lastFileName before the read command goes out. The name is
        // sent as UTF-8 bytes, with 0x00 as the second frame argument.
        lastFileName = fileName
        val command = CommandFrame.buildReadFileFrame(fileName.toByteArray(), 0x00, aesEncryptKey)
        sendBytes(command)
        DebugLog.debug(tag,"dealReadFile...userId:$userId, fileName:$fileName")
    }

    override fun reset() {
        val command = CommandFrame.buildResetFrame(aesEncryptKey)
        sendBytes(command)
        DebugLog.debug(tag,"reset...")
    }

    override fun factoryReset() {
      val command = CommandFrame.buildFactoryResetFrame(aesEncryptKey)
      sendBytes(command)
      DebugLog.debug(tag,"factoryReset...")
    }

    override fun factoryResetAll() {
      val command = CommandFrame.buildFactoryResetAllFrame(aesEncryptKey)
      sendBytes(command)
      DebugLog.debug(tag,"factoryResetAll...")
    }

    override fun dealContinueRF(userId: String, fileName: String) {
        DebugLog.info(tag,"dealContinueRF not yet implemented")
    }
}
