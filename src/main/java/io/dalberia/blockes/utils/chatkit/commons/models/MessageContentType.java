package io.dalberia.blockes.utils.chatkit.commons.models;

/**
 * Marks a message whose content is more than text.
 */
public interface MessageContentType {

	/** A message that carries a picture. */
	interface Image {
		String getImageUrl();
	}
}
