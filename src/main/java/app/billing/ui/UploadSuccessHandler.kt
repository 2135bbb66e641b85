/*
 * On completion, marks the first-time premium upload done, then signals onPremiumReady through the
 * owner chain's refreshCallback, which must be non-null.
 */
package app.billing.ui

import io.dalberia.blockes.utils.BlockerXAppSharePref

class UploadSuccessHandler(val owner: ChatUserUpdateHandler) : CompletionCallback {
    override fun onComplete() {
        BlockerXAppSharePref.IS_FIRST_TIME_PREMIUM_UPLOAD_TO_FB = true
        (owner.owner.owner.owner.refreshCallback!! as PremiumPlanCallback).onPremiumReady()
    }
}
