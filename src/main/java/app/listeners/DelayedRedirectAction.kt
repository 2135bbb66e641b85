package app.listeners

import android.os.Handler

class DelayedRedirectAction(val payment: PaymentResultAction) : (Boolean) -> Unit {
	override fun invoke(p1: Boolean) {
		Handler().postDelayed({
			payment.invoke(true)
		}, 4000)
	}

}
