/*
 * Firebase auth-state listener base holding a sign-up activity that must be assigned before any
 * callback reads it.
 */
package app.listeners

import com.google.firebase.auth.FirebaseAuth
import io.dalberia.blockes.activities.PcSignUpActivity

abstract class AbstractPcSignUpAuthListener : FirebaseAuth.AuthStateListener {
    lateinit var pcSignUpActivity: PcSignUpActivity
}
