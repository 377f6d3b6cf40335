/*
 * Keeps userId, type and content bytes in private properties and exposes no members.
 */
package doab

@ExperimentalUnsignedTypes
class UserData(private val userId: Int, private val type: Int, private val content: ByteArray) {
    
}
