/*
 * Vertical implementation of SwipeAxis and the mirror of HorizontalAxis. Each method uses the y
 * coordinate or vertical size and leaves x as it is. In SwipeScroller the offset reaches the y
 * component through getFlingOffset, while fixedOffset gives 0 for x.
 */
package app.util.swipe;

import android.graphics.Point;
import android.view.View;

public class VerticalAxis implements SwipeAxis {

  @Override public boolean isVertical() {
    return true;
  }

  @Override public int getFlingOffset(int offset) {
    return offset;
  }

  @Override public int fixedOffset(int offset) {
    return 0;
  }

  @Override public void offsetPoint(OffsetCalculator calculator, int max, Point center) {
    // Moves the center only along y, by the amount the calculator derives from max.
    center.set(center.x, center.y + calculator.calculate(max));
  }

  @Override public int extent(int horizontal, int vertical) {
    return vertical;
  }

  @Override public int start(int horizontal, int vertical) {
    return vertical;
  }

  @Override public int end(int horizontal, int vertical) {
    return vertical;
  }

  @Override public void shiftPoint(Point point, int offset, Point distance) {
    distance.set(point.x, point.y - offset);
  }

  @Override
  public boolean isVisible(Point target, int swipeHorizontal, int swipeVertical, int layout,
      int blindZone) {
    // For example, y 300, swipeVertical 80, layout 200 and blindZone 20 give 220 < 220, which
    // fails, so the target is not visible because the comparison is strict.
    return target.y - swipeVertical < layout + blindZone
        && target.y + swipeVertical > -blindZone;
  }

  @Override public boolean isHorizontal() {
    return false;
  }

  @Override public float getOffset(Point center, int centerHorizontal, int centerVertical) {
    // The result is positive when the point lies above the center y.
    return centerVertical - center.y;
  }

  @Override public void scrollBy(int offset, SwipeHolder swipeables) {
    swipeables.layout.scrollVertically(offset);
  }

  @Override public boolean hasScrollableViews(SwipeLayout layout) {
    final View firstView = layout.getFirstView();
    final View lastView = layout.getLastView();
    final int blindZone = layout.padding;
    final int extent = layout.height + blindZone;
    // The start side counts as open when the first view's top has moved down past -blindZone and
    // earlier items exist before it.
    final boolean startOpen = layout.getTop(firstView) > -blindZone && layout.getPosition(firstView) > 0;
    final boolean endOpen =
        layout.getBottom(lastView) < extent && layout.getPosition(lastView) < layout.getItemCount() - 1;
    return startOpen || endOpen; // A gap opened at an end that still has items beyond it
  }
}
