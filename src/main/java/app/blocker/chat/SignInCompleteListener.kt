package app.blocker.chat

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.blocker.chat2.CommonUtils
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.SplashScreenActivity

class SignInCompleteListener(
   val owner:BlockAdultFragment,
   acct:GoogleSignInAccount
):u0.k.a.c.m.c<u0.k.c.g.c> {
    override fun a(task: u0.k.a.c.m.g<u0.k.c.g.c>) {
        // On success with a current user, this hides sign-in, records the id, saves the chat name
        // and id, then restarts at the splash screen.
        if (task.m()) {
            g1.a.b.a("signInWithCredential:success")
            if(CommonUtils.firebaseUser()!=null){
                owner.signInButton?.visibility=View.GONE
                val identify = u0.c.a.t()
                identify.a("\$set", "f_uid", (CommonUtils.firebaseUser() as u0.k.c.g.u.a0?)?.g?.f)
                u0.c.a.a.a().d(identify)
                // Both values are asserted not null and throw if either is missing.
                val chatName=(CommonUtils.firebaseUser() as u0.k.c.g.u.a0?)?.g?.j!!
                val chatId=(CommonUtils.firebaseUser() as u0.k.c.g.u.a0?)?.g?.h!!
                CommonUtils.saveUser("",chatName,chatId,"6")
                // The message is shown only while the fragment is attached and has a context.
                if(owner.context!=null && owner.isAdded){
                    x0.c.a.a.m.l(owner.context ?: x0.c.a.a.m.q(), R.string.toast_login_success, Toast.LENGTH_SHORT).show()
                }
                val i = Intent(owner.activity, SplashScreenActivity::class.java)
                // CLEAR_TASK together with NEW_TASK drops the existing back stack, so the splash
                // screen starts alone.
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                owner.startActivity(i)

            }else{
                if(owner.context!=null && owner.isAdded){
                    x0.c.a.a.m.l(owner.context ?: x0.c.a.a.m.q(), R.string.toast_check_connection, Toast.LENGTH_SHORT).show()
                }

            }

        } else {
            g1.a.b.a("signInWithCredential:failure==>>"+task.i())
        }
        // Runs on every outcome, failure included, so the loading state is always reset.
        owner.activityContainer?.let { CommonUtils.toggleLoading(owner.signInButton, owner.progressBar, true, it) }
    }
}
