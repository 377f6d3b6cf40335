/*
 * Holds a list type, its size and the raw content, and exposes them only through toString.
 */
package doab

@ExperimentalUnsignedTypes
class ListPacket(private val type: Int, private val listSize: Int, private val content: ByteArray) {

    override fun toString(): String = """
        type : $type
        listSize : $listSize
        content : $content
    """.trimIndent()
}
