package app.blocker.chat2

import io.dalberia.blockes.model.UserPendingRequestData
import io.dalberia.blockes.utils.BlockerXAppSharePref
import u0.k.a.c.m.e
import u0.k.a.c.m.j
import java.util.HashMap

/**
 * After the first task succeeds, reports the pending chat partner with a reason via a cloud
 * function.
 */
class ReportSuccessListener<TResult>(
    val chatManager: ChatDataManager,
    val pendingRequest: UserPendingRequestData,
    val reportReason: String,
    val onResult: (Boolean) -> Unit
) : e<TResult> {
    override fun d(result: TResult?) {
        val threadId = BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID

        val callback = ChatRequestCallback(3, this)

        if (BlockerHelper.firebaseUser() != null) {
            val data: HashMap<String, Any?> = hashMapOf(
                "firebaseId" to pendingRequest.uid
            )
            // Reads the current user's id from the signed-in user object; only reached after the
            // null check above.
            val otherId = (BlockerHelper.firebaseUser()!! as u0.k.c.g.u.a0).g.f
            data["otherFirebaseId"] = otherId
            data["token"] = pendingRequest.token
            data["pushId"] = threadId
            data["reportReason"] = reportReason
            data["title"] = pendingRequest.chatName
            // Flag "7" marks a report, where "6" marks a like or dislike.
            val functions = u0.d.a.a.a.z(data, "description", pendingRequest.chatName, "flag", "7")
            u0.d.a.a.a.y(
                functions, "updateOtherUserChatReport", data, u0.k.c.n.m(),
                u0.d.a.a.a.x(functions, u0.k.c.n.i.g.a_3)
            )
                .e(j.a, HttpsResultListener(7, callback))
                .d(j.a, FailureListener(33, callback))
        } else {
            // Without a signed-in user no report is sent and the caller gets false.
            callback.e(false)
        }
    }
}
