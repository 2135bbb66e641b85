/*
 * Checks whether a referral entry exists. Only when the snapshot is empty does it record the
 * referral under the receiver's referBy node and start the coin redeem. An existing entry or a
 * cancelled read just restarts the app. The redeem runs through an EarnCoinListener on
 * totalEarnCoin, which is handed a RedeemCoinAction pointing back here for the finisher.
 */
package app.listeners

import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.ValueEventListener
import app.logging.Logger
import app.blocker.chat2.AppUtils
import app.blocker.chat2.EarnCoinListener
import io.dalberia.blockes.utils.BlockerXAppSharePref

class ReferralDataListener(val finisher: FinishAndRestartAction) : ValueEventListener {
	override fun onCancelled(databaseError: DatabaseError) {
		Logger.verbose("onCancelled: ==>> ")
		finisher.restartApp()
	}

	override fun onDataChange(dataSnapshot: DataSnapshot) {
		// A null value means nothing is stored at the path that was read, so the referral is
		// written; any stored value counts as already done.
		if (dataSnapshot.value == null) {
			val receiverUid = AppUtils.getCurrentUser()!!.uid
			val senderUid =
				BlockerXAppSharePref.REFERRAL_SENDER_UID
			val senderName =
				BlockerXAppSharePref.REFERRAL_SENDER_NAME

			val payment = RedeemCoinAction(this)
			AppUtils.getUserReference(receiverUid)
				.child("referBy")
				.child((senderUid)!!)
				.apply {
					// Under referBy/<senderUid> this stores the sender's name, 200 coins, a false
					// notification flag and the current time in milliseconds.
					child("name").setValue(senderName)
					child("coins").setValue(200)
					child("needToSendNotification").setValue(false)
					child("timeStamp").setValue(System.currentTimeMillis())
				}
			AppUtils.getUserReference(receiverUid)
				.child("totalEarnCoin")
				.addListenerForSingleValueEvent(EarnCoinListener(receiverUid, payment, false))
			Logger.verbose("onDataChange: ==>>NO")
		} else {
			Logger.verbose("onDataChange: ==>>YES")
			finisher.restartApp()
		}
	}

}
