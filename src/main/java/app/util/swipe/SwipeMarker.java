/*
 * Empty interface with no methods, usable only as a type tag.
 */
package app.util.swipe;

public interface SwipeMarker {
}
