/*
 * On success of a Firebase callable, turns the untyped result payload into ChatUserNameData by
 * writing it to JSON and parsing it back. It then sets the chat user name from the constructor and
 * hands the object to the callback. Any failure during conversion gives the callback null.
 */
package app.blocker.chat2

import app.logging.Logger
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.functions.HttpsCallableResult
import com.google.gson.Gson
import io.dalberia.blockes.model.ChatUserNameData

class ChatUserProfileListener<TResult>(
    private val chatUserName: String,
    private val callback: ((ChatUserNameData?) -> Unit)?
) : OnSuccessListener<TResult> {

    override fun onSuccess(snapshot: TResult) {

        // This cast sits outside the try, so attaching the listener to a task with another result
        // type throws here.
        val data = snapshot as HttpsCallableResult?
        Logger.verbose("getChatUserProfile==>>" + data?.data.toString())

        try {
            val userDescription = Gson().fromJson<ChatUserNameData>(

                Gson().toJson(data?.data), ChatUserNameTypeToken().type
            )
            // A null payload serializes to "null", which Gson parses to null, so this assignment
            // throws and the catch passes null on.
            userDescription.chatUserName = chatUserName
            Logger.verbose("getChatUserProfile==sucess==>>" + userDescription.toString())
            callback?.invoke(userDescription)
        } catch (ex: Exception) {
            callback?.invoke(null)
            ex.printStackTrace()
            Logger.error(ex)
        }
    }
}
