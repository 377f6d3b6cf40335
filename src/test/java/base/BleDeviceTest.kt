/*
 * Each test hands a device interface to a peripheral whose responder maps every written frame to
 * reply notifications, and settle lets the exchange run. The test then checks the bytes recorded
 * in writes and the events collected from LiveEventBus keys. Each test registers its observers
 * before the call that makes the device post.
 */
package base

import ble.KcaBleInterface
import ble.TmbBleDevice
import ble.TmbBleManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welsanex.blepro.event.InterfaceEvent
import com.welsanex.blepro.ext.Ad5Data
import com.welsanex.blepro.ext.checkmemonitor.RtData
import device.VetcorderBleInterface
import doa.Ad5BleInterface
import doa.AedBleInterface
import doa.Lpw30BleInterface
import doab.CommandErrorEvent
import doab.DeviceInfo
import doab.FrameBuilder2
import doag.Checksums
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandInPeripheral
import java.util.UUID

/**
 * Each device class connected through its own manager to the stand-in peripheral (the managers
 * all use the generic FFF0 service): a command goes out, the device's reply comes back as events.
 */
@RunWith(RobolectricTestRunner::class)
class BleDeviceTest {

    /**
     * Expands a 16-bit UUID into the Bluetooth base UUID, so FFF0 becomes
     * 0000FFF0-0000-1000-8000-00805f9b34fb.
     */
    private fun uuid(short: String) = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")

    /**
     * The default responder answers nothing, which suits devices that push data unasked, such as
     * AD5.
     */
    private fun connect(device: BaseBleDevice, responder: (ByteArray) -> List<ByteArray> = { emptyList() }) =
        StandInPeripheral(uuid("FFF0"), uuid("FFF2"), uuid("FFF1"), responder = responder).also {
            device.connect(RuntimeEnvironment.getApplication(), it.device, false)
            it.settle()
        }

    /**
     * observeForever needs no lifecycle owner, so the list keeps filling for the rest of the test.
     */
    private fun <T : Any> events(key: String) =
        mutableListOf<T>().also { list -> LiveEventBus.get<T>(key).observeForever { list += it } }

    // 0xA5 reply: command, its complement, status, sequence, length (little-endian), payload, CRC-8
    private fun a5Frame(cmd: Int, status: Int, payload: ByteArray = byteArrayOf()): ByteArray {
        // For cmd 0xE1, bytes 1 and 2 are E1 and 1E, and the sequence byte stays 0. The trailing 0
        // reserves the slot that crc8 leaves out of its sum.
        val frame = byteArrayOf(0xA5.toByte(), cmd.toByte(), cmd.inv().toByte(), status.toByte(), 0,
            payload.size.toByte(), (payload.size shr 8).toByte()) + payload + 0
        frame[frame.size - 1] = Checksums.crc8(frame)
        return frame
    }

    @Test
    fun kcaPostsTheSerialNumberOfAReplySplitOverTwoNotificationsAndTheIntervalSet() {
        val kca = KcaBleInterface(7)
        // The payload ends in a NUL, and the asserted serial is the text without it.
        val reply = FrameBuilder2.buildPacket(FrameBuilder2.deviceGroup, FrameBuilder2.getInfoCmd, "KCA0001\u0000".toByteArray())
        // the device echoes a setting with its group and command; the SN reply comes in two parts
        val peripheral = connect(kca) { written ->
            if (written[8].toInt() == FrameBuilder2.systemGroup) listOf(written)
            else listOf(reply.copyOfRange(0, 6), reply.copyOfRange(6, reply.size))
        }
        val info = events<InterfaceEvent>("com.welsanex.ble.kca.device.info")
        val interval = events<InterfaceEvent>("com.welsanex.ble.kca.set.interval")

        // Both commands go out before a single settle, so the responder has to tell their frames
        // apart.
        kca.getInfo()
        kca.setInterval2(8, 30)
        peripheral.settle()

        // 0x5A frame; its content: device group 3, get info 1, no data
        assertEquals(0x5A.toByte(), peripheral.writes[0][0])
        // Bytes 8 to 12 are group, a zero byte, command and a two-byte data length, the same
        // layout FrameSequence reads in FrameBuilder2Test.
        assertArrayEquals(byteArrayOf(3, 0, 1, 0, 0), peripheral.writes[0].copyOfRange(8, 13))
        assertEquals(listOf(InterfaceEvent(7, "KCA0001")), info)
        // The 8 passed to setInterval2 shows up as night in the event text.
        assertTrue(interval.single().data.toString().contains("night : 8"))
    }

    @Test
    fun tmbLogsInAndBindsAfterTheHandshake() {
        val tmb = TmbBleDevice(9)
        val code = byteArrayOf(1, 2, 3, 4, 5, 6)
        val results = events<InterfaceEvent>("")
        // The responder keys on the first written byte: 0x10 starts the handshake frame, and 1 is
        // the first byte of the returned code. The ack, which starts with 0, gets no reply.
        val peripheral = connect(tmb) { written ->
            when (written[0].toInt()) {
                // The 10 counts the bytes after it: 00 07, six code bytes, user and battery.
                0x10 -> listOf(byteArrayOf(0x20, 10, 0x00, 0x07) + code + byteArrayOf(3, 80)) // login: user 3, battery 80
                1 -> listOf(byteArrayOf(0x00, 0x01, 0x01)) // the returned code: bound
                else -> emptyList()
            }
        }

        // handshake with seed 0, ack of the login reply, the code back with 0x00 0x02
        assertEquals(
            listOf(listOf<Byte>(0x10, 4, 0x49, 1, 0, 1), listOf<Byte>(0, 1, 1), code.toList() + listOf<Byte>(0, 2)),
            peripheral.writes.map { it.toList() }
        )
        val login = (tmb.manager as TmbBleManager).loginState
        assertEquals(3, login.userId)
        assertEquals(80, login.battery)
        // the code XOR the address 00:11:22:33:44:55
        assertEquals("011321374153", login.sessionKey)
        assertEquals(listOf(InterfaceEvent(8, true)), results)
    }

    @Test
    fun aedPostsTheDeviceInfoReply() {
        val aed = AedBleInterface(11)
        // The serial is placed at payload offset 9, and the device info parser reads it from
        // there.
        val payload = ByteArray(60).also { "AED12345".toByteArray().copyInto(it, 9) }
        val peripheral = connect(aed) { listOf(a5Frame(0xE1, 1, payload)) }
        val info = events<InterfaceEvent>("com.welsanex.ble.aed.device.info")

        aed.getInfo()
        peripheral.settle()

        assertArrayEquals(byteArrayOf(0xA5.toByte(), 0xE1.toByte(), 0x1E), peripheral.writes[0].copyOfRange(0, 3))
        // Model and serial are joined into one list, so one assertion covers both.
        assertEquals(listOf(11, "AED12345"), info.map { it.model } + info.map { (it.data as DeviceInfo).serialNumber })
    }

    @Test
    fun lpw30PostsTheTimeSetResultAndTheWaveOfThePayload() {
        val lpw30 = Lpw30BleInterface(12)
        val peripheral = connect(lpw30) { listOf(a5Frame(0xEC, 1)) }
        val setTime = events<InterfaceEvent>("com.welsanex.ble.lpw30.set.time")
        val wave = events<InterfaceEvent>("com.welsanex.ble.lpw30.rt.wave")

        lpw30.syncTime()
        peripheral.settle()
        // a wave of 2 samples: the payload is read, not the frame around it
        peripheral.send(a5Frame(13, 1, byteArrayOf(0, 2, 0, 10, 0, 20, 0)))
        peripheral.settle()

        // 0x13 is the complement of 0xEC.
        assertArrayEquals(byteArrayOf(0xA5.toByte(), 0xEC.toByte(), 0x13), peripheral.writes[0].copyOfRange(0, 3))
        assertEquals(listOf(InterfaceEvent(12, true)), setTime)
        assertTrue(wave.single().data.toString().contains("samplingNum : 2"))
    }

    @Test
    fun ad5PostsTheHeartRates() {
        val ad5 = Ad5BleInterface(5)
        val peripheral = connect(ad5)
        val rates = events<InterfaceEvent>("")

        // After FF FC and a 1 come the serial and the bytes 120 and 125, which the assertion reads
        // back as hr1 and hr2.
        peripheral.send(byteArrayOf(0xFF.toByte(), 0xFC.toByte(), 1) + "AD5-0001".toByteArray() + byteArrayOf(120, 125, 0, 0, 0, 0))
        peripheral.settle()

        val data = rates.single().data as Ad5Data
        assertEquals(listOf("AD5-0001", 120, 125), listOf(data.sn, data.hr1, data.hr2))
    }

    @Test
    fun vetcorderAsksForInfoOnConnectAndPostsTheReadings() {
        val vetcorder = VetcorderBleInterface(20)
        val reading = ByteArray(43).also {
            it[0] = 0xA5.toByte(); it[1] = 0x5A; it[2] = 43
            it[4] = 0xE8.toByte(); it[5] = 0x03 // first ECG sample, 1000
            it[14] = 72 // hr
            it[37] = 98 // spo2
            it[42] = 80 // battery
        }
        val rtData = events<InterfaceEvent>("com.welsanex.ble.checkme.monitor.rtdata")
        // The observer is registered before connect because the info request and the reading both
        // happen during connect.
        val peripheral = connect(vetcorder) { listOf(reading) }
        peripheral.settle()

        // The single byte 1 is the only write, and it goes out on connect without any call from
        // the test.
        assertEquals(listOf(listOf<Byte>(1)), peripheral.writes.map { it.toList() })
        val data = rtData.single().data as RtData
        // E8 03 read low byte first is 1000.
        assertEquals(listOf(1000, 72, 98, 80), listOf(data.ecgShortData[0].toInt(), data.hr, data.spo2, data.battery))
    }

    @Test
    fun aFrameFailingItsChecksumPostsErrorCode2() {
        val errors = events<CommandErrorEvent>("com.welsanex.ble.cmd.response.error")
        val kcaFrame = FrameBuilder2.buildPacket(FrameBuilder2.deviceGroup, FrameBuilder2.getInfoCmd, byteArrayOf(1))
        // Once byte 5 changes, the frame no longer matches its CRC-16. The A5 frame below is
        // corrupted instead through its CRC byte.
        kcaFrame[5]++
        val a5Frame = a5Frame(0xE1, 1).also { it[it.size - 1]++ }

        connect(KcaBleInterface(7)).apply { send(kcaFrame); settle() }
        connect(AedBleInterface(11)).apply { send(a5Frame); settle() }
        connect(Lpw30BleInterface(12)).apply { send(a5Frame); settle() }

        // The KCA error carries the group where the A5 errors carry the command; the same bad A5
        // frame gives the same error on both AED and LPW30.
        assertEquals(
            listOf(CommandErrorEvent(7, FrameBuilder2.deviceGroup, 2), CommandErrorEvent(11, 0xE1, 2), CommandErrorEvent(12, 0xE1, 2)),
            errors
        )
    }
}
