package io.dalberia.blockes.utils.chatkit.commons;

import android.widget.ImageView;

/**
 * For loading remote images
 */
public interface ImageLoader {
	/**
	 * payload carries caller-defined extra data the implementation may use.
	 */
	void loadImage(ImageView imageView, String url, Object payload);
}
