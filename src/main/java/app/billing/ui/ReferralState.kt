/*
 * Root of the load chain. It holds the referral data and the callback that receives it.
 */
package app.billing.ui

import app.blocker.model.DashboardData
import app.blocker.service.FirebaseDataCallback

class ReferralState {
    @JvmField
    var referralData: DashboardData? = null
    @JvmField
    var callback: FirebaseDataCallback? = null
}
