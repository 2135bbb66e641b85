/*
 * Rebuilds Message.MessageImage objects from a Parcel and creates arrays of that type; a null
 * parcel throws.
 */
package app.blocker.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.dalberia.blockes.model.Message;
import kotlin.jvm.internal.Intrinsics;

/**
 * A creator is required for parcels to work properly.
 */
public final class MessageCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(final Parcel in) {
		if (in == null) {
			Intrinsics.checkNotNullParameter(null, "in");
			throw null;
		}
		// Reads exactly one string, so the write side must put that string first.
		return new Message.MessageImage(in.readString());
	}

	@Override
	public final Object[] newArray(final int size) {
		return new Message.MessageImage[size];
	}

}
