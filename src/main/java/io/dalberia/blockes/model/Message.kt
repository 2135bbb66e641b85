/*
 * Chat message model that hands its fields out through the IMessage getters and reports an image
 * URL taken from its optional nested image. It is Parcelable: writeToParcel writes id, text and
 * createdAt, then writes a 1/0 presence flag before each of image and user. MessageCreator reads
 * those values back in that same order, so the two sides must change together. The secondary
 * constructor stamps the current time and leaves the image null.
 */
package io.dalberia.blockes.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import io.dalberia.blockes.utils.chatkit.commons.models.IMessage
import io.dalberia.blockes.utils.chatkit.commons.models.MessageContentType

import java.util.Date

/**
 * Implements [MessageContentType] for image type support.
 * Implements [Parcelable] for serialise/deserialise.
 */
@Keep
data class Message(
    private val id: String? = null,
    private val text: String? = null,
    private var createdAt: Date? = null,
    private val image: MessageImage? = null,
    private val user: User? = null
) : IMessage, MessageContentType.Image, MessageContentType, Parcelable {

    override fun getId(): String? {
        return id
    }

    override fun getText(): String? {
        return text
    }

    override fun getCreatedAt(): Date? {
        return createdAt
    }

    /**
     * createdAt is the only property that can be reassigned, so a message's time can be replaced
     * after it is built.
     */
    fun setCreatedAt(createdAt: Date?) {
        this.createdAt = createdAt
    }

    override fun getUser(): User? {
        return user
    }

    /**
     * Returns null both when there is no image and when the image has no url.
     */
    override fun getImageUrl(): String? {
        return image?.url
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(text)
        // Date is Serializable, so a null createdAt is also written and read back as null.
        dest.writeSerializable(createdAt)
        val image = this.image
        if (image != null) {
            // Presence flag: 1 means the nested object's fields follow, and 0 means nothing more
            // is written for it; the reader tests the flag with != 0.
            dest.writeInt(1)
            image.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        val user = this.user
        if (user != null) {
            dest.writeInt(1)
            user.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds a text-only message with createdAt set to the current time and no image.
     */
    constructor(randomId: String, user: User, text: String) : this(randomId, text, Date(System.currentTimeMillis()), null, user)

    @Keep
    class MessageImage(val url: String?) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<MessageImage> = MessageImageCreator()
        }
    }

    @Keep
    class MessageCreator : Parcelable.Creator<Message> {
        override fun createFromParcel(source: Parcel): Message {
            // Arguments are evaluated top to bottom, matching the write order; each flag is read
            // before its nested object so the parcel stays aligned.
            return Message(
                source.readString(),
                source.readString(),
                source.readSerializable() as Date?,
                if (source.readInt() != 0) MessageImage.CREATOR.createFromParcel(source) else null,
                if (source.readInt() != 0) User.CREATOR.createFromParcel(source) else null
            )
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }

    @Keep
    class MessageImageCreator : Parcelable.Creator<MessageImage> {
        override fun createFromParcel(source: Parcel): MessageImage {
            return MessageImage(source.readString())
        }

        override fun newArray(size: Int): Array<MessageImage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Message> = MessageCreator()
    }
}
