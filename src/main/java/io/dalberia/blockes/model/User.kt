/*
 * Models a chat user for the chat UI's IUser contract and lets it cross Android component
 * boundaries as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle fields in
 * exactly the same order, or every later value is misread. Nullable Long and Boolean fields are
 * written as an int presence flag followed by the value, while nullable strings go straight
 * through writeString and readString.
 */
package io.dalberia.blockes.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import io.dalberia.blockes.utils.chatkit.commons.models.IUser

@Keep
data class User(
        override var id: String,
        override val name: String,
        override var avatar: String,
        var online: Boolean,
        var requestTimeStamp: Long? = null,
        var isFirstMessageSend:Boolean?=null,
        var userTimeZone: String? = null,
        var roomId: String? = null,
        var token: String? = null) : IUser,Parcelable{

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(name)
                parcel.writeString(avatar)
                // Stored as 1 or 0; on read, any nonzero int becomes true.
                parcel.writeInt(if (online) 1 else 0)
                // Presence flag precedes each nullable value
                requestTimeStamp?.let {
                        parcel.writeInt(1)
                        parcel.writeLong(it)
                }?: run {
                        parcel.writeInt(0)
                }
                // Takes two ints when set (false writes 1 then 0) and one int when null (just 0).
                isFirstMessageSend?.let {
                        parcel.writeInt(1)
                        parcel.writeInt(if (it) 1 else 0)

                }?:run {
                        parcel.writeInt(0)
                }
                // These three strings may be null and are written without a presence flag.
                parcel.writeString(userTimeZone)
                parcel.writeString(roomId)
                parcel.writeString(token)
        }

        companion object CREATOR : Parcelable.Creator<User> {
                override fun createFromParcel(parcel: Parcel): User {
                        // Reads follow the write order; the first three strings use !!, so a null
                        // id, name or avatar throws here.
                        return User(
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readInt() != 0,
                                if (parcel.readInt() != 0) parcel.readLong() else null,
                                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString())
                }

                override fun newArray(size: Int): Array<User?> {
                        return arrayOfNulls(size)
                }
        }
}
