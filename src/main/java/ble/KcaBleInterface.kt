/*
 * Turns raw bytes from a blood-pressure BLE device into typed results and sends command frames to
 * it. Incoming bytes go through parseResponse, which cuts complete frames out of the buffer and
 * passes each valid one to handlePacket. handlePacket picks a case by frame group and key type,
 * then posts the parsed value on a LiveEventBus channel tagged with this device's model. Outgoing
 * commands are built by FrameBuilder2 and written with sendBytes; replies come back later through
 * the same parse path.
 */
package ble

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welsanex.blepro.event.InterfaceEvent
import com.welsanex.blepro.utils.HexString
import base.BaseBleDevice
import doab.BpResult
import doab.BpState
import doab.CommandErrorEvent
import doab.FrameBuilder2
import doab.FrameBuilder2.FrameSequence
import doab.FrameBuilder2.ResponseFrame
import doab.MeasureInterval
import doab.MeasureTime
import doab.NightPeriod
import doag.ByteConverter
import doag.DebugLog
import kotlin.ExperimentalUnsignedTypes
import kotlin.text.Charsets

/**
 * One instance serves one device model, and every posted InterfaceEvent carries that model so
 * listeners can tell devices apart.
 */
class KcaBleInterface(model: Int) : BaseBleDevice(model) {
    private val tag = "KcaBleInterface"

    /**
     * Assumes the frame's key sequence holds at least one key object, because every group reads
     * keyObjs[0] without a size check. Key types not matched in a group are dropped silently.
     */
    @ExperimentalUnsignedTypes
    private fun handlePacket(pkg: ResponseFrame) {
        // The group comes from the frame payload's sequence type, and the key type of the first
        // key object selects the case within that group.
        val frameSequence = FrameSequence(pkg.data)
        when (frameSequence.type) {
            FrameBuilder2.systemGroup -> {
                val keyObj = frameSequence.keyObjs[0]
                when (keyObj.type) {
                    FrameBuilder2.syncTimeCmd -> {
                        DebugLog.debug("设置时间成功")
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.set.time").post(InterfaceEvent(model, true))
                    }
                    FrameBuilder2.setNightPeriodCmd -> {
                        // Each system-group setter case parses the echoed value from the reply and
                        // posts it, so listeners get the device's value rather than the value that
                        // was requested.
                        val nightPeriod = NightPeriod(keyObj.value)
                        DebugLog.debug("设置夜间区间成功")
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.set.night.period").post(InterfaceEvent(model, nightPeriod))
                    }
                    FrameBuilder2.setIntervalCmd -> {
                        val measureInterval = MeasureInterval(keyObj.value)
                        DebugLog.debug("设置测量间隔成功")
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.set.interval").post(InterfaceEvent(model, measureInterval))
                    }
                    FrameBuilder2.setVolumeCmd -> {
                        // Uses only the first byte of the value.
                        val volume = keyObj.value[0].toUInt().toInt()
                        DebugLog.debug("设置声音成功")
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.set.volume").post(InterfaceEvent(model, volume))
                    }
                    FrameBuilder2.setMeasureTimeCmd -> {
                        val measureTime = MeasureTime(keyObj.value)
                        DebugLog.debug("设置测量时间成功")
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.set.measure.time").post(InterfaceEvent(model, measureTime))
                    }
                }
            }
            FrameBuilder2.dataGroup -> {
                val keyObj = frameSequence.keyObjs[0]
                when (keyObj.type) {
                    FrameBuilder2.measureStart -> {
                        val sn = HexString.trimStr(keyObj.value.toString(Charsets.UTF_8))
                        DebugLog.debug("获取到SN: " + sn)
                        // Start and stop post a BpState with progress 0 and a single zero byte on
                        // the same measure.state channel as in-progress readings, so listeners
                        // must tell them apart by the first field.
                        val state = BpState(FrameBuilder2.measureStart, 0, byteArrayOf(0))
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.measure.state").post(InterfaceEvent(model, state))
                        DebugLog.debug(tag, "model:$model,KEY_MEASURE_START => success $state")
                    }
                    FrameBuilder2.measuring -> {
                        // The progress number is the first two value bytes read as a big-endian
                        // unsigned short, for example 0x00,0x78 gives 120, so the value must hold
                        // at least two bytes.
                        val state = BpState(
                            FrameBuilder2.measuring,
                            ByteConverter.bytesToUnsignedShortBE(keyObj.value[0], keyObj.value[1]),
                            keyObj.value
                        )
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.measure.state").post(InterfaceEvent(model, state))
                        DebugLog.debug(tag, "model:$model,KEY_MEASURING => success $state")
                    }
                    FrameBuilder2.dataSummaryCmd -> {
                        // The summary, the history records and the single result lookup all post
                        // to the same bp.result channel.
                        val bpResult = BpResult(keyObj.value)
                        DebugLog.debug(
                            tag, "model:$model,KEY_MEASURE_RESULT => success $bpResult"
                        )
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.bp.result").post(InterfaceEvent(model, bpResult))
                    }
                    FrameBuilder2.boot -> {
                        DebugLog.debug(tag, "model:$model,KEY_BOOT => success 设备开机")
                    }
                    FrameBuilder2.measureStop -> {
                        val state = BpState(FrameBuilder2.measureStop, 0, byteArrayOf(0))
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.measure.state").post(InterfaceEvent(model, state))
                        DebugLog.debug(tag, "model:$model,KEY_MEASURE_STOP => success $state")
                    }
                }
            }
            FrameBuilder2.deviceGroup -> {
                val keyObj = frameSequence.keyObjs[0]
                when (keyObj.type) {
                    FrameBuilder2.getInfoCmd -> {
                        val sn = HexString.trimStr(keyObj.value.toString(Charsets.UTF_8))
                        DebugLog.debug(
                            tag, "model:$model,KEY_SN_RES => success sn:$sn"
                        )
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.device.info").post(InterfaceEvent(model, sn))
                    }
                    FrameBuilder2.getBatteryCmd -> {
                        val battery = keyObj.value[0].toUInt().toInt()
                        DebugLog.debug(tag, "model:$model,KEY_BATTERY_RES => success $battery")
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.battery").post(InterfaceEvent(model, battery))
                    }
                    FrameBuilder2.getLogCmd -> {
                        DebugLog.debug(
                            tag,
                            "model:$model,KEY_HISTORY_RES => success keyObjs.size:${frameSequence.keyObjs.size}"
                        )
                        // Unlike the other cases, this one walks every key object in the sequence,
                        // turning each into one BpResult event.
                        for (i in frameSequence.keyObjs.indices) {
                            val record = BpResult(frameSequence.keyObjs[i].value)
                            DebugLog.debug(
                                tag, "model:$model,KEY_HISTORY_RES => success record:$record"
                            )
                            LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.bp.result").post(InterfaceEvent(model, record))
                        }
                        // After each history batch, another log request is sent. Reading continues
                        // this way until a historyEnd frame arrives, which posts the bp.result.end
                        // event.
                        getFileList()
                    }
                    FrameBuilder2.historyEnd -> {
                        DebugLog.debug(tag, "model:$model,KEY_HISTORY_END => success 同步数据完成")
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.bp.result.end").post(InterfaceEvent(model, true))
                    }
                    FrameBuilder2.deleteResultsCmd -> {
                        // The reported outcome is true only when the first byte is exactly 1; any
                        // other value posts false.
                        val result = keyObj.value[0].toUInt()
                        DebugLog.debug(tag, "model:$model,KEY_DELETE_RES => ${result == 1u}")
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.delete.file").post(InterfaceEvent(model, result == 1u))
                    }
                    FrameBuilder2.getResultCmd -> {
                        val record = BpResult(keyObj.value)
                        DebugLog.debug(
                            tag, "model:$model,KEY_RESULT_RES => success $record"
                        )
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.bp.result").post(InterfaceEvent(model, record))
                    }
                    FrameBuilder2.getModeCmd -> {
                        val mode = keyObj.value[0].toUInt().toInt()
                        DebugLog.debug(tag, "model:$model,KEY_MODE_RES => success mode:$mode")
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.measure.mode").post(InterfaceEvent(model, mode))
                    }
                }
            }
            FrameBuilder2.fileGroup -> {
                val keyObj = frameSequence.keyObjs[0]
                when (keyObj.type) {
                    FrameBuilder2.startStopBpCmd -> {
                        // As with delete, only a first byte of exactly 1 counts as true.
                        val data = keyObj.value[0].toUInt() == 1u
                        DebugLog.debug(tag, "model:$model,KEY_START_STOP_RES => success data:$data")
                        LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.start.bp").post(InterfaceEvent(model, data))
                    }
                }
            }
        }
    }

    private fun onConnectDone(device: BluetoothDevice) {
        DebugLog.debug(tag, "manager.connect done")
    }

    /**
     * Keeps an existing manager only if one was already created and still has a bluetoothDevice;
     * otherwise it builds a new KcaBleManager for this context.
     */
    override fun connect(context: Context, device: BluetoothDevice, isUpdater: Boolean) {
        if (isManagerInitialized()) {
            if (manager.bluetoothDevice == null) {
                manager = KcaBleManager(context)
                DebugLog.debug(tag, "isManagerInitialized, manager.bluetoothDevice == null")
                DebugLog.debug(tag, "isManagerInitialized, manager.create done")
            } else {
                DebugLog.debug(tag, "isManagerInitialized, manager.bluetoothDevice != null")
            }
        } else {
            manager = KcaBleManager(context)
            DebugLog.debug(tag, "!isManagerInitialized, manager.create done")
        }
        // Observer and listener are registered before the connect request is queued, so connection
        // and data callbacks reach this object from the first event on.
        manager.setUpdater(isUpdater)
        manager.setConnectionObserver(this)
        manager.setDeviceListener(this)
        // Requests a direct connection instead of auto-connect, with a 10000 ms timeout and up to
        // 3 retries 100 ms apart. The done callback only logs.
        manager
            .connect(device)
            .useAutoConnect(false)
            .timeout(10000)
            .retry(3, 100)
            .done { onConnectDone(it) }
            .enqueue()
    }

    /**
     * Returns the bytes that do not yet form a complete frame, or null when every byte was used.
     * Input that is null or shorter than the 8-byte minimum frame comes back unchanged.
     */
    override fun parseResponse(bytes: ByteArray?): ByteArray? {
        if (bytes == null || bytes.size < 8) return bytes

        // With i stopping at size - 8, a minimum 8-byte frame always fits from i, so reading bytes
        // i+2 and i+3 stays in bounds.
        val lastIndex = bytes.size - 7
        for (i in 0 until lastIndex) {
            // A 0x5A byte marks a possible frame start, and bytes before it are skipped during the
            // scan.
            if (bytes[i] == 0x5A.toByte()) {
                // payload length; a full frame adds 8 bytes of header and checksum
                val wantByteLength = ByteConverter.bytesToUnsignedShortBE(bytes[i + 2], bytes[i + 3])
                DebugLog.debug("$i want bytes length: $wantByteLength, ${bytes.size}")
                // For example, with i = 0 and a payload length of 4, endIndex is 12. From a
                // 15-byte buffer that leaves 3 bytes, which the recursive call returns unchanged
                // because they are fewer than 8.
                val endIndex = i + 8 + wantByteLength
                // If the declared length runs past the buffer, the frame is incomplete, and the
                // scan moves on to the next byte.
                if (endIndex <= bytes.size) {
                    val onePacket = bytes.copyOfRange(i, endIndex)
                    val res = ResponseFrame(onePacket)
                    // A frame marked invalid is reported as a command error with code 2 for its
                    // sequence type. It is not passed to handlePacket, and scanning continues past
                    // its start byte.
                    if (res.invalid) {
                        val commandErrorEvent = CommandErrorEvent()
                        val fs = FrameSequence(res.data)
                        commandErrorEvent.model = model
                        commandErrorEvent.cmd = fs.type
                        commandErrorEvent.errorCode = 2
                        LiveEventBus.get<CommandErrorEvent>("com.welsanex.ble.cmd.response.error").post(commandErrorEvent)
                    } else {
                        // The frame is handled before the rest is parsed, so events are posted in
                        // the order the frames arrived.
                        handlePacket(res)
                        val remainingBytes = if (endIndex == bytes.size) {
                            null
                        } else {
                            bytes.copyOfRange(endIndex, bytes.size)
                        }
                        return parseResponse(remainingBytes)  // 递归返回的结果
                    }
                }
            }
        }
        // Reached when no complete valid frame was found, so the whole input is handed back for
        // the caller to keep.
        return bytes  // 函数的默认返回值
    }


    /**
     * Like the other request methods, this only writes the built frame and returns. Any reply is
     * handled later through parseResponse and handlePacket.
     */
    override fun getInfo() {
        val buildGetInfo = FrameBuilder2.buildGetInfo()
        sendBytes(buildGetInfo)
        DebugLog.debug(tag,"getInfo...")
    }

    override fun syncTime() {
        val buildSyncTime = FrameBuilder2.buildSyncTime()
        sendBytes(buildSyncTime)
        DebugLog.debug(tag, "syncTime...")
    }

    override fun getRtData() {
        DebugLog.debug(tag, "getRtData...")
    }

    /**
     * Also called from handlePacket after each history batch, which is what drives the repeated
     * history reads.
     */
    override fun getFileList() {
        val buildGetFileList = FrameBuilder2.buildGetLog()
        sendBytes(buildGetFileList)
        DebugLog.debug(tag, "getFileList...")
    }

    fun requestMode() {
        val buildGetMode = FrameBuilder2.buildGetMode()
        sendBytes(buildGetMode)
        DebugLog.debug(tag, "getMode...")
    }

    fun requestResult() {
        val buildGetResult = FrameBuilder2.buildGetResult()
        sendBytes(buildGetResult)
        DebugLog.debug(tag, "getResult...")
    }

    /**
     * The volume echoed by the device is posted on the set.volume channel once the reply is
     * parsed.
     */
    fun setVolume(volume: Int) {
        val buildSetVolume = FrameBuilder2.buildSetVolume(volume)
        sendBytes(buildSetVolume)
        DebugLog.debug(tag, "setVolume...")
    }

    /**
     * Passes hour, minute and second straight to the frame builder, with no range check in this
     * method.
     */
    fun setMeasureTime2(stH: Int, stM: Int, stS: Int) {
        val buildSetMeasureTime = FrameBuilder2.buildSetMeasureTime(stH, stM, stS)
        sendBytes(buildSetMeasureTime)
        DebugLog.debug(tag, "setMeasureTime...")
    }

    /**
     * The arguments are passed to buildSetInterval in night, day order.
     */
    fun setInterval2(night: Int, day: Int) {
        val buildSetMeasureInterval = FrameBuilder2.buildSetInterval(night, day)
        sendBytes(buildSetMeasureInterval)
        DebugLog.debug(tag, "setInterval...")
    }

    /**
     * Takes the start hour and minute, then the end hour and minute, and forwards them to the
     * frame builder in that order.
     */
    fun setNightPeriod2(stH: Int, stM: Int, enH: Int, enM: Int) {
        val buildSetNightPeriod = FrameBuilder2.buildSetNightPeriod(stH, stM, enH, enM)
        sendBytes(buildSetNightPeriod)
        DebugLog.debug(tag, "setNightPeriod...")
    }

    /**
     * The device's reply is handled as startStopBpCmd in the file group.
     */
    fun startOrStopBp() {
        val buildStartOrStopBp = FrameBuilder2.buildStartOrStopBp()
        sendBytes(buildStartOrStopBp)
        DebugLog.debug(tag, "startOrStopBp...")
    }

    override fun dealReadFile(userId: String, fileName: String) {
        DebugLog.debug(tag, "dealReadFile...")
    }

    override fun reset() {
        DebugLog.debug(tag, "reset...")
    }

    /**
     * Sends the delete-results frame. Its outcome, when reported, is posted as a boolean on the
     * delete.file channel.
     */
    override fun factoryReset() {
        val buildDeleteResults = FrameBuilder2.buildDeleteResults()
        sendBytes(buildDeleteResults)
        DebugLog.debug(tag, "factoryReset...")
    }

    override fun factoryResetAll() {
        DebugLog.debug(tag, "factoryResetAll...")
    }

    override fun dealContinueRF(userId: String, fileName: String) {
        DebugLog.debug(tag, "dealContinueRF...")
    }

}
