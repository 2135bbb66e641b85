package io.dalberia.blockes.utils.chatkit.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import io.dalberia.blockes.R;

/**
 * The chat's input row: an attachment button, the text field and a send button. Sending hands the
 * text to the input listener and clears the field when the listener takes it.
 */
public class MessageInput extends LinearLayout {

	/** Hears the text to send; returns whether it was taken. */
	public interface InputListener {
		boolean onSubmit(CharSequence input);
	}

	/** Hears when the user starts and stops typing. */
	public interface TypingListener {
		void onStartTyping();

		void onStopTyping();
	}

	private final EditText input;
	private InputListener inputListener;
	private TypingListener typingListener;

	public MessageInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		ImageButton attachment = new ImageButton(context);
		// A fixed id so the attachment button can be found with findViewById; the send button gets
		// none.
		attachment.setId(R.id.attachmentButton);
		addView(attachment);
		input = new EditText(context);
		// Width 0 with weight 1 makes the field take all the room the two buttons leave.
		addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		Button send = new Button(context);
		send.setText(android.R.string.ok);
		addView(send);
		send.setOnClickListener(this::onSendClick);
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on every change, so onStartTyping repeats with each keystroke; emptying
				// the field, including the clear after a send, reports onStopTyping.
				if (typingListener != null) {
					if (s.length() > 0) {
						typingListener.onStartTyping();
					} else {
						typingListener.onStopTyping();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void onSendClick(View view) {
		// Cleared only when the listener returns true, so refused text stays in the field for
		// another try. With no listener nothing is sent or cleared.
		if (inputListener != null && inputListener.onSubmit(input.getText())) {
			input.setText("");
		}
	}

	public void setInputListener(InputListener listener) {
		this.inputListener = listener;
	}

	public void setTypingListener(TypingListener listener) {
		this.typingListener = listener;
	}
}
