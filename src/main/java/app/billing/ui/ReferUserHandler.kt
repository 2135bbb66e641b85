/*
 * Finishes a coin redeem pass by firing the state's completion callback.
 */
package app.billing.ui

import app.logging.Logger

internal class ReferUserHandler(internal val state: CoinRedeemState) {

    fun onReferSuccess() {
        Logger.verbose("prepareCoinData--onSetRedeemCoinPushSuccess--callback==>> ")
        state.callback?.onComplete()
    }
}
