package io.dalberia.blockes.utils.chatkit.commons.models

/**
 * A chat participant: the id that tells its messages apart, its name and its picture.
 */
interface IUser {
    /**
     * Compared with equals against the adapter's sender id to decide whether a message is the
     * user's own.
     */
    val id: String
    val name: String
    val avatar: String
}
