package app.blocker.chat2

import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import io.dalberia.blockes.utils.pinedittextfield.CirclePinField
import unnamed.UiActionRunnable
import java.util.concurrent.TimeUnit

/**
 * The full-screen window shown over a blocked app or page: a breathing exercise, the way back,
 * the access-code entry for those who have one, and the premium features for those who don't.
 */
class BlockerWindow(val context: Context, val packageName: String, val blockMessage: String) {

    var windowManager: WindowManager? = null
    var windowView: View? = null
    var goBackButton: Button? = null
    var goBackContainer: View? = null
    var addPinContainer: View? = null
    var accessCodeErrorText: TextView? = null
    var historyClearText: TextView? = null
    var whitelistText: TextView? = null
    var breathText: TextView? = null
    var circleFrame: View? = null
    var cardContainer: View? = null
    var socialContainer: View? = null
    var premiumFeatureList: RecyclerView? = null
    @JvmField var codeView: CirclePinField? = null
    /** What was typed into the code field before the window was rebuilt. */
    @JvmField var pendingText = ""
    var shakeAnimation: Animation? = null
    var zoomInAnimation: Animation? = null
    var zoomOutAnimation: Animation? = null
    private var timer: WrongBlockTimer? = null

    /** Puts the window over the screen, through the accessibility service's window manager. */
    fun show() {
        // TYPE_ACCESSIBILITY_OVERLAY below needs this manager to come from an accessibility
        // service context. A manager from another context refuses to add the window.
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager = manager
        // Inflated with no parent, so the view has no layout params of its own. The window params
        // below size it.
        val view = LayoutInflater.from(context).inflate(R.layout.block_window, null)
        windowView = view
        view.findViewById<TextView>(R.id.txtBlockMessage).text = blockMessage
        goBackButton = view.findViewById(R.id.btnGoBack)
        goBackContainer = view.findViewById(R.id.llGoBackContainer)
        addPinContainer = view.findViewById(R.id.llAddPinContainer)
        accessCodeErrorText = view.findViewById(R.id.txtAccessCodeError)
        historyClearText = view.findViewById(R.id.txtHistoryClear)
        whitelistText = view.findViewById(R.id.txtWhitelist)
        breathText = view.findViewById(R.id.txtBreath)
        circleFrame = view.findViewById(R.id.circleFrame)
        cardContainer = view.findViewById(R.id.llCardContainer)
        socialContainer = view.findViewById(R.id.llSocialContainer)
        premiumFeatureList = view.findViewById<RecyclerView>(R.id.rvPremiumFeatures).also { it.layoutManager = LinearLayoutManager(context) }
        codeView = view.findViewById<CirclePinField>(R.id.pinBlockWindow).also {
            // The field count is set before the saved text is put back, so the restored text is
            // laid out over six fields.
            it.setNumberOfFields(6)
            it.setText(pendingText)
            // The listener is attached after setText, so putting back pendingText does not check
            // it as a new entry.
            it.onTextCompleteListener = PinCheckListener(this, context)
        }

        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_pf)
        zoomInAnimation = AnimationUtils.loadAnimation(context, R.anim.breath_zoom_in).also {
            it.setAnimationListener(BreathOutAnimationListener(this, context))
        }
        zoomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.breath_zoom_out).also {
            it.setAnimationListener(BreathInAnimationListener(this, context))
        }
        // Both views run the one zoom-in instance, so the text and the circle breathe in step.
        breathText!!.startAnimation(zoomInAnimation)
        circleFrame!!.startAnimation(zoomInAnimation)

        goBackButton!!.setOnClickListener(AppBlockClickListener(this, context, packageName, blockMessage))
        view.findViewById<TextView>(R.id.txtAccessCode).setOnClickListener(AccessCodeClickListener(this, context))
        view.findViewById<RatingBar>(R.id.rbBlockWindow).onRatingBarChangeListener = RatingChangeListener(this, context)
        socialContainer!!.setOnClickListener(SocialInstallClickListener(this, context))
        val forgotPinButton = view.findViewById<Button>(R.id.btnForgotPin)
        val forgotPinProgress = view.findViewById<ProgressBar>(R.id.pbForgotPin)
        forgotPinButton.setOnClickListener {
            // The button is hidden before the request goes out, so it cannot be tapped twice while
            // the request runs.
            toggleProgress(forgotPinProgress, forgotPinButton, true)
            ForgotPinCallback(this, forgotPinProgress, forgotPinButton, accessCodeErrorText!!, context)
                .invoke(canRequestCode())
        }

        // The way back opens after a short wait, so the block is not skipped in a reflex.
        goBackButton!!.isEnabled = false
        whitelistText!!.isEnabled = false
        // Kept so dismiss can cancel it. Otherwise it would go on after the window is gone.
        timer = WrongBlockTimer(this, context, 5000, 1000).also { it.start() }

        // Without FLAG_NOT_FOCUSABLE the window takes focus, so the code field can get keyboard
        // input.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT
        )
        manager.addView(view, params)
    }

    /** A new code may be asked for once an hour; a code is valid for four hours from its request. */
    private fun canRequestCode(): Boolean =
        System.currentTimeMillis() >= BlockerXAppSharePref.ACCESS_CODE_TIMER_START_TIME - TimeUnit.HOURS.toMillis(3)

    /** Shows the progress instead of the button while a request runs. */
    fun toggleProgress(progress: ProgressBar, button: Button, show: Boolean) {
        // Exactly one of the two is visible at any time.
        progress.visibility = if (show) View.VISIBLE else View.GONE
        button.visibility = if (show) View.GONE else View.VISIBLE
    }

    /** Shows the text for a few seconds. */
    fun showTimedMessage(view: TextView?, text: String) {
        // With no view, nothing is shown.
        view ?: return
        view.text = text
        view.visibility = View.VISIBLE
        // Posting to the main looper makes the delayed action run on the UI thread, whatever
        // thread called this.
        Handler(Looper.getMainLooper()).postDelayed(UiActionRunnable(13, view), 4000)
    }

    companion object {
        /**
         * Takes the window off the screen. unlocked is true when the user may stay (the access
         * code was right); the way back leaves the app itself.
         */
        @JvmStatic
        fun dismiss(window: BlockerWindow, context: Context, unlocked: Boolean) {
            // Cancelled first, so no tick touches the views after they are removed.
            window.timer?.cancel()
            // A wrong or partial code is kept, to be restored when the window is rebuilt. A right
            // code clears it.
            window.codeView?.let { window.pendingText = if (unlocked) "" else it.text.toString() }
            val view = window.windowView
            // removeView throws on a view that is not attached, so a second dismiss leaves the
            // view alone.
            if (view != null && view.isAttachedToWindow) {
                window.windowManager?.removeView(view)
            }
            AppUtils.logEvent(if (unlocked) "BlockWindowUnlocked" else "BlockWindowGoBack")
        }
    }
}
