/*
 * Holds one chat dialog's id, name, photo, members, last message, mute flag and unread count, and
 * exposes them through the IDialog accessors. It also writes itself to an Android Parcel and
 * rebuilds itself from one. writeToParcel and CREATOR.createFromParcel must handle the same fields
 * in the same order, with a presence int (1 or 0) before each nullable nested value.
 */
package io.dalberia.blockes.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import io.dalberia.blockes.utils.chatkit.commons.models.IDialog

@Keep
data class Dialog(
    private var id: String? = null,
    private var dialogName: String? = null,
    private var dialogPhoto: String? = null,
    private var users: ArrayList<User>? = null,
    private var lastMessage: Message? = null,
    var isGroupMute: Boolean? = false,
    private var unreadCount: Int? = 0
) : IDialog<Message>, Parcelable {

    /**
     * Builds a dialog from non-null values, with isGroupMute fixed to false.
     */
    constructor(
        id: String,
        name: String,
        photo: String,
        users: ArrayList<User>,
        lastMessage: Message,
        unreadCount: Int
    ) : this(id, name, photo, users, lastMessage, false, unreadCount)

    override fun getId(): String? {
        return id
    }

    override fun getDialogName(): String? {
        return dialogName
    }

    override fun getDialogPhoto(): String? {
        return dialogPhoto
    }

    override fun getUsers(): ArrayList<User>? {
        return users
    }

    override fun getLastMessage(): Message? {
        return lastMessage
    }

    override fun setLastMessage(lastMessage: Message?) {
        this.lastMessage = lastMessage
    }

    /**
     * Throws NullPointerException rather than returning a default when unreadCount is null, which
     * createFromParcel produces when that field's presence int is 0.
     */
    override fun getUnreadCount(): Int {
        if (unreadCount == null) {
            throw NullPointerException()
        }
        return unreadCount!!
    }

    fun setUnreadCount(count: Int) {
        this.unreadCount = count
    }

    /**
     * The id, dialogName and dialogPhoto strings come first, then users, lastMessage, isGroupMute
     * and unreadCount, each preceded by a presence int; for example, two users are written as 1,
     * 2, 1, <user>, 1, <user>.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.dialogName)
        parcel.writeString(this.dialogPhoto)
        if (this.users != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.users!!.size)
            // Each element gets its own presence int before its User data, so the reader can
            // restore a null entry at the same index.
            for (i in 0 until users!!.size) {
                if (users!![i] == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    users!![i].writeToParcel(parcel, 0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        if (lastMessage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lastMessage!!.writeToParcel(parcel, 0)
        }
        // The Boolean is written as two ints: the presence flag, then 1 for true or 0 for false.
        if (this.isGroupMute == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.isGroupMute!!) 1 else 0)
        }
        if (unreadCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(unreadCount!!)
        }
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Dialog> {
        override fun createFromParcel(parcel: Parcel): Dialog {

            val id: String? = parcel.readString()
            val dialogName: String? = parcel.readString()
            val dialogPhoto: String? = parcel.readString()
            val usersExists: Boolean = parcel.readInt() != 0
            val users: ArrayList<User>? = if (usersExists) {
                val list: ArrayList<User?> = arrayListOf()
                // The range end is evaluated once, so this readInt consumes only the size written
                // before the elements; the loop body then reads each element's presence int.
                for (i in 0 until parcel.readInt()) {
                    list.add(
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            User.CREATOR.createFromParcel(parcel)
                        }
                    )
                }
                list as ArrayList<User>
            } else {
                null
            }
            val lastMessageExists: Boolean = parcel.readInt() != 0
            val lastMessage: Message? = if (lastMessageExists) {
                Message.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val isGroupMuteExists: Boolean = parcel.readInt() != 0
            val isGroupMute: Boolean? = if (isGroupMuteExists) {
                parcel.readInt() != 0
            } else {
                null
            }

            val unreadCountExists: Boolean = parcel.readInt() != 0

            val unreadCount: Int? = if (unreadCountExists) {
                parcel.readInt()
            } else {
                null
            }

            // Null isGroupMute and unreadCount are passed through as null rather than replaced by
            // the constructor defaults.
            return Dialog(id, dialogName, dialogPhoto, users, lastMessage, isGroupMute, unreadCount)
        }

        override fun newArray(size: Int): Array<Dialog?> {
            return arrayOfNulls(size)
        }
    }
}
