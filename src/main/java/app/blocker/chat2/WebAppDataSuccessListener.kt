/*
 * Takes the web-app callable result, turns its data into text, parses that text as a JSON list of
 * BlockerX, and passes the list to AppUtils.updateLocalDbDataFromRemote with the application
 * context. Any exception on the way, such as a parse error, runs the optional callback instead.
 */
package app.blocker.chat2

import unnamed.ActionLambda
import app.logging.Logger
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.functions.HttpsCallableResult
import com.google.gson.Gson
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.database.BlockerX

/**
 * WebAppDataSuccessListener — parses the BlockerX list returned by the web-app function and
 * inserts it locally; invokes the callback when that fails.
 */
class WebAppDataSuccessListener(
    @JvmField
    val callback: (() -> Unit)?
) : OnSuccessListener<HttpsCallableResult> {

    override fun onSuccess(obj: HttpsCallableResult?) {
        val webappaddFunction = obj
        Logger.verbose("onSuccess:addWebAppData -- webappaddFunction ===>>>${webappaddFunction?.data}")
        try {
            // A null result gives the text "null", which Gson parses to null; assigning that to
            // the non-null list throws, so the callback runs.
            val calculateResultSet: String = webappaddFunction?.data.toString()
            val listOfPackageName: List<BlockerX> =
                Gson().fromJson(calculateResultSet, BlockerXListToken().type)
            // The loop only logs each parsed entry; it changes nothing.
            for (ab in listOfPackageName) {
                Logger.verbose("onMessageReceived: post%%==>> $ab")
            }
            Logger.verbose("updateLocalDbDataFromRemote-addWebAppDataFunction ==>> insertPackageName 001122==>>")
            AppUtils.updateLocalDbDataFromRemote(
                BlockerApplication.getAppContext(),
                listOfPackageName,
                true,
                ActionLambda(17, this)
            )
        } catch (e1: Exception) {
            callback?.invoke()
            e1.printStackTrace()
        }
    }
}
