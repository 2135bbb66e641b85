/*
 * Grows a view's layout height linearly from zero to a target height while the animation runs,
 * then switches it to wrap_content on the last frame so the final size follows the content; each
 * frame requests a new layout.
 */
package app.blocker.chat2;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ExpandAnimation extends Animation {
	
	public final View view;
	public final int targetHeight;


	@Override
	public final void applyTransformation(final float interpolatedTime, final Transformation transformation) {
		// Grows with the animation and settles on wrap_content at the end
		int newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (interpolatedTime != 1.0F) {
			// For example, targetHeight 300 at interpolatedTime 0.5 gives 150.
			newHeight = (int) ((float) this.targetHeight * interpolatedTime);
		}
		this.view.getLayoutParams().height = newHeight;
		this.view.requestLayout();
	}

	@Override
	public final boolean willChangeBounds() {
		return true;
	}

	public ExpandAnimation(final View view, final int targetHeight) {
		super();
		this.view = view;
		this.targetHeight = targetHeight;
	}
}
