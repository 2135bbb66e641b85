package app.billing.ui

import app.blocker.chat2.AppUtils
import g1.a.b
import io.dalberia.blockes.utils.BlockerXAppSharePref

class SubStatusCallback(private val premiumHolder: BillingManager,private val callback: ((Boolean) -> Unit)?) : (Boolean, Boolean) -> Unit {
    override fun invoke(success: Boolean, subStatus: Boolean) {
        b.a("callWebServiceGetSubStatusFromStrip==success==>>" + success)
        b.a("callWebServiceGetSubStatusFromStrip==subStatus==>>" + subStatus)
        // A failed request changes nothing and only reports the stored status.
        if (success && subStatus) {
            // The remote field is written only when the app is set for parent or self, while the
            // local flag is set regardless.
            if (BlockerXAppSharePref.IS_APP_FOR_PARENT || BlockerXAppSharePref.IS_APP_FOR_SELF) AppUtils.updateUserField(
                false,
                "subStatus",
                true
            )
            b.a("SUB_STATUS12==>>" + true)
            BlockerXAppSharePref.SUB_STATUS = (true)
            AppUtils.setUserPropertyBoolean("stripe_android_premium_active", true)

        } else if (success && !subStatus) {
            AppUtils.setUserPropertyBoolean("stripe_android_premium_active", false)
            b.a("turnOfPremiumPlans==initSubScriptionExpiration==>>" + false)
            // SUB_STATUS is not written here, so the callback reports whatever turnOffPremiumPlans
            // leaves in it.
            AppUtils.turnOffPremiumPlans()
        }
        callback?.invoke(BlockerXAppSharePref.SUB_STATUS)
    }
}
