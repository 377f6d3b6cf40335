package packet

/**
 * Pairs a file name with its raw content bytes, both kept private.
 */
class FileEntry(
        private val fileName: String,
        private val content: ByteArray
)
