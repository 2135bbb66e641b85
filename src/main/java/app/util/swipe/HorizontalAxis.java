/*
 * Horizontal implementation of SwipeAxis. Each method uses the x coordinate or horizontal size and
 * leaves y as it is, so the same swipe code serves either direction. SwipeScroller builds its
 * vectors from fixedOffset for x and getFlingOffset for y, so on this axis the offset moves only
 * x.
 */
package app.util.swipe;

import android.graphics.Point;
import android.view.View;

public class HorizontalAxis implements SwipeAxis {
  @Override public boolean isVertical() {
    return false;
  }

  @Override public int getFlingOffset(int offset) {
    // SwipeScroller uses this value as the y component, and a horizontal axis never moves along y.
    return 0;
  }

  @Override public int fixedOffset(int offset) {
    return offset;
  }

  @Override public void offsetPoint(OffsetCalculator calculator, int max, Point center) {
    // Moves the center only along x, by the amount the calculator derives from max.
    center.set(center.x + calculator.calculate(max), center.y);
  }

  @Override public int extent(int horizontal, int vertical) {
    return horizontal;
  }

  @Override public int start(int horizontal, int vertical) {
    return horizontal;
  }

  @Override public int end(int horizontal, int vertical) {
    return horizontal;
  }

  @Override public void shiftPoint(Point point, int offset, Point distance) {
    distance.set(point.x - offset, point.y);
  }

  @Override
  public boolean isVisible(Point target, int swipeHorizontal, int swipeVertical, int layout,
      int blindZone) {
    // For example, x 500, swipeHorizontal 100, layout 400 and blindZone 50 give 400 < 450 and 600
    // > -50, so the target is visible.
    return target.x - swipeHorizontal < layout + blindZone
        && target.x + swipeHorizontal > -blindZone;
  }

  @Override public boolean isHorizontal() {
    return true;
  }

  @Override public float getOffset(Point center, int centerHorizontal, int centerVertical) {
    // The result is positive when the point lies left of the center x.
    return centerHorizontal - center.x;
  }

  @Override public void scrollBy(int offset, SwipeHolder swipeables) {
    swipeables.layout.scrollHorizontally(offset);
  }

  @Override public boolean hasScrollableViews(SwipeLayout layout) {
    View first = layout.getFirstView();
    View last = layout.getLastView();
    final int blindZone = layout.padding;
    final int extent = layout.width + blindZone;
    // The start side counts as open when the first view's left edge has moved right past
    // -blindZone and earlier items exist before it.
    final boolean startOpen = layout.getLeft(first) > -blindZone && layout.getPosition(first) > 0;
    final boolean endOpen =
        layout.getRight(last) < extent && layout.getPosition(last) < layout.getItemCount() - 1;
    return startOpen || endOpen; // A gap opened at an end that still has items beyond it
  }
}
