package app.listeners

import app.blocker.chat2.CommonUtils
import io.dalberia.blockes.utils.BlockerXAppSharePref

class RedeemCoinAction(val listener: ReferralDataListener) : (Boolean) -> Unit {
	override fun invoke(p1: Boolean) {
		CommonUtils.isRedeemingCoins = true

		val receiverName = if (BlockerXAppSharePref.IS_APP_FOR_CHILD || BlockerXAppSharePref.IS_APP_FOR_PARENT) {
			CommonUtils.decodeSecret(BlockerXAppSharePref.PC_USERMAIL_SECRET)
		} else {
			(CommonUtils.AnalyticsTracker.firebaseUser()!! as u0.k.c.g.u.a0).g.h
		}

		val senderUid = BlockerXAppSharePref.REFERRAL_SENDER_UID!!
		val receiverUid = (CommonUtils.AnalyticsTracker.firebaseUser()!! as u0.k.c.g.u.a0).g.f
		val data = hashMapOf(
			"senderUid" to senderUid,
			"receiverUid" to receiverUid,
			"receiverName" to receiverName!!
		)

		// the outlined helpers add the remaining request fields and issue the callable
		val functions = u0.d.a.a.a.z(data, "needToSendNotification", "true", "coinsToIncrement", "200")
		val callTask = u0.d.a.a.a.y(functions, "updateSenderCoins", data, u0.k.c.n.m(),
			u0.d.a.a.a.x(functions, u0.k.c.n.i.g.a_3)) as u0.k.a.c.m.f0<Any?>
		callTask.e(u0.k.a.c.m.j.a) { }
		callTask.d(u0.k.a.c.m.j.a) { }
		g1.a.b.a("setPaymentMethodToFB2==>>redeemCoin")
		CommonUtils.AnalyticsTracker.setPaymentMethodToFB("redeemCoin", "", "", { listener.finisher.restartApp() })
	}

}
