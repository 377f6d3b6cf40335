/*
 * Drives one kind of BLE device through a TmbBleManager: it opens the connection, sends framed
 * command bytes and splits incoming byte streams into frames that become bus events. Each command
 * method sends its bytes and then stores its code in commandCode. Reply handlers tag their
 * InterfaceEvent with that stored code, so a reply is always read against the most recently sent
 * command. Login runs in order: onDeviceReady sends the handshake, which sets the login flags;
 * only then is a cmd 7 reply acted on, and commandCode becomes 8 for the binding reply.
 */
package ble

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.Log

import com.jeremyliao.liveeventbus.LiveEventBus
import com.welsanex.blepro.event.InterfaceEvent
import com.welsanex.blepro.utils.DateUtil
import com.welsanex.blepro.utils.HexString

import base.BaseBleDevice

import doab.BleResponse
import doab.CommandErrorEvent
import doab.LoginResponse
import doab.StoredRecord
import doab.Unbinding

import doac.DeviceConfig

import doag.DebugLog
import doag.ByteCodec
import doag.ByteConverter

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Every cast of manager to TmbBleManager relies on manager holding that type, which connect
 * assigns.
 */
class TmbBleDevice(model: Int) : BaseBleDevice(model) {

    private val tag = "TmbBleInterface"
    
    // 存储当前接收中的记录数据
    private var recordBuffer: ByteArray = byteArrayOf()
    // 记录开始时间
    private var startTime: Long = 0L
    // The code of the command whose reply is awaited: the handshake 0x4901, the time 0x1102, the
    // binding 8, ...; the reply's events carry it
    private var commandCode = 0
    // Set once the handshake is sent, until the device's login reply is handled
    private var isHandshakeDone = false
    /**
     * Cleared after one login reply is handled, while isHandshakeDone is never cleared in this
     * class, so isLoginPending alone keeps later cmd 7 frames from being handled until
     * sendHandshake runs again.
     */
    private var isLoginPending = false
    
    override fun connect(context: Context, device: BluetoothDevice, isUpdater: Boolean) {
        // An existing manager is kept only when it already has a bluetoothDevice; otherwise a
        // fresh TmbBleManager replaces it.
        if (isManagerInitialized()) {
            if (manager.bluetoothDevice == null) {
                manager = TmbBleManager(context)
                DebugLog.debug(tag, "isManagerInitialized, manager.bluetoothDevice == null")
                DebugLog.debug(tag, "isManagerInitialized, manager.create done")
            } else {
                DebugLog.debug(tag, "isManagerInitialized, manager.bluetoothDevice != null")
            }
        } else {
            manager = TmbBleManager(context)
            DebugLog.debug(tag, "!isManagerInitialized, manager.create done")
        }
        // Observers are registered before the connect request, so connection and device callbacks
        // for this attempt reach this object.
        manager.setUpdater(isUpdater)
        manager.setConnectionObserver(this)
        manager.setDeviceListener(this)
        // No auto-connect, a 10 s timeout and up to 3 retries 100 ms apart; the request only runs
        // once enqueued.
        manager.connect(device)
            .useAutoConnect(false)
            .timeout(10000)
            .retry(3, 100)
            .done { onConnectDone(it) }
            .enqueue()
    }

    // 解析响应数据，逐帧拆分并递归处理剩余数据
    override fun parseResponse(bytes: ByteArray?): ByteArray? {
        // Null input gives null, and fewer than 2 bytes are returned untouched as an unparsed
        // remainder.
        bytes?.let { response ->
            if (response.size < 2) {
                return response
            }
            DebugLog.debug(tag, "hasResponse : ${HexString.bytesToHex(response)}")

            var i = 0
            val flag = 16.toByte()
            val backFlag = 32.toByte()
            val dataFlag = 33.toByte()
            // The scan stops one byte early so that response[i + 1] is always in range.
            while (i < response.size - 1) {
                // A frame starts at 0x10, 0x20 or 0x21, or at the pair 0x00 0x01; any other byte
                // is skipped.
                if (!(response[i] == flag || response[i] == backFlag || response[i] == dataFlag || response[i] == 0.toByte() && response[i + 1] == 1.toByte())) {
                    i++
                    continue
                }
                
                // The second byte counts the bytes after the two-byte header, so 10 04 49 01 xx 01
                // gives len 4 and end = i + 6.
                val len = ByteConverter.unsignedByte(response[i + 1])
                DebugLog.debug(tag, "len : $len")
                val end = i + 2 + len
                // If the frame would run past the buffer, the scan moves on one byte; if no
                // complete frame is found, the whole input is returned as the remainder.
                if (end <= response.size) {
                    val res = response.copyOfRange(i, end)
                    handleResponse(BleResponse(res))
                    // Bytes before the frame start are dropped; the call returns null when the
                    // input is used up exactly, otherwise whatever the recursive pass leaves over.
                    return parseResponse(if (end == response.size) null else response.copyOfRange(end, response.size))
                }
                
                i++
            }
            return response
        } ?: return null
    }
    
    // 处理响应
    @ExperimentalUnsignedTypes
    private fun handleResponse(res: BleResponse) {
        DebugLog.debug(tag, "onResponseReceived : $res")
        when (res.cmd) {
            // Cmd 4 and cmd 2 are handled the same way: ack first, then report success only when
            // the content read as unsigned big-endian equals 1.
            4 -> {
                sendResultAck(true)
                if (ByteCodec.bytesToUnsignedBE(res.content) != 1) {
                    LiveEventBus.get<InterfaceEvent>("").post(InterfaceEvent(commandCode, false))
                } else {
                    LiveEventBus.get<InterfaceEvent>("").post(InterfaceEvent(commandCode, true))
                }
            }
            2 -> {
                // 发送确认
                sendResultAck(true)
                if (ByteCodec.bytesToUnsignedBE(res.content) != 1) {
                    LiveEventBus.get<InterfaceEvent>("").post(InterfaceEvent(commandCode, false))
                } else {
                    LiveEventBus.get<InterfaceEvent>("").post(InterfaceEvent(commandCode, true))
                }
            }
            7 -> { // 登录响应
                // 确保已完成握手步骤
                if (isHandshakeDone && isLoginPending) {
                    // 发送确认信号
                    sendResultAck(true)
                    // The user id, hex key and battery are stored on the manager's loginState for
                    // later commands.
                    val loginResponse = LoginResponse(res.content)
                    (manager as TmbBleManager).loginState.userId = loginResponse.userId
                    (manager as TmbBleManager).loginState.encodedKey = HexString.bytesToHex(loginResponse.key)
                    
                    // 计算会话密钥: sessionKey = loginResponse.key XOR device.bluetoothAddress
                    val address = device.address.replace(":", "")
                    // The colon-free address becomes bytes that are XORed with the key byte by
                    // byte; the key can be no longer than those bytes, or macHex[i] is out of
                    // range.
                    val macHex = HexString.hexToBytes(address)
                    val sessionKey = ByteArray(loginResponse.key.size) { i -> 
                        (loginResponse.key[i].toInt() xor macHex[i].toInt()).toByte()
                    }
                    (manager as TmbBleManager).loginState.sessionKey = HexString.bytesToHex(sessionKey)
                    
                    (manager as TmbBleManager).loginState.battery = loginResponse.battery
                    
                    // 回传密钥，并追加 0x00、0x02
                    val bindingConfirmCmd = byteArrayOf(
                        0x00.toByte(),
                        0x02.toByte()
                    )
                    
                    // The raw key plus 00 02 is sent as is, without a 0x10 header.
                    val finalCmd = loginResponse.key + bindingConfirmCmd
                    // 发送组合命令
                    sendBytes(finalCmd)
                    
                    // 设置预期响应类型
                    commandCode = 8
                    isLoginPending = false
                }
            }
            6 ->{
                sendResultAck(true)
                val unbinding = Unbinding(res.content)
                LiveEventBus.get<InterfaceEvent>("").post(InterfaceEvent(commandCode, unbinding))
            }
            // The content is a two-byte big-endian result code followed by a status byte, where 1
            // means success; for example 11 02 01 gives code 0x1102 and a true event.
            0x1100 -> { // 设备操作结果响应
                if (res.content.size > 2) {
                    val code = ByteCodec.bytesToUnsignedBE(res.content.copyOfRange(0, 2))
                    val result = ByteConverter.unsignedByte(res.content[2]) == 1
                    if (code == 0x1102) {
                        if (result) {
                            LiveEventBus.get<InterfaceEvent>("").post(InterfaceEvent(commandCode, true))
                        } else {
                            LiveEventBus.get<InterfaceEvent>("").post(InterfaceEvent(commandCode, false))
                        }
                        // Only codes 0x1102 and 0x1106 post an event; any other code, or content
                        // of two bytes or fewer, gets a failure ack and no event.
                        sendResultAck(true)
                    } else if (code == 0x1106) {
                        if (result) {
                            LiveEventBus.get<InterfaceEvent>("").post(InterfaceEvent(commandCode, true))
                        } else {
                            LiveEventBus.get<InterfaceEvent>("").post(InterfaceEvent(commandCode, false))
                        }
                        sendResultAck(true)
                    } else {
                        // 其他结果码，发送失败确认
                        sendResultAck(false)
                    }
                } else {
                    // 数据不完整，发送失败确认
                    sendResultAck(false)
                }
            }
            // A header frame starts a fresh buffer and drops any earlier record data.
            0x4902 -> { // 记录头响应
                recordBuffer = res.content
            }
            else -> {
                // Head 0x21 is the data flag that parseResponse accepts; each data frame is
                // appended, and StoredRecord is built from the whole buffer so far.
                if (res.head == 0x21) {
                    // 记录数据：发送确认
                    sendResultAck(true)
                    
                    // 合并数据
                    recordBuffer += res.content
                    val record = StoredRecord(recordBuffer)
                    DebugLog.debug(tag, "onResponseReceived : $record")
                    
                    // 剩余条数为 0 到 50 的整十数时打印耗时
                    if (record.surplusDataCount == 0 || record.surplusDataCount == 10 || 
                        record.surplusDataCount == 20 || record.surplusDataCount == 30 || 
                        record.surplusDataCount == 40|| record.surplusDataCount == 50) {
                        // Elapsed milliseconds since startTime, which sendHandshake sets.
                        Log.e("", "${System.currentTimeMillis()-startTime}")
                    }
                    
                    LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.tmb.record.data").post(InterfaceEvent(commandCode, record))
                } else if (ByteCodec.bytesToUnsignedBE(res.content) != 1) {
                    // 只有在结果码不是1(成功)时才视为错误
                    val reportRes = CommandErrorEvent()
                    reportRes.model = model
                    reportRes.cmd = commandCode
                    reportRes.errorCode = ByteCodec.bytesToUnsignedBE(res.content)
                    LiveEventBus.get<CommandErrorEvent>("com.welsanex.ble.cmd.response.error").post(reportRes)
                    DebugLog.debug(tag, "onResponseReceived ResponseError : $reportRes")

                    // A binding reply (commandCode 8) is also reported as false on the unnamed
                    // channel; a content of 1 reports it as true.
                    if (commandCode == 8) {
                        LiveEventBus.get<InterfaceEvent>("").post(InterfaceEvent(commandCode, false))
                    }
                } else if (commandCode == 8) {
                    LiveEventBus.get<InterfaceEvent>("").post(InterfaceEvent(commandCode, true))
                }
            }
        }
    }

    /**
     * The ack is 00 01 followed by 01 for success or 02 for failure, which is the same three-byte
     * form that parseResponse treats as a frame with len 1.
     */
    private fun sendResultAck(isSuccess: Boolean) {
        if (isSuccess) {
            (manager as TmbBleManager).sendBytes(byteArrayOf(0x00, 0x01, 0x01))
        } else {
            (manager as TmbBleManager).sendBytes(byteArrayOf(0x00, 0x01, 0x02))
        }
    }

    private fun onConnectDone(device: BluetoothDevice) {
        DebugLog.debug(tag, "manager.connect done")
    }

    fun sendHandshake() {
        startTime = System.currentTimeMillis()

        val data = ByteArray(6)
        data[0] = 16
        data[1] = 4
        data[2] = 73
        data[3] = 1
        // toByte keeps only the low 8 bits of the seed.
        data[4] = (manager as TmbBleManager).loginState.seed.toByte()
        data[5] = 1
        sendBytes(data)
        // Bytes 2 and 3 (73, 1) are 0x49 0x01, the same value stored here; the flags set next
        // allow the cmd 7 login reply to be handled.
        commandCode = 0x4901
        isHandshakeDone = true
        isLoginPending = true
    }

    override fun syncTime() {

        // 创建时间戳（秒级，从 2010-01-01 起算）
        val timeZoneOffset = DateUtil.getTimeZoneOffset() / 1000
        // Seconds since the epoch in the comment above, shifted by the zone offset, which is also
        // divided by 1000.
        val timestamp =  System.currentTimeMillis()/1000 - 1262304000 + timeZoneOffset
        val timeBytes =ByteConverter.longToBytes(timestamp)

        // 组装命令帧
        val data = byteArrayOf(
            0x10, 0x07, 0x11, 0x02,  // 命令头
            0x01
        )
        // 组合完整命令
        sendBytes(data + timeBytes)

        // Success comes back as a 0x1100 reply carrying code 0x1102.
        commandCode = 0x1102
    }

    /**
     * Passes whatever code was stored last to the manager.
     */
    fun sendPendingCommand() {
        (manager as TmbBleManager).sendCommand(commandCode)
    }

    /**
     * 发送设备ID命令
     * @param deviceId 设备ID
     */
    fun sendDeviceId(deviceId: Long) {
        val prefix = byteArrayOf(0x10, 0x09, 0x00, 0x01)
        // Header 10 09, then 00 01, a six-byte id and a trailing 02: nine bytes after the header,
        // matching the length byte.
        sendBytes(prefix + ByteCodec.encodeLong(deviceId, 6) + 0x02.toByte())
        commandCode = 1
    }

    /**
     * 发送用户设置命令
     * @param userId 用户ID
     */
    fun sendUserSetting(userId: Int) {
        val data = ByteArray(6)
        data[0] = 16
        data[1] = 4
        data[2] = 0
        data[3] = 3
        // The user id is cut to one byte.
        data[4] = userId.toByte()
        data[5] = 1
        sendBytes(data)
        commandCode = 3
    }

    /**
     * 发送用户查询命令
     * @param userId 用户ID
     */
    fun sendUserQuery(userId: Int) {
        val data = ByteArray(5)
        data[0] = 16
        data[1] = 3
        data[2] = 0
        data[3] = 5
        data[4] = userId.toByte()
        sendBytes(data)
        commandCode = 5
    }

    /**
     * 发送设备配置命令
     * @param config 配置数据
     */
    fun sendConfig(config: DeviceConfig) {
        // The config bytes are sent unchanged; the result arrives as a 0x1100 reply with code
        // 0x1106.
        sendBytes(config.bytes)
        commandCode = 0x1106
    }
    
    /**
     * 延迟1秒后通知管理器当前命令
     */
    fun scheduleDelayedSend(){
        // GlobalScope is not tied to this object's lifetime, and commandCode is read only after
        // the delay, so a command sent in that second changes which code is notified.
        GlobalScope.launch {
            // 延迟1秒后执行
            delay(1000)
            (manager as TmbBleManager).notifyCommand(commandCode)
        }
    }

    /**
     * This and the next three callbacks have empty bodies, so calling them changes no state.
     */
    fun onSendDone() {

    }

    fun onFileStart(userId: String, fileName: String) {

    }

    fun onFileDone(userId: String, fileName: String) {

    }

    fun onReceiveEnd() {

    }

    /**
     * Cancels by the current commandCode, so it targets the most recently sent command.
     */
    fun onCommandTimeout() {
        (manager as TmbBleManager).cancelCommand(commandCode)
    }

    /**
     * Readiness starts the login sequence at once.
     */
    override fun onDeviceReady(device: BluetoothDevice) {
        sendHandshake()
    }
}
