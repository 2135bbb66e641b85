package app.util.swipe

/**
 * The direction in which a DiscreteScrollView scrolls.
 */
enum class Orientation {
    /**
     * A DiscreteScrollView scrolls along exactly one of these.
     */
    HORIZONTAL, VERTICAL
}
