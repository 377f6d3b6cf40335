/*
 * Cuts a byte array into consecutive 27-byte UserInfo entries.
 */
package doab

class UserList(private val bytes: ByteArray) {
    /**
     * Leftover bytes short of a full entry are ignored; for example, 60 bytes gives 2 users.
     */
    val size: Int = bytes.size / 27
    val users: MutableList<UserInfo> = mutableListOf()

    init {
        for (i in 0 until size) {
            users.add(UserInfo(bytes.copyOfRange(27 * i, 27 * (i + 1))))
        }
    }


    override fun toString(): String {
        return """
                UserList : 
                size : $size
                list : $users
            """.trimIndent()
    }


}
