/*
 * Handles a successful callable-function result by parsing it into a list of BlockerX rows and
 * passing them to AppUtils.updateLocalDbDataFromRemote. The optional callback runs from that
 * update's completion lambda. Any exception caught here also invokes the callback.
 */
package app.blocker.chat2

import app.logging.Logger
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.functions.HttpsCallableResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.database.BlockerX
import java.io.StringReader

class DeleteWebAppDataListener<TResult>(@JvmField val callback: (() -> Unit)?) : OnSuccessListener<HttpsCallableResult>
{

    override fun onSuccess(result: HttpsCallableResult?) {
        try {
            Logger.debug("onSuccess:deleteWebAppData -- webappaddFunction ===>>>" + result?.data)
            // The text parsed here is the toString() of the decoded result rather than serialized
            // JSON, so the reader is made lenient to accept text that strict JSON would reject.
            val mquestion: String = result?.data.toString()
            val gson = Gson()
            val listOfMyClassObject = object : TypeToken<List<BlockerX?>?>() {}.type
            val reader = JsonReader(StringReader(mquestion))
            reader.isLenient = true
            val webBlockerForCommunityList: List<BlockerX> =
                gson.fromJson(reader, listOfMyClassObject)
            webBlockerForCommunityList.forEach {
                Logger.debug("onMessageReceived: post%%==>> $it")
            }
            Logger.debug("updateLocalDbDataFromRemote-deleteWebAppDataFunction ==>> insertPackageName 001122==>>")

            AppUtils.updateLocalDbDataFromRemote(
                BlockerApplication.getAppContext(),
                webBlockerForCommunityList,
                false,
            ) {
                callback?.invoke()
            }

        } catch (e: Exception) {
            callback?.invoke()
            e.printStackTrace()
        }
    }
}
