package io.dalberia.blockes.utils.chatkit.commons.models;

import java.util.Date;

/**
 * One chat message.
 */
public interface IMessage {
	String getId();

	String getText();

	/**
	 * MessagesListAdapter compares this user's id with its sender id; a message with a null user
	 * is shown on the left.
	 */
	IUser getUser();

	Date getCreatedAt();
}
