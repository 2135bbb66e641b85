package app.blocker.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.accesscode.dialog.AccessCodeDialog
import app.accesscode.dialog.AddWidgetGuideDialog
import app.accesscode.dialog.PinEntryDialog
import app.tasks.ViewIds
import app.blocker.chat2.AppUtils
import app.blocker.chat2.ChatDataManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.material.card.MaterialCardView
import com.google.firebase.functions.FirebaseFunctions
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.MainActivity
import io.dalberia.blockes.activities.RatingActivity
import io.dalberia.blockes.activities.VpnPermissionActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref
import unnamed.IndexLambda
import unnamed.SettingsMenuListener
import unnamed.ActionLambda
import unnamed.FailureListener
import unnamed.HttpsResultListener
import unnamed.SettingsToggleListener

/**
 * The blocker tab: the protection switches, the panic button and the access-code timer. Each
 * switch keeps its stored setting; turning one off may first need consent or the access code.
 */
class BlockAdultFragment : Fragment() {

    /**
     * Public fields, read and set by the listener and timer classes that take this fragment.
     */
    @JvmField var accessCodeTimer: CountDownTimer? = null
    @JvmField var accessCodeTimerCard: MaterialCardView? = null
    @JvmField var expireText: TextView? = null
    @JvmField var generateCodeButton: Button? = null
    @JvmField var panicButton: TextView? = null
    @JvmField var panicTimer: CountDownTimer? = null
    @JvmField var progressBar: ProgressBar? = null
    @JvmField var progressBarContainer: View? = null
    @JvmField var activityContainer: ConstraintLayout? = null
    @JvmField var rootLayout: View? = null
    @JvmField var signInButton: View? = null
    @JvmField var showMoreImage: ImageView? = null
    @JvmField var chromeExtensionSwitch: CompoundButton? = null
    @JvmField var socialXSwitch: CompoundButton? = null
    @JvmField val chromeExtensionListener: CompoundButton.OnCheckedChangeListener = SettingsToggleListener(1, this)
    @JvmField val socialXListener: CompoundButton.OnCheckedChangeListener = SettingsToggleListener(3, this)
    @JvmField var pendingSignIn: androidx.appcompat.widget.PopupMenu? = null
    @JvmField var settingsPopup: androidx.appcompat.widget.PopupMenu? = null
    @JvmField var chatHelper: ChatDataManager? = ChatDataManager()

    /**
     * Maps a view id to its switch and listener, so setSwitch can change a switch silently. bind
     * fills it in onCreateView; before that it is empty.
     */
    private val switches = HashMap<Int, Pair<CompoundButton, CompoundButton.OnCheckedChangeListener>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_block_adult, container, false)
        rootLayout = v
        // The root of fragment_block_adult must be a ConstraintLayout, or this cast throws.
        activityContainer = v as ConstraintLayout
        progressBarContainer = v.findViewById(R.id.flBlockAdultProgress)
        progressBar = v.findViewById(R.id.pbBlockAdult)
        panicButton = v.findViewById(R.id.btnPanic)
        accessCodeTimerCard = v.findViewById(R.id.cvAccessCodeTimer)
        expireText = v.findViewById(R.id.txtAccessCodeExpire)
        generateCodeButton = v.findViewById(R.id.btnGenerateAccessCode)
        chromeExtensionSwitch = v.findViewById(R.id.swChromeExtension)
        socialXSwitch = v.findViewById(R.id.swSocialX)
        showMoreImage = v.findViewById<ImageView>(R.id.imgMore).also { it.setOnClickListener { showMoreMenu() } }
        signInButton = v.findViewById<View>(R.id.btnBlockAdultSignIn).also {
            // Shown only while no user is signed in.
            it.visibility = if (AppUtils.getCurrentUser() == null) View.VISIBLE else View.GONE
            // Request 1000 is the code that onActivityResult waits for.
            it.setOnClickListener { AppUtils.launchGoogleSignIn(requireActivity(), 1000) }
        }

        // Each switch starts from its stored setting.
        bind(v, R.id.swBlockAdult, BlockerXAppSharePref.BLOCK_ADULT, ParentHeartSwitchListener(this))
        bind(v, R.id.swImageVideo, BlockerXAppSharePref.IMAGE_VIDEO_BLOCKER, ImageVideoSwitchListener(this))
        bind(v, R.id.swSafeSearch, BlockerXAppSharePref.IS_NO_VPN_SAFE_SEARCH_ON, SafeSearchSwitchListener(this))
        bind(v, R.id.swUnsupportedBrowser, BlockerXAppSharePref.IS_UNSUPPORETED_BORSER_BLOCK_ON, DefaultBrowserSwitchListener(this))
        bind(v, R.id.swPreventUninstall, BlockerXAppSharePref.PREVENT_UNINSTALL, UninstallGuardSwitchListener(this))
        bind(v, R.id.swAccessCode, BlockerXAppSharePref.ASK_ACCESS_CODE, SubscriptionToggleListener(this))
        bind(v, R.id.swNewInstalledApp, BlockerXAppSharePref.NEW_INSTALLED_APP_BLOCK_SWITCH_ON, SettingsToggleListener(0, this))
        bind(v, R.id.swPreventService, BlockerXAppSharePref.ASK_ACCESS_CODE_BLOCK, SettingsToggleListener(2, this))
        bind(v, R.id.swVpn, BlockerXAppSharePref.IS_VPN_SWITCH_ON, SettingsToggleListener(4, this))
        // The Chrome extension and social switches always start off.
        bind(v, R.id.swChromeExtension, false, chromeExtensionListener)
        bind(v, R.id.swSocialX, false, socialXListener)

        panicButton?.setOnClickListener(PanicButtonClickListener(this))
        v.findViewById<View>(R.id.btnChat).setOnClickListener(ChatButtonClickListener(this))
        // Each widget's link shows how to add it to the home screen.
        for (link in listOf(ViewIds.txtAddWidgetHelpMe, ViewIds.txtAddWidgetSwitchTime)) {
            v.findViewById<TextView>(link).apply {
                AppUtils.setUnderlinedText(this, text.toString())
                setOnClickListener { AddWidgetGuideDialog(requireActivity()).show() }
            }
        }
        // A panic period still running: the button stays disabled until its timer finishes.
        if (BlockerXAppSharePref.PANIC_BUTTON_STATUS) {
            // restartPanicTimer creates the timer but does not start it; it is started two lines
            // below.
            restartPanicTimer(this)
            panicButton?.isEnabled = false
            panicTimer?.start()
        }
        // Always restarted. When the code has already expired, the timer gets zero time and
        // finishes at once.
        restartAccessCodeTimer()
        return v
    }

    /**
     * The browser set-up or the device-admin request answered, or Google's sign-in screen (MainActivity hands request 1000 on): the server checks that
     * the e-mail is not a parent/child account, then GoogleSignInCallback signs in to Firebase.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the browser set-up (DefaultBrowserSwitchListener): on once a supported browser is the default.
        if (requestCode == 5555 && AppUtils.isDefaultBrowser(requireContext())) toggleUnsupportedBrowser(true)
        // Device admin granted for prevent uninstall (AppUtils.requestDeviceAdmin, request 100): the switch is on.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) togglePreventUninstall(true)
        // Other requests, and a cancelled sign-in, end here.
        if (requestCode != 1000 || resultCode != Activity.RESULT_OK) return
        // A sign-in failure (ApiException) ends quietly, like a cancel.
        val account = try {
            GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
        } catch (e: ApiException) {
            null
        } ?: return
        // The callback keeps the account, so it can sign in to Firebase once the server accepts
        // the e-mail.
        val callback = GoogleSignInCallback(this, LayoutUpdateLambda(this), account)
        FirebaseFunctions.getInstance().getHttpsCallable("firebaseLoginVerification")
            .call(hashMapOf("email" to account.email, "role" to "1"))
            .addOnSuccessListener(HttpsResultListener(2, callback))
            .addOnFailureListener(FailureListener(21, callback))
    }

    private fun bind(root: View, id: Int, checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
        val switch = root.findViewById<CompoundButton>(id)
        // Checked is set before the listener is attached, so restoring the stored state does not
        // run the listener.
        switch.isChecked = checked
        switch.setOnCheckedChangeListener(listener)
        // A later bind for the same id replaces the earlier entry.
        switches[id] = Pair(switch, listener)
    }

    /** Sets a switch without running its listener. */
    private fun setSwitch(id: Int, checked: Boolean) {
        // Ids not bound yet, such as before onCreateView, are ignored.
        val (switch, listener) = switches[id] ?: return
        AppUtils.updateSwitchState(switch, listener, checked)
    }

    fun toggleBlockAdult(on: Boolean) {
        // Each toggle stores the setting, sets the switch silently, then updates the user's
        // record. The access-code and prevent-service toggles store the setting only on the
        // device.
        BlockerXAppSharePref.BLOCK_ADULT = on
        setSwitch(R.id.swBlockAdult, on)
        AppUtils.updateUserField(false, "swHeart", on)
    }

    fun toggleImageVideo(on: Boolean) {
        BlockerXAppSharePref.IMAGE_VIDEO_BLOCKER = on
        setSwitch(R.id.swImageVideo, on)
        AppUtils.updateUserField(false, "swImageVideoSearch", on)
    }

    fun toggleNoVpnSafeSearch(on: Boolean) {
        BlockerXAppSharePref.IS_NO_VPN_SAFE_SEARCH_ON = on
        setSwitch(R.id.swSafeSearch, on)
        AppUtils.updateUserField(false, "swNoVpnSafeSearch", on)
    }

    fun toggleUnsupportedBrowser(on: Boolean) {
        BlockerXAppSharePref.IS_UNSUPPORETED_BORSER_BLOCK_ON = on
        setSwitch(R.id.swUnsupportedBrowser, on)
        AppUtils.updateUserField(false, "swUnSupportedBrowsers", on)
    }

    fun togglePreventUninstall(on: Boolean) {
        BlockerXAppSharePref.PREVENT_UNINSTALL = on
        setSwitch(R.id.swPreventUninstall, on)
        AppUtils.updateUserField(false, "swPreventUninstall", on)
    }

    fun toggleAccessCode(on: Boolean) {
        BlockerXAppSharePref.ASK_ACCESS_CODE = on
        setSwitch(R.id.swAccessCode, on)
    }

    fun toggleNewInstalledApp(on: Boolean) {
        BlockerXAppSharePref.NEW_INSTALLED_APP_BLOCK_SWITCH_ON = on
        setSwitch(R.id.swNewInstalledApp, on)
        AppUtils.updateUserField(false, "swNewInstallApp", on)
    }

    fun togglePreventService(on: Boolean) {
        BlockerXAppSharePref.ASK_ACCESS_CODE_BLOCK = on
        setSwitch(R.id.swPreventService, on)
    }

    /** The VPN needs the system's permission first: VpnPermissionActivity asks and starts or stops it. */
    fun toggleVpn(on: Boolean) {
        // Compared before storing, so setting the same state again does not reopen the permission
        // screen.
        val changed = BlockerXAppSharePref.IS_VPN_SWITCH_ON != on
        BlockerXAppSharePref.IS_VPN_SWITCH_ON = on
        setSwitch(R.id.swVpn, on)
        AppUtils.updateUserField(false, "swVpn", on)
        // Without an activity the setting is still stored, but the permission screen is skipped.
        if (changed) activity?.let { startActivity(Intent(it, VpnPermissionActivity::class.java)) }
    }

    fun showProgress(show: Boolean) {
        progressBarContainer?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Asks for the access code; the code's request decides which switch then goes off. */
    fun showAccessCodeDialog(requestCode: Int) {
        // There is no fragment manager while the fragment is detached; no dialog appears.
        val manager = fragmentManager ?: return
        AccessCodeDialog.newInstance(requestCode).apply {
            onDigitEntered = { IndexLambda(0, this@BlockAdultFragment).invoke(it) }
            onFinished = { ActionLambda(4, this@BlockAdultFragment).invoke() }
            show(manager, "askAccessCode")
        }
    }

    /** The access code was given for the request: its switch goes off, or the partner's e-mail may change (8). */
    fun handleSwitchOff(position: Int) {
        // Requests not listed, such as 5, do nothing.
        when (position) {
            1 -> toggleBlockAdult(false)
            2 -> togglePreventUninstall(false)
            3 -> togglePreventService(false)
            4 -> toggleAccessCode(false)
            6 -> toggleImageVideo(false)
            7 -> toggleUnsupportedBrowser(false)
            8 -> showPartnerEmailDialog()
            9 -> toggleNewInstalledApp(false)
            10 -> signOut(context)
            11 -> toggleVpn(false)
            12 -> toggleNoVpnSafeSearch(false)
        }
    }

    /**
     * The partner's e-mail, for the partner switch and for a change of partner. The dialog cannot be
     * cancelled, so the switch turns on only through its result, the new partner's verified code.
     * Without a fragment manager no dialog appears and the switch stays as it is.
     */
    fun showPartnerEmailDialog() {
        val manager = fragmentManager ?: return
        PinEntryDialog().apply {
            isCancelable = false
            // Result 5 turns the access code on; any other result turns it off.
            onResultCallback = { toggleAccessCode(it == 5) }
        }.show(manager, "accessCodeAskEmail")
    }

    /** The access code's remaining time, or the expired state. */
    fun restartAccessCodeTimer() {
        // The old timer is cancelled so that two timers never tick at once.
        accessCodeTimer?.cancel()
        // Milliseconds left until expiry. An expiry 5,000 ms in the past gives -5,000, clamped to
        // 0 below.
        val left = BlockerXAppSharePref.ACCESSCODE_EXPIRE_TIMESTEMP - System.currentTimeMillis()
        // The card is visible only while the access code is asked for.
        accessCodeTimerCard?.visibility = if (BlockerXAppSharePref.ASK_ACCESS_CODE) View.VISIBLE else View.GONE
        // Ticks every 1000 ms.
        accessCodeTimer = AccessCodeTimer(this, maxOf(left, 0L), 1000).also { it.start() }
    }

    /** The paywall, on the premium tab, where the user chooses a plan. */
    fun openPremiumActivity() {
        (activity as? MainActivity)?.selectView(PremiumFragment::class.simpleName)
    }

    fun showPremiumPrompt() = openPremiumActivity()

    fun signOut(context: Context?) {
        AppUtils.clearUserData(activity)
        // With no context the user data is still cleared, but the app does not restart.
        context?.let { AppUtils.restart(it) }
    }

    /** The overflow menu: settings, change e-mail or PIN, share, support, rating, the group. */
    private fun showMoreMenu() {
        // showMoreImage is set in onCreateView, and this menu opens only from its click.
        pendingSignIn = androidx.appcompat.widget.PopupMenu(requireActivity(), showMoreImage!!).apply {
            menuInflater.inflate(R.menu.menu_more, menu)
            setOnMenuItemClickListener(SettingsMenuListener(0, this@BlockAdultFragment))
            show()
        }
    }

    fun showRatingDialog(activity: Activity?) {
        activity?.let { startActivity(Intent(it, RatingActivity::class.java)) }
    }

    /**
     * Null while the fragment is detached, like getHostContext.
     */
    fun getSafeContext(): Context? = context

    fun getHostContext(): Context? = activity

    override fun onDestroyView() {
        // The timers stop here, so no tick touches the destroyed views.
        accessCodeTimer?.cancel()
        panicTimer?.cancel()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun showProgress(fragment: BlockAdultFragment, show: Boolean) = fragment.showProgress(show)

        @JvmStatic
        fun showAccessCodeDialog(fragment: BlockAdultFragment, requestCode: Int) = fragment.showAccessCodeDialog(requestCode)

        @JvmStatic
        fun toggleBlockAdult(fragment: BlockAdultFragment, on: Boolean) = fragment.toggleBlockAdult(on)

        @JvmStatic
        fun toggleImageVideo(fragment: BlockAdultFragment, on: Boolean) = fragment.toggleImageVideo(on)

        @JvmStatic
        fun toggleNoVpnSafeSearch(fragment: BlockAdultFragment, on: Boolean) = fragment.toggleNoVpnSafeSearch(on)

        @JvmStatic
        fun toggleUnsupportedBrowser(fragment: BlockAdultFragment, on: Boolean) = fragment.toggleUnsupportedBrowser(on)

        @JvmStatic
        fun setPreventUninstallChecked(fragment: BlockAdultFragment, on: Boolean) = fragment.togglePreventUninstall(on)

        /** A new countdown to the panic button's end time; the caller starts it. */
        @JvmStatic
        fun restartPanicTimer(fragment: BlockAdultFragment) {
            fragment.panicTimer?.cancel()
            // The stored value is the end time: if it is 60,000 ms from now, the countdown lasts
            // 60 s, and a past value gives 0.
            val left = BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME - System.currentTimeMillis()
            fragment.panicTimer = PanicButtonTimer(fragment, maxOf(left, 0L), 1000)
            // The button stays disabled until PanicButtonTimer finishes.
            fragment.panicButton?.isEnabled = false
        }
    }
}
