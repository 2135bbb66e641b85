/*
 * Drives a settings or welcome screen and completes Google sign-in through a server check before
 * signing in to Firebase. onCreate chooses the text and animation from the child and parent flags
 * and shows a banner ad to non-subscribers. It wires four views to SettingLinkClickListener and
 * reads any dynamic link from the launch intent. When the Google result comes back with request
 * code 1000, onActivityResult sends the account email to the "firebaseLoginVerification" callable.
 * A shared callback then either calls firebaseAuthWithGoogle or signs out and shows a toast.
 * handleReferral either restarts the app at the splash screen or reads the referrer's entry for
 * the signed-in user.
 */
package io.dalberia.blockes.activities

import android.widget.Toast
import app.logging.Logger
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.blocker.chat2.AppUtils
import app.listeners.BooleanIgnoreLambda
import app.listeners.FinishAndRestartAction
import app.listeners.InvitationLinkListener
import app.listeners.ReferralDataListener
import app.listeners.SignInCompleteListener
import com.airbnb.lottie.LottieAnimationView
import com.crashlytics.android.Crashlytics
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.functions.FirebaseFunctions
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import java.util.HashMap
import unnamed.FailureListener
import unnamed.HttpsResultListener
import unnamed.SettingLinkClickListener
class SettingActivity : AppCompatActivity() {


    @JvmField
    var checkBox: CheckBox?                = null
    @JvmField
    var googleSignInButton: SignInButton? = null
    private var termsText: TextView?               = null
    private var policyText: TextView?              = null
    private var descriptionText: TextView?         = null
    @JvmField
    var actionButton: Button?              = null
    private var animationView: LottieAnimationView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        AppUtils.setupActivity(this@SettingActivity)
        AppUtils.logEvent("SettingActivityOpen")
        /**
         * Adding Banner Ad for non Subscriber user
         * */
        if (!BlockerXAppSharePref.SUB_STATUS){
            val bannerContainer = findViewById<View>(R.id.banner_container) as LinearLayout
            // The banner is requested only while SUB_STATUS is false, so subscribers never load an
            // ad container.
            AppUtils.loadBannerAd(bannerContainer,"YOUR_BANNER_PLACEMENT_ID", BooleanIgnoreLambda.instance)
        }

        animationView = findViewById(R.id.setting_activity_lottie_anim)
        actionButton  = findViewById(R.id.setting_activity_button)
        checkBox      = findViewById(R.id.setting_checkbox)
        termsText     = findViewById(R.id.setting_terms_of_usage)
        policyText    = findViewById(R.id.setting_policy)
        descriptionText           = findViewById(R.id.setting_activity_text1)
        googleSignInButton        = findViewById(R.id.btnGoogleSignIn)

        // Either of the child or parent flags selects the child-protection text and animation.
        // Only when both are false does the productivity variant appear.
        if(BlockerXAppSharePref.IS_APP_FOR_CHILD || BlockerXAppSharePref.IS_APP_FOR_PARENT){
            descriptionText?.text = getString(R.string.setting_screen_protect_your_child_from_unwanted_content)
            animationView?.setAnimation("little_girl_jumping_loader.json")
        }else{
            animationView?.setAnimation("man_and_phone.json")
            descriptionText?.text = getString(R.string.setting_screen_start_being_productive)
        }

        // All four clickable views share one listener class. The integer 0 to 3 is the only thing
        // that tells the listener which view fired.
        termsText!!.setOnClickListener(SettingLinkClickListener(0, this@SettingActivity))
        policyText!!.setOnClickListener(SettingLinkClickListener(1, this@SettingActivity))
        actionButton!!.setOnClickListener(SettingLinkClickListener(2, this@SettingActivity))
        googleSignInButton!!.setOnClickListener(SettingLinkClickListener(3, this@SettingActivity))
        /**
         * Invite A Friend Coins For Each user Handling
         * */
        val dynamicLinks = FirebaseDynamicLinks.getInstance()
        // The success listener is registered with this activity as its scope, so Play services
        // drops it when the activity stops. The listener receives the link data, if any, from the
        // intent that started this screen.
        dynamicLinks.getDynamicLink(intent)
            .addOnSuccessListener(this@SettingActivity, InvitationLinkListener(this@SettingActivity))
    }

    override fun onStart() {
        super.onStart()

    }




    /**
     * Failures while signing out are logged and swallowed, so every caller still goes on to show
     * its toast.
     */
    private fun signOut() {

        try {
            AppUtils.getGoogleSignInClient(this@SettingActivity).signOut()
        }catch (e:Exception){

            e.printStackTrace()
            Crashlytics.logException(e)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes, and any non-OK result for 1000, are ignored without
        // feedback.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // getResult rethrows a sign-in failure as the ApiException caught below.
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    val account: GoogleSignInAccount? = task.getResult(ApiException::class.java)
                    // A null account also counts as empty here, because account?.email is then
                    // null. Either case signs out with the generic error.
                    if(account?.email.isNullOrEmpty()){
                        signOut()
                        Toast.makeText(this@SettingActivity, R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
                    } else{
                        val reqParam = HashMap<String, String>()
                        reqParam["email"] = "${account?.email}"
                        // The role is sent as the string "1", not as a number.
                        reqParam["role"] = "1"
                        // Traced outcomes: isVerified true and userData false leads to
                        // firebaseAuthWithGoogle. isVerified true and userData true signs out with
                        // the PC-mode message. isVerified true and userData null, or isVerified
                        // false, signs out with the generic error.
                        val verificationCallback: (Boolean, Boolean?) -> Unit = {isVerified, userData ->

                                    if(isVerified){
                                        if (userData!=null){
                                            if (userData){
                                                signOut()
                                                Toast.makeText(this@SettingActivity, R.string.self_user_regiser_in_pc_mode, Toast.LENGTH_SHORT).show()
                                            }else{
                                                account?.let { firebaseAuthWithGoogle(this@SettingActivity, it) }
                                            }
                                        }else{
                                            signOut()
                                            Toast.makeText(this@SettingActivity, R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
                                        }
                                    }else{
                                        signOut()
                                        Toast.makeText(this@SettingActivity, R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show()
                                    }



                                }
                        // The success and failure listeners both end in the same callback, so
                        // every outcome of the callable reaches one of the three branches above.
                        FirebaseFunctions.getInstance()
                                .getHttpsCallable("firebaseLoginVerification")
                                .call(reqParam)
                                .addOnSuccessListener(HttpsResultListener(2, verificationCallback))
                                .addOnFailureListener(FailureListener(21, verificationCallback))
                    }

                } catch (e: ApiException) {
                    // The ApiException status code indicates the detailed failure reason.
                    // Please refer to the GoogleSignInStatusCodes class reference for more information.
                    Crashlytics.logException(e)
                    Logger.debug("onActivityResult: $e")
                }
            }
        }
    }

    companion object{

        @JvmStatic
        fun firebaseAuthWithGoogle(activity: SettingActivity, acct: GoogleSignInAccount) {
            Logger.verbose("firebaseAuthWithGoogle:")
            // Only the Google ID token is passed, with a null access token, so the account must
            // have been requested with an ID token.
            val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
            // The completion listener is bound to the activity, and SignInCompleteListener
            // receives the activity to act on the result.
            AppUtils.getFirebaseAuth().signInWithCredential(credential).addOnCompleteListener(activity,SignInCompleteListener<Any>(activity))

        }

        @JvmStatic
        fun handleReferral(activity: SettingActivity) {
            // Nothing happens unless a Firebase user is signed in and a referral sender UID has
            // been stored.
            if (AppUtils.getCurrentUser() != null&&BlockerXAppSharePref.REFERRAL_SENDER_UID.isNotEmpty()){

                // When IS_NEW_USER_SIGN_IN_FOR_REFER_EARN is false, ONE_TIME_STATUS is set and the
                // app restarts at the splash screen. CLEAR_TASK together with NEW_TASK leaves the
                // splash screen as the only activity in the task.
                if (!BlockerXAppSharePref.IS_NEW_USER_SIGN_IN_FOR_REFER_EARN){
                    BlockerXAppSharePref.ONE_TIME_STATUS = true
                    val intent = Intent(activity, SplashScreenActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                }else{
                    AppUtils.logEvent("SettingActivityOpen.creditCoin")
                    val restartAction = FinishAndRestartAction(activity)
                    // The current user is known to be non-null from the check at the top of this
                    // method.
                    val user  = AppUtils.getCurrentUser()!!
                    // Points at the child referBy/<sender UID> under the signed-in user's
                    // reference.
                    val databaseReference = AppUtils.getUserReference(user.uid).child("referBy")
                            .child(BlockerXAppSharePref.REFERRAL_SENDER_UID)
                    val referralData = ReferralDataListener(restartAction)
                    // A single-value listener is called once with the data at that path and then
                    // detached. ReferralDataListener gets the restart action to run afterwards.
                    databaseReference.addListenerForSingleValueEvent(referralData)

                }

            }
        }
    }


}
