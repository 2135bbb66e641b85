package app.billing.ui

/**
 * The chat statistics read for the user while the premium state is set up, and the callback that
 * hears when that is done.
 */
class ChatStateHolder {

    /** One value that is filled later. */
    class Value<T>(var value: T? = null)

    /** Holds the callback that hears the outcome. */
    class CallbackHolder(var callback: ((Boolean) -> Unit)? = null)

    /**
     * Each value stays null until its statistic is read.
     */
    val chatScoreRef = Value<Double>()
    val chatLikeCountRef = Value<Long>()
    val chatDislikeCountRef = Value<Long>()
    val chatReportCountRef = Value<Long>()
    val chatMessageCountTotalRef = Value<Long>()
    val chatDurationRef = Value<Long>()
    val callbackHolder = CallbackHolder()
    /**
     * The same holder as callbackHolder, under a second name.
     */
    val state get() = callbackHolder

    /** The statistics are current again: the callback hears it. */
    fun refresh() {
        // Does nothing when no callback is set.
        callbackHolder.callback?.invoke(true)
    }
}
