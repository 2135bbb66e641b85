/*
 * Decides what follows once the user's record has been read. With a chat user name, it calls the
 * getChatUserProfile cloud function. If premium status was never uploaded and no coins are earned,
 * it uploads that status. Otherwise it turns premium plans off once, when the first-upload flag is
 * unset, and asks the view model's refresh callback, which must be a PremiumPlanCallback, to
 * re-read coins.
 */
package app.billing.ui

import app.blocker.chat2.AppUtils
import app.blocker.chat2.ChatUserProfileListener
import com.google.firebase.functions.FirebaseFunctions
import io.dalberia.blockes.utils.BlockerXAppSharePref
import kotlin.jvm.internal.Ref
import timber.log.Timber
import unnamed.FailureListener

class ChatProfileLoader(
    val owner: UserDataListener,
    val chatUserNameRef: Ref.ObjectRef<String?>,
    val uidRef: Ref.ObjectRef<Any?>,
    val planRef: Ref.ObjectRef<Any?>,
    val coinRef: Ref.ObjectRef<Any?>,
    val referRef: Ref.ObjectRef<Any?>,
    val statusRef: Ref.ObjectRef<Any?>,
    val dateRef: Ref.ObjectRef<Any?>
) : () -> Unit {
    override fun invoke() {
        loadChatUser()
    }

    fun loadChatUser() {
        if (!chatUserNameRef.element.isNullOrEmpty()) {
            val chatUserName = chatUserNameRef.element!!
            // Non-null assertion: this throws if the user signed out after the load began.
            val uid = AppUtils.getCurrentUser()!!.uid
            val callback = ChatUserUpdateHandler(this)
            val data = hashMapOf("chatUserName" to chatUserName, "uid" to uid)
            FirebaseFunctions.getInstance()
                .getHttpsCallable("getChatUserProfile")
                .call(data)
                .addOnSuccessListener(ChatUserProfileListener(chatUserName, callback))
                .addOnFailureListener(FailureListener(18, callback))
        } else if (!BlockerXAppSharePref.IS_FIRST_TIME_PREMIUM_UPLOAD_TO_FB &&
            BlockerXAppSharePref.TOTAL_EARN_COIN == 0
        ) {
            // The upload handler is given this loader as its owner.
            AppUtils.uploadPremiumStatus(UploadRetryHandler(this))
        } else {
            if (!BlockerXAppSharePref.IS_FIRST_TIME_PREMIUM_UPLOAD_TO_FB) {
                Timber.d("turnOfPremiumPlans2==>>")
                AppUtils.turnOffPremiumPlans()
                // The flag is set after plans are turned off, so later passes skip that step.
                BlockerXAppSharePref.IS_FIRST_TIME_PREMIUM_UPLOAD_TO_FB = true
            }
            (owner.viewModel.refreshCallback!! as PremiumPlanCallback).refresh()
        }
    }
}
