/*
 * Handles a failed sign-up task for PcSignUpActivity. In both branches the sign-up button's
 * loading state is hidden. A user-collision exception puts the already-exists error on the email
 * field, while any other exception is printed and logged to Crashlytics.
 */
package app.listeners

import android.view.View
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.PcSignUpActivity

class SignUpFailureListener internal constructor(private val activity: PcSignUpActivity) : OnFailureListener {

    override fun onFailure(e: Exception) {
        if (e is FirebaseAuthUserCollisionException) {
            activity.setLoading(View.GONE, activity.signUpButton)
            activity.emailLayout!!.error = activity.getString(R.string.alredy_exists)
        } else {
            activity.setLoading(View.GONE, activity.signUpButton)
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }
}
