package io.dalberia.blockes.utils.chatkit.commons.models;

import java.util.List;

/**
 * A conversation: its name and picture, who takes part, its last message and what is unread.
 */
public interface IDialog<MESSAGE extends IMessage> {
	String getId();

	String getDialogName();

	String getDialogPhoto();

	/**
	 * The wildcard lets an implementation return a list of its own user type; nothing but null can
	 * be added through it.
	 */
	List<? extends IUser> getUsers();

	MESSAGE getLastMessage();

	void setLastMessage(MESSAGE message);

	int getUnreadCount();
}
