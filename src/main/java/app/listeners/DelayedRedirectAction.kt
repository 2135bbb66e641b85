package app.listeners

import android.os.Handler
import unnamed.UiActionRunnable

/**
 * Waits for the subscription status fetch, then redirects after a fixed delay.
 */
class DelayedRedirectAction(val payment: PaymentResultAction) : (Boolean) -> Unit {
	/**
	 * Handler() binds to the calling thread's looper, so this must be invoked on a thread that has
	 * one.
	 */
	override fun invoke(success: Boolean) {
		// The status is in: the checkout's web view is torn down and the app starts again (UiActionRunnable case 0).
		Handler().postDelayed({
			UiActionRunnable(0, this).run()
		}, 4000)
	}

}
