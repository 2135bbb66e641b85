/*
 * Shrinks a view's layout height linearly from a fixed start height toward zero while the
 * animation runs, then sets the view to GONE on the final frame instead of leaving it at zero
 * height; each frame rewrites the layout params and asks for a new layout.
 */
package app.blocker.chat2;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class CollapseAnimation extends Animation {
	
	public final View view;
	public final int startHeight;


	@Override
	public final void applyTransformation(final float interpolatedTime, final Transformation transformation) {
		if (interpolatedTime == 1.0F) {
			this.view.setVisibility(View.GONE);
		} else {
			final ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
			final int startHeight = this.startHeight;
			// For example, startHeight 200 at interpolatedTime 0.25 gives 200 - 50 = 150.
			layoutParams.height = startHeight - (int) ((float) startHeight * interpolatedTime);
			this.view.requestLayout();
		}
	}

	@Override
	public final boolean willChangeBounds() {
		return true;
	}

	public CollapseAnimation(final View view, final int startHeight) {
		super();
		this.view = view;
		this.startHeight = startHeight;
	}
}
