/*
 * Runs Google sign-in and a billing follow-up for a screen launched through launchSignIn, which
 * passes a flow identifier, a plan and a payment method as int extras. startGoogleSignIn shows the
 * loading state and launches the Google flow with request code 1000. onActivityResult checks the
 * returned email with the "firebaseLoginVerification" callable, and on approval
 * signInWithGoogleAccount exchanges the ID token with Firebase. Every rejection path goes through
 * signOut, which calls showLoading with true. Results for request code 32459 either check premium
 * access and restart at the splash screen, or close the screen. View lookups go through
 * findViewByIdCached, which lazily fills viewCache.
 */
package io.dalberia.blockes.activities

import android.widget.Toast
import app.logging.Logger
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.tasks.ViewIds
import app.billing.ui.BillingManager
import app.blocker.chat2.AppUtils
import app.listeners.SignInResultListener2
import com.crashlytics.android.Crashlytics
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.functions.FirebaseFunctions
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.spinkit.SpinKitView
import java.util.HashMap
import unnamed.ClickActionListener
import unnamed.FailureListener
import unnamed.HttpsResultListener
class SignInActivity : AppCompatActivity(){



    /**
     * Stays 0 unless the launch intent carries the "signInFlowIdentifier" extra.
     */
    var signInFlowIdentifier =0
    /**
     * Created on the first findViewByIdCached call and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Used only by the 32459 branch of onActivityResult.
     */
    var signInHelper: BillingManager = BillingManager()

    companion object {
        @JvmStatic
        fun launchSignIn(context: Context,signInFlowIdentifier:Int,SelectedPlan:Int,PaymentMethod:Int) {
            context.startActivity(
                Intent(context, SignInActivity::class.java)
                    .putExtra("signInFlowIdentifier", signInFlowIdentifier)
                    .putExtra("selectedPlan",SelectedPlan)
                    .putExtra("paymentMethod",PaymentMethod)
            )
        }


        @JvmStatic
        fun startGoogleSignIn(activity: SignInActivity) {
            // Passes false to showLoading before the request. The failure paths below pass true
            // with the same three views.
            AppUtils.showLoading(
                activity.findViewByIdCached<SignInButton>(ViewIds.bntGoogleSignIn),
                activity.findViewByIdCached<SpinKitView>(ViewIds.progressBarSignIn),
                false,
                activity.findViewByIdCached<LinearLayout>(ViewIds.mainContainerSignIn)
            )
            // The 1000 used here is the request code that onActivityResult matches to handle the
            // Google result.
            AppUtils.launchGoogleSignIn(activity,1000)
        }


        @JvmStatic
        fun signInWithGoogleAccount(activity: SignInActivity, acct: GoogleSignInAccount) {
            AppUtils.showLoading(
                activity.findViewByIdCached<SignInButton>(ViewIds.bntGoogleSignIn),
                activity.findViewByIdCached<SpinKitView>(ViewIds.progressBarSignIn),
                false,
                activity.findViewByIdCached<LinearLayout>(ViewIds.mainContainerSignIn)
            )
            val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
            // SignInResultListener2 receives the activity and handles the Firebase sign-in result
            // on its lifecycle.
            AppUtils.getFirebaseAuth().signInWithCredential(credential).addOnCompleteListener(activity,SignInResultListener2(activity))
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        AppUtils.logEvent("SignInActivityOpen")
        supportActionBar?.hide()

        // A touch outside the window does not close this screen.
        setFinishOnTouchOutside(false)
        Logger.verbose("IntExtra ==>> id ==>> ${intent?.getIntExtra("signInFlowIdentifier",0)}")
        if (intent.hasExtra("signInFlowIdentifier")) {
            signInFlowIdentifier = intent.getIntExtra("signInFlowIdentifier",0)
        }else{
            // finish() only schedules the close, so the listener wiring below still runs.
            finish()
        }
        findViewByIdCached<ImageView>(ViewIds.imgClose)?.setOnClickListener (ClickActionListener(11,this@SignInActivity))

        findViewByIdCached<SignInButton>(ViewIds.bntGoogleSignIn)?.setOnClickListener (ClickActionListener(12,this@SignInActivity))
    }

    /**
     * The cast to T is unchecked (hence the suppression), so a wrong T shows up at the caller's
     * use of the view rather than here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewByIdCached(viewId: Int): T? {
        return when (viewCache) {
            null -> {
                viewCache = hashMapOf()
                // The first lookup also stores its result, even when the view is not found.
                findViewById<T>(viewId).also { viewCache!![viewId] = it }
            }
            else -> {
                // getOrPut computes again whenever the stored value is null, so a view that was
                // missing earlier is looked up again on each call.
                viewCache!!.getOrPut(viewId) { findViewById(viewId) }
            }
        } as? T
    }


    // signIn
   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug("onActivityResult: ==>>")
        Logger.verbose("onActivityResult: &&**==>> " )
        Logger.verbose("onActivityResult: requestCode ==>> ${requestCode}" )
        Logger.verbose("onActivityResult: resultCode ==>> ${resultCode}" )
        Logger.verbose("onActivityResult: data ==>> ${data}" )
        // The event is logged for an accepted sign-in request only, not for cancellations or other requests.
        if (requestCode == 1000 && resultCode == RESULT_OK) AppUtils.logEvent("SignInSuccess")
        // Request 1000 is handled even when it is not OK. A cancelled sign-in reaches the catch
        // below through the ApiException and restores the views there.
        if (requestCode == 1000) {
            Logger.verbose("onActivityResult:fragment ==>>" )
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account: GoogleSignInAccount? = task.getResult(ApiException::class.java)
                // A null account or a blank email signs out with the generic error and never
                // contacts the server.
                if(account?.email.isNullOrEmpty()){
                    signOut()
                    Toast.makeText(this@SignInActivity, R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
                } else{
                    val reqParam = HashMap<String, String>()
                    reqParam["email"] = "${account?.email}"
                    reqParam["role"] = "1"
                    // isVerified true with userData false continues to Firebase sign-in. userData
                    // true signs out with the PC-mode message. A null userData, or isVerified
                    // false, signs out with the generic error.
                    val verificationCallback: (Boolean, Boolean?) -> Unit = {isVerified, userData ->

                                if(isVerified){
                                    if (userData!=null){
                                        if (userData){
                                            signOut()
                                            Toast.makeText(this@SignInActivity, R.string.self_user_regiser_in_pc_mode, Toast.LENGTH_SHORT).show()
                                        }else{
                                            // account is non-null here because the email check
                                            // above passed.
                                            signInWithGoogleAccount(this@SignInActivity, account!!)
                                        }
                                    }else{
                                        signOut()
                                        Toast.makeText(this@SignInActivity, R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
                                    }
                                }else{
                                    signOut()
                                    Toast.makeText(this@SignInActivity, R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
                                }



                            }
                    // The success and failure listeners both feed verificationCallback, so one
                    // decision tree handles every server outcome.
                    FirebaseFunctions.getInstance()
                            .getHttpsCallable("firebaseLoginVerification")
                            .call(reqParam)
                            .addOnSuccessListener(HttpsResultListener(2, verificationCallback))
                            .addOnFailureListener(FailureListener(21, verificationCallback))
                }

            } catch (e: ApiException) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                AppUtils.showLoading(
                    findViewByIdCached<SignInButton>(ViewIds.bntGoogleSignIn),
                    findViewByIdCached<SpinKitView>(ViewIds.progressBarSignIn),
                    true,
                    findViewByIdCached<LinearLayout>(ViewIds.mainContainerSignIn)
                )
                Crashlytics.logException(e)
                Logger.debug("onActivityResult: $e")
            }
        }else if(requestCode== 32459){

            if(resultCode== RESULT_OK){
                // The callback's argument is ignored. Once checkPremiumAccess reports back, this
                // screen closes and the app restarts at the splash screen as the only activity in
                // its task.
                signInHelper.checkPremiumAccess(
                    { o ->

                        finish()
                        val intent= Intent(this, SplashScreenActivity::class.java)
                        intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                )
            }else if(resultCode== RESULT_CANCELED){
                finish()
                // Passing 0 for both animations closes the screen without a transition.
                overridePendingTransition(0,0)
            }
        }
    }
    /**
     * Shows the views again through showLoading(true) before clearing the Google session.
     * Exceptions are logged, so the caller's toast still appears.
     */
    private fun signOut() {
        try {
            AppUtils.showLoading(
                findViewByIdCached<SignInButton>(ViewIds.bntGoogleSignIn),
                findViewByIdCached<SpinKitView>(ViewIds.progressBarSignIn),
                true,
                findViewByIdCached<LinearLayout>(ViewIds.mainContainerSignIn)
            )
            AppUtils.getGoogleSignInClient(this@SignInActivity).signOut()
        }catch (e:Exception){

            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }

}
