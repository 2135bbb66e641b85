/*
 * Lets swipe layout code ask the axis for the coordinate, size, offset and scroll call it needs
 * instead of branching on orientation.
 */
package app.util.swipe;

import android.graphics.Point;

/**
 * Axis-specific geometry of the swipe layout
 *
 * @see HorizontalAxis
 * @see VerticalAxis
 * @see SwipeLayout
 */

public interface SwipeAxis {
  boolean isVertical();

  /**
   * SwipeScroller uses getFlingOffset as the y component and fixedOffset as the x component, so
   * each axis returns the offset from one and zero from the other.
   */
  int getFlingOffset(int offset);

  int fixedOffset(int offset);

  void offsetPoint(OffsetCalculator calculator, int max, Point center);

  int extent(int width, int height);

  int start(int width, int height);

  int end(int width, int height);

  void shiftPoint(Point point, int offset, Point distance);

  boolean isVisible(Point point, int width, int height, int extent, int blindZone);

  boolean isHorizontal();

  float getOffset(Point center, int centerHorizontal, int centerVertical);

  void scrollBy(int offset, SwipeHolder swipeables);

  boolean hasScrollableViews(SwipeLayout layout);
}
