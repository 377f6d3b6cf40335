package doaf

import java.io.File

/**
 * Received file chunks, appended in arrival order to <dir>/<model>/<userId>/<name>.<ext>.
 */
object FileStorage {

    /** Where files go; an app sets its own files folder. */
    @JvmStatic
    var dir = File(System.getProperty("java.io.tmpdir"), "blepro")

    @JvmStatic
    fun upload(model: Int, userId: String, name: String, ext: String, bytes: ByteArray) {
        val file = File(dir, "$model/$userId/$name.$ext")
        file.parentFile?.mkdirs()
        file.appendBytes(bytes)
    }
}
