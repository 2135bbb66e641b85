/*
 * Handles the result of a subscription-status check: a successful active result marks the user
 * subscribed locally and, in parent or self mode, on the user record; a successful inactive result
 * turns premium plans off. The caller's callback always gets the stored SUB_STATUS.
 */
package app.billing.ui

import app.logging.Logger
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.utils.BlockerXAppSharePref

class SubStatusCallback(private val premiumHolder: BillingManager,private val callback: ((Boolean) -> Unit)?) : (Boolean, Boolean) -> Unit {
    override fun invoke(success: Boolean, subStatus: Boolean) {
        Logger.verbose("callWebServiceGetSubStatusFromStrip==success==>>" + success)
        Logger.verbose("callWebServiceGetSubStatusFromStrip==subStatus==>>" + subStatus)
        if (success && subStatus) {
            if (BlockerXAppSharePref.IS_APP_FOR_PARENT || BlockerXAppSharePref.IS_APP_FOR_SELF) AppUtils.updateUserField(
                false,
                "subStatus",
                true
            )
            Logger.verbose("SUB_STATUS12==>>" + true)
            BlockerXAppSharePref.SUB_STATUS = (true)
            AppUtils.setUserProperty("stripe_android_premium_active", true)

        } else if (success && !subStatus) {
            AppUtils.setUserProperty("stripe_android_premium_active", false)
            Logger.verbose("turnOfPremiumPlans==initSubScriptionExpiration==>>" + false)
            AppUtils.turnOffPremiumPlans()
        }
        // A failed check changes nothing here, so the callback then receives the previously stored
        // status.
        callback?.invoke(BlockerXAppSharePref.SUB_STATUS)
    }
}
