/*
 * Converts an emergency-contact block between a byte array and objects. The outer class reads a
 * one-byte switch and a one-byte count, then cuts the rest into variable-length records that the
 * nested item class decodes field by field. Serialization concatenates each item's bytes behind a
 * header whose count is recomputed from the list, and each item recomputes its own length bytes.
 * Because toString calls toBytes before reading the fields, printing refreshes those stored counts
 * and lengths.
 */
package model

import com.welsanex.blepro.utils.HexString
import doag.unsignedByte as toUnsigned
import java.nio.charset.StandardCharsets

class SosContact() {
    private var switchOn: Boolean = false           // 紧急联系人开关状态,共1个字节, 0:紧急联系人不启用, 1:紧急联系人启用
    private var itemSize: Int = 0                   // 紧急联系人总数, 共1个字节
    private var items = ArrayList<SosContactItem>() // 紧急联系人数组, 共itemSize个

    /**
     * Expects the header at offset 0 and a buffer that holds every declared record; a short buffer
     * makes indexing or copyOfRange throw. Only a first byte of exactly 1 turns the switch on.
     */
    constructor(bytes: ByteArray) : this() {
        var index = 0
        switchOn = (bytes[index].toUnsigned() == 1)
        index += 1

        itemSize = bytes[index].toUnsigned()
        index += 1

        // 每个联系人长度 = 4个固定字节 + 名字长度 + 电话长度
        for (i in 0 until itemSize) {
            // The name length sits one byte into the record and the phone length right after the
            // name, at index + 2 + nameLen. For example, nameLen 3 and phoneLen 11 give 4 + 3 + 11
            // = 18 bytes.
            val itemLen = 4 + bytes[index + 1].toUnsigned() + bytes[index + 2 + bytes[index + 1].toUnsigned()].toUnsigned()
            items.add(SosContactItem(bytes.copyOfRange(index, index + itemLen)))
            index += itemLen
        }
    }

    fun toBytes(): ByteArray {
        var tmpBytes: ByteArray = byteArrayOf()
        // The count comes from the list, so the header matches the items written; toByte keeps
        // only the low 8 bits, so 256 items would be written as 0.
        itemSize = items.size
        for (i in 0 until itemSize)
            tmpBytes += items[i].toBytes()

        var tmp: ByteArray = byteArrayOf()
        tmp += (if (switchOn) 1 else 0).toByte() // 紧急联系人开关状态,共1个字节, 0:紧急联系人不启用, 1:紧急联系人启用
        tmp += itemSize.toByte()  // 紧急联系人个数, 共1个字节
        tmp += tmpBytes
        return tmp
    }

    override fun toString(): String {
        return """
            SosContact : 
            bytes : ${toBytes().toHexString()}
            switch : $switchOn
            itemSize : $itemSize
            items : $items
        """.trimIndent()
    }

    class SosContactItem() {
        private var isDefault: Boolean = false  // 是否为默认紧急联系人,共1个字节, 0:非默认联系人, 1:默认紧急联系人
        private var nameLength: Int = 0         // 紧急联系人名字长度,共1个字节
        private var name: String = ""           // 紧急联系人名字, 共nameLen个字节
        private var phoneLength: Int = 0        // 紧急联系人电话长度,共1个字节
        private var phone: String = ""          // 紧急联系人电话, 共phoneLen个字节
        private var relation: Int = 0           // 关系,共1个字节

        constructor(bytes: ByteArray) : this() {
            var index = 0
            isDefault = (bytes[index].toUnsigned() == 1)
            index += 1

            nameLength = bytes[index].toUnsigned()
            index += 1

            name = HexString.trimStr(bytes.copyOfRange(index, index + nameLength).toString(StandardCharsets.UTF_8))
            index += nameLength

            phoneLength = bytes[index].toUnsigned()
            index += 1

            phone = HexString.trimStr(bytes.copyOfRange(index, index + phoneLength).toString(StandardCharsets.US_ASCII))
            index += phoneLength

            relation = bytes[index].toUnsigned()
        }

        fun toBytes(): ByteArray {
            var tmp: ByteArray = byteArrayOf()
            tmp += (if (isDefault) 1 else 0).toByte()  // 是否为默认紧急联系人,共1个字节, 0:非默认联系人, 1:默认紧急联系人
            val nameBytes: ByteArray = name.toByteArray(StandardCharsets.UTF_8)
            // The length is the UTF-8 byte count, not the character count, so a name of two
            // three-byte characters writes 6.
            nameLength = nameBytes.size
            tmp += nameLength.toByte()  // 紧急联系人名字长度,共1个字节
            tmp += nameBytes  // 紧急联系人名字, 共nameLen个字节

            val phoneBytes: ByteArray = phone.toByteArray(StandardCharsets.US_ASCII)
            phoneLength = phoneBytes.size
            tmp += phoneLength.toByte()  // 紧急联系人电话长度,共1个字节
            tmp += phoneBytes   // 紧急联系人电话, 共phoneLen个字节
            tmp += relation.toByte()     // 关系,共1个字节
            return tmp
        }

        override fun toString(): String {
            return """
                Item : 
                bytes : ${toBytes().toHexString()}
                default : $isDefault
                nameLen : $nameLength
                name : $name
                phoneLen : $phoneLength
                phone : $phone
                relation : $relation
            """.trimIndent()
        }
    }
}
