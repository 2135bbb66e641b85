/*
 * Turns the success results of Firebase callable functions into plain Kotlin callbacks: caseIndex
 * selects the branch, result is cast to HttpsCallableResult, and callback is cast to the function
 * type that branch expects. Most branches log the returned data and report true, while a few pass
 * on the server's Boolean or Long instead. Safe calls skip a null callback without error.
 */
package unnamed

import app.logging.Logger
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.functions.HttpsCallableResult
/**
 * Handles only the success path of a task; any index outside 0 to 8 throws NullPointerException.
 */
class HttpsResultListener<TResult>(
    val caseIndex: Int,
    val callback: Any?
    ) : OnSuccessListener<TResult> {

    override fun onSuccess(result: TResult?) {
        when (caseIndex) {
            0 -> {
                val httpsCallableResult = result as HttpsCallableResult
                // Falls back to the device clock when the server time is missing or not a Long
                val serverTime = try {
                    // Non-Long data makes this cast throw, and the catch turns that into device
                    // time; for example, data 5000 passes 5000, and null gives currentTimeMillis.
                    val millis = (httpsCallableResult.data as Long?).also {
                        Logger.verbose("getServerTimeFunction: ==>> $it")
                    }
                    millis ?: System.currentTimeMillis()
                } catch (e: Exception) {
                    e.printStackTrace()
                    System.currentTimeMillis()
                }
                (callback as Function1<Long, Unit>?)?.invoke(serverTime)
            }
            1 -> {
                val typedResult = result as HttpsCallableResult?
                Logger.verbose("updateFirebaseUserCredentials==>>" + (typedResult?.data))
                (callback as Function2<Boolean, Boolean, Unit>?)?.invoke(typedResult?.data as Boolean, true)
            }
            2 -> {
                val typedResult = result as HttpsCallableResult?
                Logger.verbose("pcLoginVerification==>>"+typedResult?.data)
                (callback as Function2<Boolean, Boolean?, Unit>?)?.invoke(true, typedResult?.data as Boolean?)
                Logger.verbose("onSuccess:webappaddFunction ===>>>")
            }
            3 -> {
                val httpsCallableResult = result as HttpsCallableResult
                // Cases 3, 4, 6 and 7 use the data only in the log line, cast as String, and then
                // report true.
                Logger.verbose("sendChatDisConnectFunction: ==>> " + (httpsCallableResult.data as String?))
                (callback as Function1<Boolean, Unit>?)?.invoke(true)
            }
            4 -> {
                val httpsCallableResult = result as HttpsCallableResult
                Logger.verbose("sendChatMessageToOtherUserFunction: ==>> " + (httpsCallableResult.data as String?))
                (callback as Function1<Boolean, Unit>?)?.invoke(true)
            }
            5 -> {
                val httpsCallableResult = result as HttpsCallableResult
                Logger.verbose("setReciverConnectionThreadIdFunction: ==>> " + httpsCallableResult.data)
                // Null data counts as false, so only an explicit true reports success; for
                // example, data null gives false.
                val success = (httpsCallableResult.data as Boolean?) ?: false
                (callback as Function1<Boolean, Unit>?)?.invoke(success)
            }
            6 -> {
                val httpsCallableResult = result as HttpsCallableResult
                Logger.verbose("setUpdateOtherUserChatLikeFunction: ==>> " + (httpsCallableResult.data as String?))
                (callback as Function1<Boolean, Unit>?)?.invoke(true)
            }
            7 -> {
                val httpsCallableResult = result as HttpsCallableResult
                Logger.verbose("setUpdateOtherUserChatLikeFunction: ==>> " + (httpsCallableResult.data as String?))
                (callback as Function1<Boolean, Unit>?)?.invoke(true)
            }
            8 -> {
                val typedResult = result as HttpsCallableResult?
                Logger.verbose("updateFirebaseUserCredentials==>>"+typedResult?.data)
                (callback as Function1<Boolean, Unit>?)?.invoke(typedResult?.data as Boolean)
            }
            else -> throw NullPointerException()
        }
    }
}
