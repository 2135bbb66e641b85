package app.billing.ui

internal class ReferUserHandler(internal val state: CoinRedeemState) {

    fun onReferSuccess() {
        g1.a.b.a("prepareCoinData--onSetRedeemCoinPushSuccess--callback==>> ")
        state.callback?.onComplete()
    }
}
