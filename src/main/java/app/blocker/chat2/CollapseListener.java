/*
 * Listens for an animation's end and then posts a RatingRunnable, built with 1 and the host's
 * scroll view and layout, onto that scroll view; both host fields must be set by then, since a
 * null one makes the callback throw.
 */
package app.blocker.chat2;

import unnamed.RatingRunnable;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import kotlin.jvm.internal.Intrinsics;

public final class CollapseListener implements Animation.AnimationListener {
	
	public final ScrollLayoutHolder host;

	public CollapseListener(final ScrollLayoutHolder host) {
		this.host = host;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		if (this.host == null) {
			throw null;
		} else {
			final ViewAnimations instance = ViewAnimations.INSTANCE;
			final FrameLayout scrollView = this.host.scrollView;
			if (scrollView == null) {
				Intrinsics.throwNpe();
				throw null;
			} else {
				final LinearLayout layout = this.host.layout;
				if (layout == null) {
					Intrinsics.throwNpe();
					throw null;
				} else {
					// Posting queues the runnable on the scroll view's message queue instead of
					// running it inside the animation callback.
					scrollView.post(new RatingRunnable(1, scrollView, layout));
				}
			}
		}
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}
}
