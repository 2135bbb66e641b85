package app.listeners

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import app.logging.Logger
import app.blocker.chat2.CommonUtils
import io.dalberia.blockes.utils.BlockerXAppSharePref

class RedeemCoinAction(val listener: ReferralDataListener) : (Boolean) -> Unit {
	override fun invoke(p1: Boolean) {
		CommonUtils.isRedeemingCoins = true

		val receiverName = if (BlockerXAppSharePref.IS_APP_FOR_CHILD || BlockerXAppSharePref.IS_APP_FOR_PARENT) {
			CommonUtils.decodeSecret(BlockerXAppSharePref.PC_USERMAIL_SECRET)
		} else {
			CommonUtils.AnalyticsTracker.firebaseUser()!!.displayName
		}

		val senderUid = BlockerXAppSharePref.REFERRAL_SENDER_UID!!
		val receiverUid = CommonUtils.AnalyticsTracker.firebaseUser()!!.uid
		val data = hashMapOf(
			"senderUid" to senderUid,
			"receiverUid" to receiverUid,
			"receiverName" to receiverName!!
		)

		// the outlined helpers add the remaining request fields and issue the callable
		val functions = u0.d.a.a.a.z(data, "needToSendNotification", "true", "coinsToIncrement", "200")
		val callTask = u0.d.a.a.a.y(functions, "updateSenderCoins", data, u0.k.c.n.m(),
			u0.d.a.a.a.x(functions, u0.k.c.n.i.g.a_3)) as Task<Any?>
		callTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { }
		callTask.addOnFailureListener(TaskExecutors.MAIN_THREAD) { }
		Logger.verbose("setPaymentMethodToFB2==>>redeemCoin")
		CommonUtils.AnalyticsTracker.setPaymentMethodToFB("redeemCoin", "", "", { listener.finisher.restartApp() })
	}

}
