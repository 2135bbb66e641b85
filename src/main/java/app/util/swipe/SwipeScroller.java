/*
 * Smooth scroller that moves a SwipeLayout by its current offset. It routes the offset through the
 * layout's axis, so only that axis gets a nonzero component, and it scales the duration with
 * distance.
 */
package app.util.swipe;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class SwipeScroller extends LinearSmoothScroller {
  public final SwipeLayout layout;

  public SwipeScroller(SwipeLayout swipeLayout, Context context) {
    super(context);
    layout = swipeLayout;
  }

  @Override public PointF computeScrollVectorForPosition(int dx) {
    // The dx argument is ignored; the direction comes only from layout.offset.
    return new PointF(layout.axis.fixedOffset(layout.offset), layout.axis.getFlingOffset(layout.offset));
  }

  @Override public int calculateDxToMakeVisible(View view, int snapPreference) {
    return layout.axis.fixedOffset(-layout.offset);
  }

  @Override public int calculateDyToMakeVisible(View view, int snapPreference) {
    return layout.axis.getFlingOffset(-layout.offset);
  }

  @Override protected int calculateTimeForScrolling(int dx) {
    float max = layout.maxDistance;
    float trial = Math.min(Math.abs(dx), max);
    // Duration grows with distance up to maxDistance, with a floor of 1 percent. For example,
    // maxDistance 1000, maxDuration 400 and dx 250 give 0.25 * 400 = 100; dx 0 gives 4.
    return (int) (Math.max(0.01f, trial / max) * layout.maxDuration);
  }
}
