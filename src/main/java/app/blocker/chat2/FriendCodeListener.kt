/*
 * Runs when the friend's record is read: it generates a fresh access code, writes it under this
 * record's "code" child, keeps encrypted copies of the code and of the user and friend details in
 * shared preferences, and calls the httpEmail function to mail the code. The host window and the
 * progress views are held as fields, so a cancelled or incomplete read can turn the progress off
 * here, and the handlers built from this listener can reach them.
 */
package app.blocker.chat2

import unnamed.SuccessNotifier
import unnamed.FailureListener
import android.content.Context
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import io.dalberia.blockes.utils.BlockerXAppSharePref
import java.util.HashMap

/**
 * FriendCodeListener — reads the friend's e-mail, writes a newly generated access code
 * to Firebase, stores the secrets and sends the code through the httpEmail function.
 */
class FriendCodeListener(
    @JvmField
    val host: BlockerWindow,
    val reference: DatabaseReference,
    @JvmField
    val context: Context,
    @JvmField
    val statusView: TextView,
    @JvmField
    val progressBar: ProgressBar,
    @JvmField
    val actionButton: Button
) : ValueEventListener {

    /**
     * A cancelled read only turns the progress off; no code is generated and nothing is sent.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        try {
            host.toggleProgress(progressBar, actionButton, false)
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // getCurrentUser is called twice; a null user makes both name and email null, which leads
        // to the else branch.
        val name = AppUtils.getCurrentUser()?.displayName
        val email = AppUtils.getCurrentUser()?.email

        val friendFmail = dataSnapshot.child("friendEmail").getValue(String::class.java)

        // Without friend e-mail, user name or user e-mail nothing is written or sent, and the
        // progress is hidden again.
        if (friendFmail != null && name != null && email != null) {
            // The Firebase write and the stored secrets happen before the call, and nothing here
            // undoes them if the e-mail call fails.
            val accessCode = AppUtils.generateAccessCode()
            reference.child("code").setValue(accessCode)
            BlockerXAppSharePref.ACCESSCODE_SECRET = AppUtils.encrypt(accessCode)
            BlockerXAppSharePref.USERMAIL_SECRET = AppUtils.encrypt(email)
            BlockerXAppSharePref.USERNAME_SECRET = AppUtils.encrypt(name)
            BlockerXAppSharePref.FRIENDEMAIL_SECRET = AppUtils.encrypt(friendFmail)

            // The keys are the parameter names httpEmail receives; the values are the plain,
            // unencrypted code and details.
            val data = HashMap<String, Any>()
            data.put("friendEmail", friendFmail)
            data.put("userName", name)
            data.put("userEmail", email)
            data.put("accessCode", accessCode)

            val task = FirebaseFunctions.getInstance().getHttpsCallable("httpEmail").call(data)
            // Both handlers are given this listener, whose host and views are exposed as fields.
            task.addOnSuccessListener(SuccessNotifier<HttpsCallableResult>(2, this))
            task.addOnFailureListener(FailureListener(8, this))
        } else {
            host.toggleProgress(progressBar, actionButton, false)
        }
    }
}
