/*
 * Splits a raw frame into type, subtype and sequence from bytes 2–4, and a payload that leaves out
 * the first five bytes and the last byte.
 */
package doab

import doag.ByteConverter

@ExperimentalUnsignedTypes
class Frame(var data: ByteArray) {
    var type = ByteConverter.unsignedByte(data[2])
    var subtype = ByteConverter.unsignedByte(data[3])
    var sequence = ByteConverter.unsignedByte(data[4])
    var payload: ByteArray = data.copyOfRange(5, data.size - 1)
}
