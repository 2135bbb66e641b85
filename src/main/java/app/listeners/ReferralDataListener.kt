package app.listeners

import app.logging.Logger
import app.blocker.chat2.CommonUtils
import app.blocker.chat2.EarnCoinListener
import io.dalberia.blockes.utils.BlockerXAppSharePref

class ReferralDataListener(val finisher: FinishAndRestartAction) : u0.k.c.i.t {
	override fun a(databaseError: u0.k.c.i.d) {
		Logger.verbose("onCancelled: ==>> ")
		finisher.restartApp()
	}

	override fun b(dataSnapshot: u0.k.c.i.c) {
		if (dataSnapshot.e() == null) {
			val receiverUid = CommonUtils.AnalyticsTracker.firebaseUser()!!.uid
			val senderUid =
				BlockerXAppSharePref.REFERRAL_SENDER_UID
			val senderName =
				BlockerXAppSharePref.REFERRAL_SENDER_NAME

			val payment = RedeemCoinAction(this)
			CommonUtils.referEarnDataBaseReference(receiverUid)
				.h("referBy")
				.h((senderUid)!!)
				.apply {
					h("name").l(senderName)
					h("coins").l(200)
					h("needToSendNotification").l(false)
					h("timeStamp").l(System.currentTimeMillis())
				}
			CommonUtils.referEarnDataBaseReference(receiverUid)
				.h("totalEarnCoin")
				.b(EarnCoinListener(receiverUid, payment, false))
			Logger.verbose("onDataChange: ==>>NO")
		} else {
			Logger.verbose("onDataChange: ==>>YES")
			finisher.restartApp()
		}
	}

}
