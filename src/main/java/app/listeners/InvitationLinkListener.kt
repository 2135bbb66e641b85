/*
 * Handles a dynamic link that arrives while no user is signed in, and reads a referral from its
 * invitedby query parameter. That parameter holds a sender uid, name and token, split by "----"
 * and "____". The parts go into shared preferences, where ReferralDataListener and
 * RedeemCoinAction later read them. In standalone mode the user is then signed out so the Google
 * sign-in button shows. In child or parent mode the referral is handled at once through
 * SettingActivity.
 */
package app.listeners

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import app.logging.Logger
import android.net.Uri
import android.view.View
import app.blocker.chat2.AppUtils
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.activities.SettingActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref

/**
 * it is used to handle invitation deeplink/method for referrals
 */
class InvitationLinkListener(private val activity: SettingActivity) : OnSuccessListener<PendingDynamicLinkData?> {
	override fun onSuccess(data: PendingDynamicLinkData?) {
		AppUtils.logEvent("SettingActivityOpen.invitationLinkReceive")
		if (AppUtils.getCurrentUser() == null) {
			var deepLink: Uri? = null
			if (data != null) {
				deepLink = data.link
				if (deepLink != null) {
					Logger.verbose(("deepLink: ==>> $deepLink"))
				}
			}

			// getBooleanQueryParameter is true for any value other than "false" or "0", so this
			// mainly checks that invitedby is present.
			if (deepLink != null && deepLink.getBooleanQueryParameter("invitedby", false)) {

				val referrer = deepLink.getQueryParameter("invitedby")
				// A referral without both separators carries no sender to read.
				if (referrer == null || !referrer.contains("----") || !referrer.contains("____")) return

				// For invitedby=abc----Ann____tok, senderUid is "abc", senderName is "Ann" and the
				// token is "tok", the text after the first "____" and its four characters.
				val senderUid = referrer?.substring(0, referrer.indexOf("----"))
				var senderName: String? = null
				val senderFcmToken: String? = referrer?.substring(referrer.indexOf("____") + 4)

				referrer?.let {
					senderName = referrer.substring(referrer.indexOf("----") + 4, referrer.indexOf("____"))
				}

				// In child or parent mode the decrypted stored user mail replaces the name taken
				// from the link.
				if (BlockerXAppSharePref.IS_APP_FOR_CHILD || BlockerXAppSharePref.IS_APP_FOR_PARENT) {
					senderName = AppUtils.decrypt(BlockerXAppSharePref.PC_USERMAIL_SECRET)
				}

				if (senderName != null && senderUid != null && senderFcmToken != null) {

					Logger.verbose("onSuccess: referrerUid==>> $referrer")

					Logger.verbose("onSuccess: senderUid==>> $senderUid")
					Logger.verbose("onSuccess: senderName==>> $senderName")
					Logger.verbose("onSuccess: senderrFcmToken==>> $senderFcmToken")

					BlockerXAppSharePref.REFERRAL_SENDER_UID = senderUid
					BlockerXAppSharePref.REFERRAL_SENDER_NAME = senderName!!
					BlockerXAppSharePref.REFERRAL_SENDER_FCM_TOKEN = senderFcmToken
				}

				// Standalone mode signs out of both Firebase and Google and clears user data, then
				// swaps the action button for the Google sign-in button.
				if (!BlockerXAppSharePref.IS_APP_FOR_CHILD && !BlockerXAppSharePref.IS_APP_FOR_PARENT) {
					Logger.verbose("initDayanamicLinkData == >> firebaseAuth().signOut ==>>")
					AppUtils.getFirebaseAuth().signOut()
					AppUtils.clearUserData()

					try {
						AppUtils.getGoogleSignInClient(activity).signOut()
					} catch (e: Exception) {
						e.printStackTrace()
						Crashlytics.logException(e)
					}
					activity.googleSignInButton!!.visibility = View.VISIBLE
					activity.actionButton!!.visibility = View.GONE
				} else {
					SettingActivity.handleReferral(activity)
				}

			}
		}
	}
}
