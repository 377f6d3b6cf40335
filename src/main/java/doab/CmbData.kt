/*
 * Parses a byte array into a set of device description fields at construction time and renders
 * them as text. The init block walks the array as a sequence of type-length-value items and stores
 * each recognised item in its matching private field. toString is the only reader of those fields.
 * Parsing happens once, in the constructor, so an instance holds only what the first fifteen items
 * carried. Every field not covered by those items keeps its default of 0 or an empty string.
 */
package doab

import com.welsanex.blepro.utils.HexString
import doag.ByteCodec
import doag.ByteConverter

/**
 * The array must hold at least fifteen complete items starting at index 0. No bounds are checked,
 * so a shorter array, or a length byte that points past the end, makes the constructor throw an
 * index exception.
 */
class CmbData(
    private val bytes: ByteArray,
) {
    private var batteryLevel: Int = 0
    private var fwVersion: String = ""
    private var sn: String = ""
    private var swVersion: String = ""
    private var deviceType: String = ""
    private var cmei: String = ""
    private var productToken: String = ""
    private var mac: String = ""
    private var system: String = ""
    private var cpuModel: String = ""
    private var romStorageSize: String = ""
    private var ramStorageSize: String = ""
    private var networkType: String = ""
    private var locationInfo: String = ""
    private var deviceVendor: String = ""
    private var deviceBrand: String = ""
    private var deviceModel: String = ""
    private var bluetoothMacAddress: String = ""
    private var powerSupplyMode: String = ""
    private var moduleType: String = ""
    private var moduleVendor: String = ""
    private var moduleBrand: String = ""
    private var moduleModel: String = ""

    init {
        // Items are laid out as: one type byte, one length byte, then the value bytes
        var i = 0
        // Exactly fifteen items are read whatever the array size, and any bytes after the
        // fifteenth item are ignored. Type codes run from 1 to 23, so at most fifteen of the
        // fields can be filled from one array.
        repeat(15) {
            // At the top of each pass, i points at the next type byte, because every branch,
            // including else, advances it by exactly itemLength after the two header bytes.
            val itemType = ByteConverter.unsignedByte(bytes[i])
            i += 1
            val itemLength = ByteConverter.unsignedByte(bytes[i])
            i += 1

            // Example: an array starting 01 01 5A 02 03 has type 1 and length 1. One value byte at
            // index 2 is decoded, and i moves from 0 to 3, where the next type byte (02) is read.
            // A type that appears twice overwrites the earlier value, and unknown codes fall to
            // else, which skips their value so later items stay aligned.
            when (itemType) {
                1 -> {
                    // Only type 1 is decoded as a number. Its whole value slice, whatever its
                    // length, is handed to ByteCodec.bytesToInt.
                    batteryLevel = ByteCodec.bytesToInt(bytes.copyOfRange(i, i + itemLength))
                    i += itemLength
                }

                2 -> {
                    // Text items are decoded with Kotlin's String(ByteArray), which uses UTF-8,
                    // and are then passed through HexString.trimStr. A zero length gives an empty
                    // slice.
                    fwVersion = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                3 -> {
                    sn = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                4 -> {
                    swVersion = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                5 -> {
                    deviceType = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                6 -> {
                    cmei = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                7 -> {
                    productToken = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                8 -> {
                    mac = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                9 -> {
                    system = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                10 -> {
                    cpuModel = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                11 -> {
                    romStorageSize = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                12 -> {
                    ramStorageSize = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                13 -> {
                    networkType = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                14 -> {
                    locationInfo = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                15 -> {
                    deviceVendor = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                16 -> {
                    deviceBrand = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                17 -> {
                    deviceModel = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                18 -> {
                    bluetoothMacAddress = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                19 -> {
                    powerSupplyMode = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                20 -> {
                    moduleType = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                21 -> {
                    moduleVendor = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                22 -> {
                    moduleBrand = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                23 -> {
                    moduleModel = HexString.trimStr(String(bytes.copyOfRange(i, i + itemLength)))
                    i += itemLength
                }

                else -> i += itemLength
            }
        }
    }


    /**
     * Lists every field on its own line under a CmbData header. trimIndent strips the template's
     * common leading indentation.
     */
    override fun toString(): String {
        return """
                CmbData : 
                batteryLevel : $batteryLevel
                fwVersion : $fwVersion
                sn : $sn
                swVersion : $swVersion
                deviceType : $deviceType
                cmei : $cmei
                productToken : $productToken
                mac : $mac
                system : $system
                cpuModel : $cpuModel
                romStorageSize : $romStorageSize
                ramStorageSize : $ramStorageSize
                networkType : $networkType
                locationInfo : $locationInfo
                deviceVendor : $deviceVendor
                deviceBrand : $deviceBrand
                deviceModel : $deviceModel
                bluetoothMacAddress : $bluetoothMacAddress
                powerSupplyMode : $powerSupplyMode
                moduleType : $moduleType
                moduleVendor : $moduleVendor
                moduleBrand : $moduleBrand
                moduleModel : $moduleModel
            """.trimIndent()
    }
}
