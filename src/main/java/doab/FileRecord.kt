/*
 * Holds a file's type code, name and raw content bytes together.
 */
package doab

class FileRecord(
    val fileType: Int,
    val fileName: String,
    val content: ByteArray,
)
