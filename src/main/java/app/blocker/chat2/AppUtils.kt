package app.blocker.chat2

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Html
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Base64
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.blocker.model.DashboardData
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import org.json.JSONObject
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The app-wide helper: analytics, the signed-in user and its database records, the stored
 * secrets, and small view and text helpers.
 */
object AppUtils {

    /** The in-memory record of the signed-in user, filled by the data sync. */
    @JvmField
    val dashboardData = DashboardData()

    /** What was typed for a new self password, until it is saved. */
    @JvmField
    var pendingPassword: String? = null
    @JvmField
    var pendingPasswordConfirm: String? = null
    @JvmField
    var pendingPasswordExtra: String? = null

    private val random = SecureRandom()
    private val mainHandler = Handler(Looper.getMainLooper())

    // ---- analytics

    @JvmStatic
    fun logEvent(name: String) {
        Amplitude.getInstance().logEvent(name)
    }

    @JvmStatic
    fun logEvent(name: String, value: Any?) {
        Amplitude.getInstance().logEvent(name, JSONObject().put("value", value))
    }

    @JvmStatic
    fun setUserProperty(key: String, value: String) = identify(Identify().set(key, value))

    @JvmStatic
    fun setUserProperty(key: String, value: Boolean) = identify(Identify().set(key, value))

    @JvmStatic
    fun setUserProperty(key: String, value: Int) = identify(Identify().set(key, value))

    @JvmStatic
    fun setUserProperty(key: String, value: Long) = identify(Identify().set(key, value))

    @JvmStatic
    fun setUserProperty(key: String, value: Double) = identify(Identify().set(key, value))

    /** The joined text is split at its commas into an array property. */
    @JvmStatic
    fun setUserPropertyArray(key: String, joined: String) =
        identify(Identify().set(key, joined.split(",").filter { it.isNotEmpty() }.toTypedArray()))

    private fun identify(identify: Identify) {
        Amplitude.getInstance().identify(identify)
    }

    @JvmStatic
    fun flushEvents() {
        Amplitude.getInstance().uploadEvents()
    }

    // ---- the signed-in user and the database

    @JvmStatic
    fun getFirebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()

    @JvmStatic
    fun getCurrentUser(): FirebaseUser? = getFirebaseAuth().currentUser

    @JvmStatic
    fun getGoogleSignInClient(activity: Activity): GoogleSignInClient {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        return GoogleSignIn.getClient(activity, options)
    }

    @JvmStatic
    fun launchGoogleSignIn(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(getGoogleSignInClient(activity).signInIntent, requestCode)
    }

    @JvmStatic
    fun getDatabaseReference(): DatabaseReference = FirebaseDatabase.getInstance().reference

    /** The node that holds one record per user, keyed by uid. */
    @JvmStatic
    fun getUserNodeName(): String = "users"

    @JvmStatic
    @JvmOverloads
    fun getUserReference(uid: String? = getCurrentUser()?.uid): DatabaseReference =
        getDatabaseReference().child(getUserNodeName()).child(uid!!)

    @JvmStatic
    fun getUserData(): DashboardData = dashboardData

    // ---- secrets and codes

    /** Encrypts with this install's key; the result is stored in the preferences. */
    @JvmStatic
    fun encrypt(plain: String): String {
        val iv = ByteArray(12).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(), GCMParameterSpec(128, iv))
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** The text that encrypt was given, or "" for a secret that is empty, foreign or altered. */
    @JvmStatic
    fun decrypt(secret: String?): String {
        return try {
            val data = Base64.decode(secret, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey(), GCMParameterSpec(128, data, 0, 12))
            String(cipher.doFinal(data, 12, data.size - 12), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    private fun secretKey(): SecretKeySpec {
        val prefs = BlockerApplication.context().getSharedPreferences("blockerx_secret", Context.MODE_PRIVATE)
        var key = prefs.getString("key", null)
        if (key == null) {
            key = Base64.encodeToString(ByteArray(32).also { random.nextBytes(it) }, Base64.NO_WRAP)
            prefs.edit().putString("key", key).apply()
        }
        return SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES")
    }

    /** Six digits, as typed on the access-code keypad. */
    @JvmStatic
    fun generateAccessCode(): String = (1..6).map { random.nextInt(10) }.joinToString("")

    @JvmStatic
    fun isValidEmail(email: String?): Boolean = !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    @JvmStatic
    fun formatEmail(email: String): String = email.trim().toLowerCase(Locale.ENGLISH)

    // ---- apps and browsers

    /** Whether the block overlay button is on screen. */
    @JvmField
    var isBlockOverlayShown = false

    /** The installed browsers that can't be watched, filled by LoadBrowserAppsTask. */
    @JvmField
    var browserApps: HashSet<String>? = null

    /** The browsers the app knows of. */
    @JvmStatic
    fun getBrowserPackages(): List<String> = listOf(
        "com.android.chrome", "org.mozilla.firefox", "org.mozilla.rocket", "com.opera.browser", "com.opera.mini.native",
        "com.microsoft.emmx", "com.brave.browser", "com.vivaldi.browser", "org.torproject.torbrowser",
        "com.instantbits.cast.webvideo", "com.sec.android.app.sbrowser", "com.nationaledtech.spinbrowser"
    )

    /**
     * Whether the package is in one of the app's lists: 1 the preinstalled apps that may be blocked,
     * 2 the browsers whose address bar the blocker reads.
     */
    @JvmStatic
    fun isPackageInList(packageName: String, listType: Int): Boolean = when (listType) {
        1 -> packageName in listOf("com.android.chrome", "com.google.android.youtube", "com.sec.android.app.sbrowser", "com.android.vending")
        2 -> packageName in listOf("com.android.chrome", "org.mozilla.firefox", "com.opera.browser", "com.microsoft.emmx",
            "com.brave.browser", "com.sec.android.app.sbrowser", "com.nationaledtech.spinbrowser")
        else -> false
    }

    /** Goes back first, then opens the page in the browser the user was in. */
    @JvmStatic
    fun redirectToUrl(context: Context, url: String, packageName: String, goBack: Runnable) {
        goBack.run()
        mainHandler.postDelayed({
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(intent.setPackage(null))
            }
        }, 300)
    }

    @JvmStatic
    fun getPremiumFeatures(): List<String> =
        BlockerApplication.context().resources.getStringArray(R.array.premium_features).toList()

    // ---- dates and device

    @JvmStatic
    fun formatDate(millis: Long): String = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(millis))

    @JvmStatic
    fun getCurrentDateTime(): String = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(Date())

    /**
     * The time left as text. The digits of mode say which parts show: 100 hours, 10 minutes,
     * 1 seconds, so 111 gives "01:05:09", 110 "01:05" and 11 "05:09".
     */
    @JvmStatic
    fun formatCountdown(millis: Long, mode: Int): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        val parts = ArrayList<String>()
        if (mode / 100 % 10 == 1) parts.add(String.format(Locale.ENGLISH, "%02d", hours))
        if (mode / 10 % 10 == 1) parts.add(String.format(Locale.ENGLISH, "%02d", if (mode / 100 % 10 == 1) minutes else minutes + hours * 60))
        if (mode % 10 == 1) parts.add(String.format(Locale.ENGLISH, "%02d", seconds))
        return parts.joinToString(":")
    }

    @JvmStatic
    fun getDeviceId(): String? =
        Settings.Secure.getString(BlockerApplication.context().contentResolver, Settings.Secure.ANDROID_ID)

    @JvmStatic
    fun manufacturer(): String = Build.MANUFACTURER

    @JvmStatic
    fun getScreenWidth(): Int = BlockerApplication.context().resources.displayMetrics.widthPixels

    @JvmStatic
    fun isServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        @Suppress("DEPRECATION")
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
    }

    // ---- screens and views

    /** Gives the activity's status bar the theme's dark primary colour. */
    @JvmStatic
    fun setupActivity(activity: Activity) {
        activity.window?.statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark)
    }

    /** Enables or disables the container and everything in it. */
    @JvmStatic
    fun setViewEnabled(enabled: Boolean, view: View?) {
        view ?: return
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) setViewEnabled(enabled, view.getChildAt(i))
        }
    }

    @JvmStatic
    fun setViewText(view: TextView, text: String) {
        view.text = text
    }

    @JvmStatic
    fun setHtmlText(view: TextView, html: String) {
        view.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    }

    @JvmStatic
    fun setUnderlinedText(view: TextView, text: String) {
        view.text = SpannableString(text).apply { setSpan(UnderlineSpan(), 0, text.length, 0) }
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity, view: View) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Tells the callback whether the device is online; its work goes on only then. */
    @JvmStatic
    fun checkAndRun(callback: (Boolean) -> Unit) {
        val manager = BlockerApplication.context().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        callback(manager.activeNetworkInfo?.isConnected == true)
    }

    /** Runs the block on the main thread after the current work. */
    @JvmStatic
    fun execute(block: () -> Unit) {
        mainHandler.post(block)
    }

    @JvmStatic
    fun showAlertDialog(context: Context, title: String, message: String, cancelable: Boolean, callback: VoidCallback?) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                callback?.onDone()
            }
            .show()
    }
}
