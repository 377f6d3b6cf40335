package examples

import android.os.Looper
import ble.KcaBleInterface
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welsanex.blepro.event.InterfaceEvent
import doab.FrameBuilder2
import doab.FrameBuilder2.FrameSequence
import doab.FrameBuilder2.ResponseFrame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StandInPeripheral
import java.util.UUID

/**
 * The README's example: an app connects a KCA blood-pressure monitor, asks for its SN, sets its
 * clock and fetches its history, and prints every event the SDK posts on the kca keys. The
 * monitor is the stand-in device of stubs/ble; the answers below are the monitor's side, built
 * as KCA frames from each request and sent in 20-byte notifications.
 */
@RunWith(RobolectricTestRunner::class)
class KcaExample {

    private val keys = listOf(
        "device.info", "set.time", "bp.result", "bp.result.end", "battery", "measure.state", "measure.mode",
        "set.night.period", "set.interval", "set.volume", "set.measure.time", "delete.file", "start.bp"
    )

    // Two stored readings: 2024-03-01 08:30 121/79 pulse 66, 2024-03-02 20:15 134/86 pulse 71.
    private val history = ArrayDeque(
        listOf(
            byteArrayOf(24, 3, 1, 8, 30, 0, 0, 121, 0, 79, 66, 1, 0),
            byteArrayOf(24, 3, 2, 20, 15, 0, 0, 134.toByte(), 0, 86, 71, 2, 0)
        )
    )

    private fun answer(request: ByteArray): List<ByteArray> {
        val content = FrameSequence(ResponseFrame(request).data)
        val reply = when (content.type to content.keyObjs[0].type) {
            FrameBuilder2.deviceGroup to FrameBuilder2.getInfoCmd ->
                FrameBuilder2.buildPacket(FrameBuilder2.deviceGroup, FrameBuilder2.getInfoCmd, "KCA2403000117".toByteArray())
            FrameBuilder2.systemGroup to FrameBuilder2.syncTimeCmd ->
                FrameBuilder2.buildPacket(FrameBuilder2.systemGroup, FrameBuilder2.syncTimeCmd, byteArrayOf(1))
            FrameBuilder2.deviceGroup to FrameBuilder2.getLogCmd -> history.removeFirstOrNull()
                ?.let { FrameBuilder2.buildPacket(FrameBuilder2.deviceGroup, FrameBuilder2.getLogCmd, it) }
                ?: FrameBuilder2.buildPacket(FrameBuilder2.deviceGroup, FrameBuilder2.historyEnd, byteArrayOf())
            else -> return emptyList()
        }
        return reply.toList().chunked(20).map { it.toByteArray() }
    }

    @Test
    fun run() {
        val peripheral = StandInPeripheral(
            UUID.fromString("0000FFF0-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("0000FFF2-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb"),
            responder = ::answer
        )
        for (key in keys) {
            LiveEventBus.get<InterfaceEvent>("com.welsanex.ble.kca.$key")
                .observeForever { println("kca.$key (model ${it.model}): ${it.data}") }
        }
        val kca = KcaBleInterface(MODEL)
        kca.connect(RuntimeEnvironment.getApplication(), peripheral.device, false)
        peripheral.settle()
        kca.getInfo()
        peripheral.settle()
        kca.syncTime()
        peripheral.settle()
        kca.getFileList()
        // Each history reply makes the SDK ask for the next one, until the history end.
        repeat(3) { peripheral.settle() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        const val MODEL = 1
    }
}
