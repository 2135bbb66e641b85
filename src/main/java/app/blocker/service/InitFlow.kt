/*
 * On completion, reports 30 percent, prepares a ReferralState holding an empty DashboardData and a
 * FirebaseDataCallback for this flow, and reads the Chat/supportedLanguage node of the database
 * once through a ValueFetchListener that wraps a CurrentTimeFetcher built on that state.
 */
package app.blocker.service

import app.logging.Logger
import io.dalberia.blockes.service.MyIntentService

import app.blocker.chat2.AppUtils
import app.billing.ui.CompletionCallback
import app.billing.ui.CurrentTimeFetcher
import app.billing.ui.ReferralState
import app.billing.ui.ValueFetchListener
import app.blocker.model.DashboardData

class InitFlow(val service: MyIntentService, val progress: ProgressBroadcaster) : CompletionCallback {
    override fun onComplete() {
        Logger.verbose("==>>30f")
        progress.invoke(30f)

    val callbackObj = ReferralState()
        callbackObj.callback = FirebaseDataCallback(this)
        callbackObj.referralData = DashboardData()
        Logger.verbose("==>>getChatSupportedLanguageFromFB")
        val nextCallback = CurrentTimeFetcher(callbackObj)
        AppUtils.getDatabaseReference().child("Chat").child("supportedLanguage").addListenerForSingleValueEvent(ValueFetchListener(nextCallback))
    }

}
