package app.blocker.chat2

import app.logging.Logger

/**
 * What to do once a user event is posted: only logged.
 */
object EventPostCallback {
    /**
     * Only logs the outcome. A failed post is not retried here.
     */
    val redeemCoinExpire: (Boolean) -> Unit = { posted -> Logger.verbose("redeemCoinExpire posted==>>$posted") }
}
