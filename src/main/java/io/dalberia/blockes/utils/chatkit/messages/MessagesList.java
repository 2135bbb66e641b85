package io.dalberia.blockes.utils.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of a chat's messages, newest at the bottom.
 */
public class MessagesList extends RecyclerView {

	public MessagesList(Context context, AttributeSet attrs) {
		super(context, attrs);
		// reverseLayout is true: adapter position 0 sits at the bottom, so a message added at the
		// start appears there.
		setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
	}

	public void setAdapter(MessagesListAdapter<?> adapter) {
		super.setAdapter(adapter);
	}
}
