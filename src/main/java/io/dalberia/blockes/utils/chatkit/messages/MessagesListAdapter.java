package io.dalberia.blockes.utils.chatkit.messages;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import io.dalberia.blockes.utils.chatkit.commons.ImageLoader;
import io.dalberia.blockes.utils.chatkit.commons.ViewHolder;
import io.dalberia.blockes.utils.chatkit.commons.models.IMessage;

/**
 * The messages of a chat, newest first: the user's own ones on the right, the other side's on the
 * left.
 */
public class MessagesListAdapter<MESSAGE extends IMessage> extends androidx.recyclerview.widget.RecyclerView.Adapter<ViewHolder<MESSAGE>> {
	private final String senderId;
	private final List<MESSAGE> items = new ArrayList<>();

	public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
		this.senderId = senderId;
	}

	/** Every message shown so far, newest first. */
	public List<MESSAGE> getAllMessagesList() {
		// Returns the adapter's own list, so changes made through it are not announced to the
		// view.
		return items;
	}

	/**
	 * Same newest-first order as the messages.
	 */
	public List<String> getAllMessagesIDsList() {
		List<String> ids = new ArrayList<>();
		for (MESSAGE message : items) {
			ids.add(message.getId());
		}
		return ids;
	}

	public void addToStart(MESSAGE message, boolean scroll) {
		// Index 0 is shown at the bottom of the reversed list; announcing only that row leaves
		// existing rows unbound.
		items.add(0, message);
		notifyItemInserted(0);
	}

	@Override
	public int getItemViewType(int position) {
		MESSAGE message = items.get(position);
		// 1 marks the user's own message, 0 any other, including one with no user. senderId must
		// not be null, or this throws.
		return message.getUser() != null && senderId.equals(message.getUser().getId()) ? 1 : 0;
	}

	@NonNull
	@Override
	public ViewHolder<MESSAGE> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		FrameLayout row = new FrameLayout(parent.getContext());
		row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView text = new TextView(parent.getContext());
		// 8 dp in whole pixels, truncated: a density of 2.0 gives 16, a density of 1.33 gives
		// 10.64, so 10.
		int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		// View type 1, the user's own message, lies at the end side; all others at the start.
		row.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				viewType == 1 ? Gravity.END : Gravity.START));
		return new ViewHolder<MESSAGE>(row) {
			@Override
			public void onBind(MESSAGE message) {
				text.setText(message.getText());
			}
		};
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder<MESSAGE> holder, int position) {
		holder.onBind(items.get(position));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
