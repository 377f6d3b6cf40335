/*
 * Maps a 5-byte notification settings frame to per-app flags and back. The secondary constructor
 * reads an on/off byte and a 32-bit mask from bytes 1-4, then tests fixed bits 0-12 and 28 into
 * booleans. toBytes ORs the set flags back into the mask and puts the on/off byte in front.
 * toString calls toBytes before reading notification, so the printed mask is the re-encoded one.
 */
package doad

import doag.ByteCodec
import doag.ByteConverter
import com.welsanex.blepro.utils.HexString

/**
 * With the no-argument constructor every flag and the mask start at zero, so toBytes yields a zero
 * byte followed by the encoding of a zero mask.
 */
class AppSwitch() {

    private var all = false
    private var notification = 0
    private var phone = false                        //  bit 0
    private var message = false                      // bit 1
    private var qq = false                           // bit 2
    private var wechat = false                       // bit 3
    private var email = false                        // bit 4
    private var facebook = false                     // bit 5
    private var twitter = false                      // bit 6
    private var whatsApp = false                      // bit 7
    private var instagram = false                    // bit 8
    private var skype = false                        // bit 9
    private var linkedIn = false                      // bit 10
    private var line = false                         // bit 11
    private var weibo = false                        // bit 12
    private var other = false                        // bit 28

    constructor(bytes:ByteArray) : this(){
        // Only a first byte of exactly 1 turns all on; any other value reads as false.
        all = ByteConverter.unsignedByte(bytes[0]) == 1
        notification = ByteCodec.bytesToInt(bytes.copyOfRange(1, 5))
        phone = notification and 0x01 == 1
        message = (notification and 0x02) shr 1 == 1
        qq = (notification and 0x04) shr 2 == 1
        wechat = (notification and 0x08) shr 3 == 1
        email = (notification and 0x10) shr 4 == 1
        facebook = (notification and 0x20) shr 5 == 1
        twitter = (notification and 0x40) shr 6 == 1
        whatsApp = (notification and 0x80) shr 7 == 1
        instagram = (notification and 0x100) shr 8 == 1
        skype = (notification and 0x200) shr 9 == 1
        linkedIn = (notification and 0x400) shr 10 == 1
        line = (notification and 0x800) shr 11 == 1
        weibo = (notification and 0x1000) shr 12 == 1
        // Bits 13-27 and 29-31 have no flag of their own but stay in notification.
        other = (notification and 0x10000000) shr 28 == 1
    }

    fun toBytes():ByteArray{
        // This local all shadows the field and turns the flag into 1 or 0 for the leading byte.
        val all = if (all) 1 else 0
        // Flags are ORed into the stored mask, so bits read from the frame, including unmapped
        // ones, carry into the output. For example, a mask of 0x2001 with phone set still encodes
        // as 0x2001.
        if (phone) notification = notification or 0x01
        if (message) notification = notification or 0x02
        if (qq) notification = notification or 0x04
        if (wechat) notification = notification or 0x08
        if (email) notification = notification or 0x10
        if (facebook) notification = notification or 0x20
        if (twitter) notification = notification or 0x40
        if (whatsApp) notification = notification or 0x80
        if (instagram) notification = notification or 0x100
        if (skype) notification = notification or 0x200
        if (linkedIn) notification = notification or 0x400
        if (line) notification = notification or 0x800
        if (weibo) notification = notification or 0x1000
        if (other) notification = notification or 0x10000000
        return byteArrayOf(all.toByte()) + ByteCodec.intToBytes(notification)
    }

    override fun toString(): String {
        return"""
            AppSwitch : 
            bytes : ${HexString.bytesToHex(toBytes())}
            all : $all
            notification : $notification
            phone : $phone
            message : $message
            qq : $qq
            wechat : $wechat
            email : $email
            facebook : $facebook
            twitter : $twitter
            whatsApp : $whatsApp
            instagram : $instagram
            skype : $skype
            linkedIn : $linkedIn
            line : $line
            weibo : $weibo
            other : $other
        """.trimIndent()
    }

}
