/*
 * Handles a successful partner email verification by counting the attempt, closing the progress
 * dialog, storing the partner email and access code in the database and refreshing the access-code
 * view.
 */
package app.accesscode.dialog

import org.joda.time.DateTime
import com.google.android.gms.tasks.OnSuccessListener
import android.app.ProgressDialog
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.utils.BlockerXAppSharePref

class EmailVerificationSuccessListener<TResult>(
    val owner: PinEntryDialog,
    val progressDialog: ProgressDialog,
    val friendEmail: String
) : OnSuccessListener<TResult> {
    override fun onSuccess(result: TResult) {
        // The first success stamps the start time, e.g. count 0 records the time and becomes 1; at
        // 3, VerifyCodeClickListener refuses further attempts.
        if (BlockerXAppSharePref.ACP_SET_EMAIL_VERIFICATION_COUNT == 0) {
            BlockerXAppSharePref.ACP_SET_EMAIL_VERIFICATION_TIME = DateTime().millis
        }
        // The count rises before the try, so it still counts if the database writes below throw.
        BlockerXAppSharePref.ACP_SET_EMAIL_VERIFICATION_COUNT++
        try {

            progressDialog.dismiss()

            owner.databaseRef!!.child("friendEmail")
                .setValue(friendEmail)

            owner.databaseRef!!.child("code")
                .setValue(owner.accessCode)

            with(PinEntryDialog) { owner.updateAccessCodeView(0) }
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }

}
