/*
 * Credits a referral by calling the updateSenderCoins callable with the sender and receiver ids,
 * the receiver name, a 200-coin increment and a notification flag. It then records "redeemCoin" as
 * the payment method and restarts the app through the listener's finisher. isRedeemingCoins is set
 * first, as an app-wide flag.
 */
package app.listeners

import com.google.firebase.functions.FirebaseFunctions
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import app.logging.Logger
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.utils.BlockerXAppSharePref

class RedeemCoinAction(@JvmField val listener: ReferralDataListener) : (Boolean) -> Unit {
	override fun invoke(success: Boolean) {
		AppUtils.isRedeemingCoins = true

		// The receiver name is the decrypted stored mail in child or parent mode, and the Firebase
		// display name otherwise.
		val receiverName = if (BlockerXAppSharePref.IS_APP_FOR_CHILD || BlockerXAppSharePref.IS_APP_FOR_PARENT) {
			AppUtils.decrypt(BlockerXAppSharePref.PC_USERMAIL_SECRET)
		} else {
			AppUtils.getCurrentUser()!!.displayName
		}

		val senderUid = BlockerXAppSharePref.REFERRAL_SENDER_UID!!
		val receiverUid = AppUtils.getCurrentUser()!!.uid
		val data = hashMapOf(
			"senderUid" to senderUid,
			"receiverUid" to receiverUid,
			"receiverName" to receiverName!!
		)

		// the outlined helpers add the remaining request fields and issue the callable
		data["needToSendNotification"] = "true"
		data["coinsToIncrement"] = "200"
		val callTask = FirebaseFunctions.getInstance().getHttpsCallable("updateSenderCoins").call(data)
		// Both task listeners are empty, so the callable's outcome has no effect on the rest of
		// this method.
		callTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { }
		callTask.addOnFailureListener(TaskExecutors.MAIN_THREAD) { }
		Logger.verbose("setPaymentMethodToFB2==>>redeemCoin")
		AppUtils.setPaymentMethodToFB("redeemCoin", "", "", { listener.finisher.restartApp() })
	}

}
