/*
 * Records a file transfer's progress and prints it through toString.
 */
package model

class Bp2FilePart(
    private var name: String, private var fileSize: Int, private var curSize: Int) {

    /**
     * Fraction, not percent: 512 of 2048 gives 0.25, computed once.
     */
    var percent: Float = curSize.toFloat() / fileSize
        private set

    override fun toString(): String {
        return """
            Bp2FilePart : 
            name: $name
            total: $fileSize
            current: $curSize
            percent: $percent
        """.trimIndent()
    }
}
