package app.blocker.chat2

import android.app.Activity
import app.billing.ui.CompletionCallback
import unnamed.ServiceActionRunnable
import app.billing.ui.UserDataSyncListener
import app.fragments.BlockListHolder
import io.dalberia.blockes.utils.MyDeviceAdminReceiver
import com.google.firebase.iid.FirebaseInstanceId
import io.dalberia.blockes.service.MyAccessibilityService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.net.VpnService
import app.device.info.DeviceInfoLoader
import android.app.admin.DevicePolicyManager
import androidx.core.app.NotificationCompat
import androidx.room.Room
import app.blocker.dao.BlockerXDao
import com.google.firebase.functions.FirebaseFunctions
import com.google.gson.Gson
import io.dalberia.blockes.activities.*
import io.dalberia.blockes.database.AppDatabase
import io.dalberia.blockes.database.BlockerX
import io.dalberia.blockes.service.MyVpnService
import io.dalberia.blockes.utils.BlockerXAppSharePref
import io.dalberia.blockes.widgets.HelpMeAppWidget
import java.net.URLEncoder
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
import android.graphics.drawable.Drawable
import android.widget.CompoundButton
import androidx.fragment.app.FragmentManager
import app.accesscode.dialog.AccessCodeDialog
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
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import io.dalberia.blockes.worker.EmailWorker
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

    /**
     * One SecureRandom serves the IVs, the key, the access codes and the price number.
     */
    private val random = SecureRandom()
    private val mainHandler = Handler(Looper.getMainLooper())

    // ---- analytics

    @JvmStatic
    fun logEvent(name: String) {
        Amplitude.getInstance().logEvent(name)
    }

    @JvmStatic
    fun logEvent(name: String, value: Any?) {
        // JSONObject.put with a null value removes the key, so a null value logs the event with no
        // properties.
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

    /**
     * With nobody signed in and no uid given, uid!! throws a NullPointerException.
     */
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
        // A fresh 12-byte IV on every call. It is stored in front of the ciphertext, so decrypt
        // can read it back.
        val iv = ByteArray(12).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(), GCMParameterSpec(128, iv))
        // Layout: the 12-byte IV, the text, then the 16-byte tag. "abc" gives 12 + 3 + 16 = 31
        // bytes, which is 44 Base64 characters.
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** The text that encrypt was given, or "" for a secret that is empty, foreign or altered. */
    @JvmStatic
    fun decrypt(secret: String?): String {
        return try {
            // A null or malformed secret throws here and ends as "".
            val data = Base64.decode(secret, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // The first 12 bytes are the IV; a secret shorter than that throws and gives "".
            cipher.init(Cipher.DECRYPT_MODE, secretKey(), GCMParameterSpec(128, data, 0, 12))
            // A wrong key or any altered byte fails the tag check in doFinal, which also ends as
            // "".
            String(cipher.doFinal(data, 12, data.size - 12), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    private fun secretKey(): SecretKeySpec {
        val prefs = BlockerApplication.context().getSharedPreferences("blockerx_secret", Context.MODE_PRIVATE)
        var key = prefs.getString("key", null)
        // The first call makes a 32-byte AES-256 key and keeps it. Once the preferences are
        // cleared, a new key is made and every earlier secret decrypts to "".
        if (key == null) {
            key = Base64.encodeToString(ByteArray(32).also { random.nextBytes(it) }, Base64.NO_WRAP)
            prefs.edit().putString("key", key).apply()
        }
        return SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES")
    }

    /** Six digits, as typed on the access-code keypad. */
    @JvmStatic
    fun generateAccessCode(): String = (1..6).map { random.nextInt(10) }.joinToString("")

    /**
     * Null or empty is never valid; otherwise the platform's e-mail pattern decides.
     */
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
        // The back step runs first. The page opens 300 ms later, once the back step has taken
        // effect.
        goBack.run()
        mainHandler.postDelayed({
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // When the browser the user was in can't take the intent, the package is dropped
                // so that any app for the URL may open it.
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

    /**
     * Locale.ENGLISH keeps the digits and the layout fixed whatever the device language.
     */
    @JvmStatic
    fun getCurrentDateTime(): String = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(Date())

    /**
     * The time left as text. The digits of mode say which parts show: 100 hours, 10 minutes,
     * 1 seconds, so 111 gives "01:05:09", 110 "01:05" and 11 "05:09".
     */
    @JvmStatic
    fun formatCountdown(millis: Long, mode: Int): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        // Minutes within the hour: 3,909,000 ms is 65 minutes in all, so 5 here.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours)
        // Seconds within the minute: 9 for 3,909,000 ms.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        val parts = ArrayList<String>()
        // A digit counts only when it is exactly 1; a 2 or more drops that part.
        if (mode / 100 % 10 == 1) parts.add(String.format(Locale.ENGLISH, "%02d", hours))
        // With no hours part, the hours are folded into the minutes: 3,909,000 ms with mode 11
        // gives "65:09".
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
        // Since Android 8, getRunningServices lists only the caller's own services, which covers
        // this app's.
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
            // Recurses, so nested groups are switched too.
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
        // The span covers the whole text.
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
        // No active network counts as offline. The callback runs at once, on the calling thread.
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
                // The callback runs only after OK. If the dialog is cancelable and the user
                // dismisses it, the callback is never called.
                callback?.onDone()
            }
            .show()
    }

    // ---- loading state and the block lists

    /** Ends (true) or starts (false) a loading state: the progress view against the button and the content. */
    @JvmStatic
    fun showLoading(requireContext: View?, progressBar: View?, isRemoveAllPauseTimerShow: Boolean, dialogCallback: View?) {
        // Any of the views may be null; only the others change.
        progressBar?.visibility = if (isRemoveAllPauseTimerShow) View.GONE else View.VISIBLE
        requireContext?.visibility = if (isRemoveAllPauseTimerShow) View.VISIBLE else View.GONE
        setViewEnabled(isRemoveAllPauseTimerShow, dialogCallback)
    }

    /** The local block list, opened as every caller opens it. */
    @JvmStatic
    fun blockerDao(): BlockerXDao {
        // Opened once and kept in AppDatabase.instance; every later call reuses it.
        if (AppDatabase.instance == null) {
            // allowMainThreadQueries lets the fragment read the list on the UI thread. Room picks
            // migrations by their start and end versions, so their order here does not matter.
            AppDatabase.instance = Room.databaseBuilder(BlockerApplication.appContext(), AppDatabase::class.java, "blockerX-database")
                .allowMainThreadQueries()
                .addMigrations(AppDatabase.MIGRATION_5_6, AppDatabase.MIGRATION_4_5, AppDatabase.MIGRATION_3_4, AppDatabase.MIGRATION_2_4)
                .build()
        }
        return AppDatabase.instance!!.blockerXDao()
    }

    /**
     * Adds (true) or removes (false) block-list rows. With sync on and a signed-in user the
     * user's web-app node is changed through the callables and what they return is written to
     * the local list; otherwise the local list is changed directly.
     */
    @JvmStatic
    fun syncBlockerItems(items: ArrayList<BlockerX>, status: Boolean, isEnableBlocker: (() -> Unit)?) {
        val user = getCurrentUser()
        // The remote path needs both. Sync on without a user, or a user with sync off, changes
        // only the local list.
        if (BlockerXAppSharePref.IS_SYNC_DATA_ON && user != null) {
            // The rows go as one JSON array under "items", next to the uid.
            val data = hashMapOf("uid" to user.uid, "items" to Gson().toJson(items))
            val task = FirebaseFunctions.getInstance().getHttpsCallable(if (status) "addWebAppData" else "deleteWebAppData").call(data)
            if (status) task.addOnSuccessListener(WebAppDataSuccessListener(isEnableBlocker))
            else task.addOnSuccessListener(DeleteWebAppDataListener<Any>(isEnableBlocker))
            // A failed call still runs the callback, so the caller's loading state ends; the local
            // list is left as it was.
            task.addOnFailureListener { isEnableBlocker?.invoke() }
        } else {
            updateLocalDbDataFromRemote(BlockerApplication.appContext(), items, status) { isEnableBlocker?.invoke() }
        }
    }

    /** Inserts (true) the rows not yet stored, or deletes (false) the stored rows they name; the shown list is read again, then the callback runs. */
    @JvmStatic
    fun updateLocalDbDataFromRemote(context: Context, items: List<BlockerX>, add: Boolean, onDone: (() -> Unit)?) {
        val dao = blockerDao()
        for (item in items) {
            // Rows are matched by webOrApp. A second row with the same value in one call is not
            // inserted, and a row without webOrApp is always inserted on add and never deleted.
            val stored = item.webOrApp?.let { dao.getByWebOrApp(it) }
            if (add && stored == null) dao.insert(item)
            if (!add && stored != null) dao.deleteByUid(stored.uid)
        }
        // Both reloads run once, after all the rows have changed.
        MyAccessibilityService.reloadKeywords()
        ServiceActionRunnable.syncLocalDbTask.run()
        onDone?.invoke()
    }

    /** Uploads the rows that have no remote id yet, then calls back. */
    @JvmStatic
    fun syncPendingItems(onDone: () -> Unit) {
        val pending = ArrayList<BlockerX>()
        while (true) {
            // Each row found is deleted at once, so the next query returns the next one. Without
            // the delete, the loop would not end.
            val row = blockerDao().getWithNullFirebaseId() ?: break
            pending.add(row)
            blockerDao().deleteByUid(row.uid)
        }
        // The rows are added back through syncBlockerItems, carrying their remote ids when sync is
        // on. With nothing pending, the callback runs directly.
        if (pending.isEmpty()) onDone() else syncBlockerItems(pending, true, onDone)
    }

    /** The packages that the VPN leaves out: the apps stored with the 6_ prefix. */
    @JvmStatic
    val filterApps: List<String>
        get() = blockerDao().getBlockersWithWebOrAppSix().mapNotNull { it.packageName }

    /** The installed browsers, as LoadBrowserAppsTask fills them. */
    @JvmStatic
    val installedAppForBrowserList: HashSet<String>?
        get() = browserApps

    /** Set while the user was sent to the accessibility settings. */
    @JvmField
    var accessibilityRequested = false

    @JvmField
    var pendingHolder: BlockListHolder? = null

    /** The package that the block-site tab syncs under: the signed-in user's id. */
    @JvmStatic
    fun getPendingPackageName(): String? = getCurrentUser()?.uid

    /** Loads the keyword list for the device language, then tells the listener. */
    @JvmStatic
    fun syncBlockKeywords(listener: KeywordUpdateListener?) {
        getDatabaseReference().child("Keyword/en").addListenerForSingleValueEvent(KeywordListLoader(KeywordFetchCallback(listener), listener))
    }

    /** The name under which a newly installed package is blocked: its label, else the package. */
    @JvmStatic
    fun keywordDetection(context: Context, packageName: String): String = try {
        // An unknown package throws and yields the package name.
        context.packageManager.getApplicationLabel(context.packageManager.getApplicationInfo(packageName, 0)).toString()
    } catch (e: Exception) {
        packageName
    }

    // ---- the user's record

    private fun userField(key: String, value: Any?) {
        // With nobody signed in, the write is dropped without notice.
        if (getCurrentUser() != null) getUserReference().child(key).setValue(value)
    }

    @JvmStatic
    fun updateUserField(merge: Boolean, key: String, value: Boolean) = userField(key, value)

    @JvmStatic
    fun updateFcmToken(token: String?) {
        if (token == null) return
        // The key follows the role, parent first: a device marked as both is filed as parent.
        val key = when {
            BlockerXAppSharePref.IS_APP_FOR_PARENT -> "parentFcmTokens"
            BlockerXAppSharePref.IS_APP_FOR_CHILD -> "childFcmTokens"
            else -> "selfFcmTokens"
        }
        // push() adds an entry under a new key on every call, so a token sent twice is stored
        // twice.
        if (getCurrentUser() != null) getUserReference().child(key).push().setValue(token)
    }

    @JvmStatic
    fun getDeviceToken(): String = FirebaseInstanceId.getInstance().token ?: ""

    /** The role's code in the user's record: 1 parent, 2 child, 0 self. */
    @JvmStatic
    fun saveUserRole() {
        userField("role", if (BlockerXAppSharePref.IS_APP_FOR_PARENT) "1" else if (BlockerXAppSharePref.IS_APP_FOR_CHILD) "2" else "0")
        navigateNext()
    }

    @JvmStatic
    fun saveUserProfile(provider: String, email: String, name: String, role: String) {
        // Only the e-mail goes to the record; the name is kept only here, encrypted.
        BlockerXAppSharePref.USERMAIL_SECRET = encrypt(email)
        BlockerXAppSharePref.USERNAME_SECRET = encrypt(name)
        // The record's username is the chat name that the user chooses, not the Google name.
        userField("userEmail", email)
        registerDevice()
    }

    /** The signed-in device is listed under the account's devices. */
    private fun registerDevice() = DeviceInfoLoader(BlockerApplication.context(), null).load(DeviceInfoUploader)

    /** Keeps the parent/child e-mail and PIN here, encrypted, and in the user's record, which the data sync encrypts as it reads it. */
    @JvmStatic
    fun savePcCredentials(pin: String, email: String) {
        BlockerXAppSharePref.PC_PINCODE_SECRET = encrypt(pin)
        BlockerXAppSharePref.PC_USERMAIL_SECRET = encrypt(email)
        userField("userPin", pin)
        userField("userEmail", email)
        registerDevice()
    }

    /** Reads the signed-in user's record into this install, then the set-up goes on. */
    @JvmStatic
    fun syncUserState() {
        // Without a signed-in user nothing is read, and navigateNext never runs.
        if (getCurrentUser() != null) getUserReference().addListenerForSingleValueEvent(UserDataSyncListener { navigateNext() })
    }

    @JvmStatic
    fun onRemoteDataReceived() {
        dashboardData.syncDone = true
    }

    @JvmStatic
    fun setPaymentMethodToFB(method: String?, planId: String?, token: String?, onDone: ((Boolean) -> Unit)?) {
        // The in-memory record changes even with nobody signed in; the callback then gets false.
        dashboardData.paymentMethod = method
        dashboardData.planId = planId
        if (getCurrentUser() == null) {
            onDone?.invoke(false)
            return
        }
        userField("paymentMethod", method)
        userField("planName", planId)
        // Only the token write is awaited. The callback reports its result, not that of the two
        // fields before it.
        getUserReference().child("purchaseToken").setValue(token)
            .addOnCompleteListener { onDone?.invoke(it.isSuccessful) }
    }

    /** Writes the premium state once and calls back. */
    @JvmStatic
    fun uploadPremiumStatus(callback: CompletionCallback) {
        // Both writes are sent without waiting, so onComplete runs before they are stored.
        userField("subStatus", BlockerXAppSharePref.SUB_STATUS)
        userField("premiumPlanExpireDate", BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE)
        callback.onComplete()
    }

    /**
     * No paid plan: premium from redeemed coins lasts until PREMIUM_SUB_EXPIRE_DATE; once that date has
     * passed, ExpireSubscriptionReset ends it. Otherwise the status, the plan and the premium-only switches are turned off.
     */
    @JvmStatic
    fun turnOffPremiumPlans() {
        val coinsExpire = BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE
        // A date still ahead keeps premium and changes nothing; 0 means no coins were redeemed.
        if (coinsExpire > System.currentTimeMillis()) return
        // ExpireSubscriptionReset runs only for a coin date that has passed.
        if (coinsExpire != 0L) ExpireSubscriptionReset(true)
        BlockerXAppSharePref.SUB_STATUS = false
        BlockerXAppSharePref.PREMIUM_PLAN_SUB_NAME_STATUS = ""
        BlockerXAppSharePref.IS_SYNC_DATA_ON = false
        BlockerXAppSharePref.NEW_INSTALLED_APP_BLOCK_SWITCH_ON = false
        dashboardData.premium = false
    }

    @JvmStatic
    fun sendUserEvent(event: String, key: String, value: String, onDone: ((Boolean) -> Unit)?) {
        logEvent(event)
        // The event reaches analytics whether or not anyone is signed in.
        if (getCurrentUser() == null) onDone?.invoke(false)
        else getUserReference().child("events").push().setValue(event).addOnCompleteListener { onDone?.invoke(it.isSuccessful) }
    }

    @JvmStatic
    fun buildChatParticipateGroup(room: Map<String, Long>?, language: String, reportCount: Long?, timeZone: String, messageCount: Long?): HashMap<String, Any?> =
        hashMapOf("activeChatRoom" to room, "language" to language, "chatReportCount" to reportCount, "timeZone" to timeZone, "chatMessageCount" to messageCount)

    /** Signs out and forgets the user here. */
    @JvmStatic
    fun clearUserData(activity: Activity? = null) {
        // Without an activity only Firebase signs out; the Google client keeps its account.
        getFirebaseAuth().signOut()
        activity?.let { getGoogleSignInClient(it).signOut() }
        resetUserState()
    }

    @JvmStatic
    fun resetUserState() {
        BlockerXAppSharePref.USERMAIL_SECRET = ""
        BlockerXAppSharePref.USERNAME_SECRET = ""
        // A parent/child device forgets its account and role, so the next start asks for them again.
        BlockerXAppSharePref.PC_USERMAIL_SECRET = ""
        BlockerXAppSharePref.PC_PINCODE_SECRET = ""
        BlockerXAppSharePref.IS_APP_FOR_PARENT = false
        BlockerXAppSharePref.IS_APP_FOR_CHILD = false
        BlockerXAppSharePref.IS_SYNC_DATA_ON = false
        dashboardData.loggedIn = false
    }

    // ---- navigation

    /** The next screen: consent, then the role, then the parent/child sign-up, then the main screen. */
    @JvmStatic
    fun navigateNext() {
        val next = when {
            // The checks follow the set-up order. A later screen is reached only once every
            // earlier step is done.
            !BlockerXAppSharePref.ONE_TIME_STATUS -> SettingActivity::class.java
            !BlockerXAppSharePref.IS_APP_FOR_SELF && !BlockerXAppSharePref.IS_APP_FOR_PARENT && !BlockerXAppSharePref.IS_APP_FOR_CHILD -> PcDecisionActivity::class.java
            // A parent or child device with no stored parent/child e-mail still needs the sign-up.
            !BlockerXAppSharePref.IS_APP_FOR_SELF && BlockerXAppSharePref.PC_USERMAIL_SECRET.isEmpty() -> PcSignUpActivity::class.java
            BlockerXAppSharePref.IS_APP_FOR_CHILD -> MainChildActivity::class.java
            else -> MainActivity::class.java
        }
        // Blocking needs the accessibility service: while it isn't running, the main screen asks for it first (ParentAppCompatActivity).
        if (next in listOf(MainActivity::class.java, MainChildActivity::class.java) && BlockerXAppSharePref.BLOCK_ADULT &&
            MyAccessibilityService.instance == null) BlockerXAppSharePref.IS_APP_CRASH = true
        // NEW_TASK lets the application context start it. CLEAR_TASK drops the screens behind it,
        // so back does not return to the set-up.
        BlockerApplication.context().startActivity(Intent(BlockerApplication.context(), next).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /** Starts the app again from the splash screen. */
    @JvmStatic
    fun restart(context: Context) {
        context.startActivity(Intent(context, SplashScreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /**
     * FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
     */
    @JvmStatic
    fun getNotificationIntent(): PendingIntent = PendingIntent.getActivity(BlockerApplication.context(), 0,
        Intent(BlockerApplication.context(), SplashScreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
        PendingIntent.FLAG_IMMUTABLE)

    @JvmStatic
    fun showNotification(title: String, message: String, intent: PendingIntent?, channelId: String) {
        val context = BlockerApplication.context()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from Android 8 on. Creating an existing one again only updates its name,
        // here the title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager.createNotificationChannel(NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT))
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_block_new_small)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(intent)
            .setAutoCancel(true)
            .build()
        // The id comes from the channel, so a new notice on the same channel replaces the one
        // shown.
        manager.notify(channelId.hashCode(), notification)
    }

    // ---- VPN and services

    @JvmStatic
    fun startVpn(context: Context) {
        // prepare returns null only when the user has already allowed this app's VPN. Otherwise
        // nothing starts and no prompt is shown.
        if (VpnService.prepare(context) == null) context.startService(Intent(context, MyVpnService::class.java).setAction("myvpn.action.start"))
    }

    @JvmStatic
    fun stopVpn(context: Context) {
        context.startService(Intent(context, MyVpnService::class.java).setAction("myvpn.action.stop"))
    }

    /** The package that the VPN never routes: this app. */
    @JvmStatic
    fun resolvePackageName(context: Context): String = context.packageName

    /** The system's device-admin request; MainActivity hands its answer (request 100) to the blocker tab. */
    @JvmStatic
    fun requestDeviceAdmin(activity: Activity) {
        activity.startActivityForResult(Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
            .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ComponentName(activity, MyDeviceAdminReceiver::class.java)), 100)
    }

    // ---- browsers

    @JvmStatic
    fun getDefaultBrowserPackage(context: Context): String? = context.packageManager
        .resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://")), 0)?.activityInfo?.packageName

    @JvmStatic
    /** A supported browser (one that the browser set-up screen offers) is the default. */
    fun isDefaultBrowser(context: Context): Boolean = getDefaultBrowserPackage(context).let { default -> getBrowserList(context).any { it.packageName == default } }

    @JvmStatic
    fun isPackageInstalled(packageName: String): Boolean = try {
        // Packages hidden by the package-visibility rules of Android 11 and later count as not
        // installed.
        BlockerApplication.context().packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }

    /** The user clears the default-browser prompt once it was set or skipped. */
    @JvmStatic
    fun handleDefaultBrowserSkipOrSet() = navigateNext()

    // ---- widgets

    @JvmStatic
    var widgetTitle: String = ""

    @JvmStatic
    fun updateWidgetTitle(title: String) {
        widgetTitle = title
        updateWidget(HelpMeAppWidget::class.java)
    }

    @JvmStatic
    fun updateWidget(widget: Class<*>) {
        val context = BlockerApplication.context()
        // Every placed instance of the widget is updated.
        val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, widget))
        context.sendBroadcast(Intent(context, widget).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
    }

    /** Whole days since the blocker was switched on. */
    @JvmStatic
    fun getSwitchOnDaysCount(): String {
        val since = BlockerXAppSharePref.ACCESSIBILITY_TIME_STAMP
        // Whole days, rounded down: 36 hours gives "1". 0 means the blocker was never switched on.
        return if (since == 0L) "0" else TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - since).toString()
    }

    // ---- periodic checks

    /** Ends an access code or a panic timer whose time is up. */
    @JvmStatic
    fun runPeriodicCheck(context: Context = BlockerApplication.context()) {
        val now = System.currentTimeMillis()
        // 0 means no code is set; a time equal to now is not yet past.
        if (BlockerXAppSharePref.ACCESSCODE_EXPIRE_TIMESTEMP in 1 until now) {
            BlockerXAppSharePref.ACCESSCODE_EXPIRE_TIMESTEMP = 0L
            // "0" is the expired code, here and in the user's record that the sync reads back.
            BlockerXAppSharePref.ACCESSCODE_SECRET = encrypt("0")
            getCurrentUser()?.let { getDatabaseReference().child(getUserNodeName()).child(it.uid).child("code").setValue("0") }
            logAccessCodeExpired()
        }
        // The panic state ends once its stored time is before now, and the widget goes back to the
        // plain title.
        if (BlockerXAppSharePref.PANIC_BUTTON_STATUS && BlockerXAppSharePref.PANIC_BUTTON_TIMER_START_TIME < now) {
            BlockerXAppSharePref.PANIC_BUTTON_STATUS = false
            updateWidgetTitle(context.getString(R.string.panic_button))
        }
    }

    /** The blocker service should run while adult blocking is on: tell the user when it does not. */
    @JvmStatic
    fun checkServiceStatus() {
        if (BlockerXAppSharePref.BLOCK_ADULT && MyAccessibilityService.instance == null) {
            // Every screen of the app then asks for the service first (ParentAppCompatActivity).
            BlockerXAppSharePref.IS_APP_CRASH = true
            val context = BlockerApplication.context()
            // The notice always uses channel "1" and takes its id from that channel, so repeated
            // checks replace a single notice.
            showNotification(context.getString(R.string.app_name), context.getString(R.string.gotosetting_description), getNotificationIntent(), "1")
        }
    }

    @JvmStatic
    fun logAccessCodeExpired() = logEvent("access_code_expired")

    /** The consent is given: it is logged and the set-up goes on. */
    @JvmStatic
    fun logOneTimeEnabled() {
        logEvent("one_time_enabled")
        navigateNext()
    }

    // ---- text and prices

    @JvmStatic
    fun setPriceText(view: TextView, price: String?, suffix: String) = setHtmlText(view, (price ?: "") + suffix)

    @JvmStatic
    fun encodeUrlPart(part: String?): String = URLEncoder.encode(part ?: "", "UTF-8")

    /** India by country or dialling code, or by the store's currency, which the price setup passes. */
    @JvmStatic
    fun isIndiaCounrtyCode(code: String?): Boolean = code.equals("IN", true) || code.equals("INR", true) || code == "91" || code == "+91"

    @JvmStatic
    fun getAppVersionCode(): Long = BlockerApplication.context().packageManager.getPackageInfo(BlockerApplication.context().packageName, 0).longVersionCode

    @JvmStatic
    fun getDeviceInfo(): String = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE

    // ---- start-up

    /** Brings back the VPN that the user left on, and ends timers whose time is up. */
    @JvmStatic
    fun runStartupChecks(context: Context) {
        if (BlockerXAppSharePref.IS_VPN_SWITCH_ON && !isServiceRunning(MyVpnService::class.java, context)) startVpn(context)
        runPeriodicCheck(context)
    }

    /** A lasting number from 1 to 100 that picks how prices are shown to this install. */
    @JvmStatic
    fun initRandomNumberForPriceDisplay() {
        BlockerXAppSharePref.RENDOM_NUMBER_FOR_PRICE_DISPLAY = random.nextInt(100) + 1
    }

    /** Ads are not served here: the container is hidden and the callback told, as a load answers later, that nothing loaded. */
    @JvmStatic
    fun loadBannerAd(container: ViewGroup, placementId: String, onResult: (Boolean) -> Unit) {
        container.visibility = View.GONE
        // Posted, so the callback never runs before loadBannerAd returns.
        container.post { onResult(false) }
    }

    @JvmField
    var isRedeemingCoins = false

    /** Sets a switch without running its listener. */
    @JvmStatic
    fun updateSwitchState(switch: CompoundButton?, listener: CompoundButton.OnCheckedChangeListener?, checked: Boolean) {
        // Removed first, so the change below reaches no listener; the one given is attached
        // afterwards.
        switch?.setOnCheckedChangeListener(null)
        switch?.isChecked = checked
        switch?.setOnCheckedChangeListener(listener)
    }

    /** Asks for the access code; a match goes to onMatch with the request, a sent code to onSent. */
    @JvmStatic
    fun showAccessCodeDialog(requestCode: Int, tag: String, manager: FragmentManager?, onMatch: ((Int) -> Unit)?, onSent: (() -> Unit)?) {
        AccessCodeDialog.newInstance(requestCode).apply {
            onDigitEntered = onMatch
            onFinished = onSent
            // Without a manager, the dialog is built but never shown.
            manager?.let { show(it, tag) }
        }
    }

    /** The panic flow needs the blocker service running and the right to draw over other apps. */
    @JvmStatic
    fun checkSelfPermissionAllPermission(): Boolean =
        MyAccessibilityService.instance != null && Settings.canDrawOverlays(BlockerApplication.context())

    /** The text, underlined. */
    fun TextView.setTextWithUnderline(text: String) = setUnderlinedText(this, text)

    /** The text, underlined as a link. */
    fun TextView.makeTextLink(text: String) = setUnderlinedText(this, text)

    /** Mails the partner through the mail callable; the type names the message. */
    @JvmStatic
    fun sendEmail(friendEmail: String, userEmail: String, userName: String, type: String) {
        // The call is not awaited: the count and the timer below go ahead whether or not the mail
        // is sent.
        FirebaseFunctions.getInstance().getHttpsCallable("httpEmail")
            .call(hashMapOf("friendEmail" to friendEmail, "userEmail" to userEmail, "userName" to userName, "accessCode" to type))
        // The mails sent are counted; EmailWorker clears the count a day after the first.
        BlockerXAppSharePref.EMAIL_LIMITER += 1
        // KEEP leaves a waiting timer alone, so the day runs from the first mail, not the last.
        WorkManager.getInstance(BlockerApplication.context()).enqueueUniqueWork("email limiter", ExistingWorkPolicy.KEEP,
            OneTimeWorkRequestBuilder<EmailWorker>().setInitialDelay(1, TimeUnit.DAYS).build())
    }

    /** A push message for the device with the token; the messaging server picks it up from the database. */
    @JvmStatic
    fun sendPushNotification(title: String, body: String, token: String?, type: String) {
        // Without a token nothing is written.
        if (token.isNullOrEmpty()) return
        getDatabaseReference().child("notifications").child(token).push()
            .setValue(hashMapOf("title" to title, "body" to body, "type" to type))
    }

    /** A browser that the blocker supports, with its icon. */
    class BrowserInfo(val icon: Drawable?, val name: String, val packageName: String, val displayOrder: Int)

    /** The browsers that the blocker reads, for the default-browser choice. */
    @JvmStatic
    fun getBrowserList(context: Context): List<BrowserInfo> = listOf(
        Triple(R.drawable.chrome, "Chrome", "com.android.chrome"),
        Triple(R.drawable.firefox, "Firefox", "org.mozilla.firefox"),
        Triple(R.drawable.opera, "Opera", "com.opera.browser"),
        Triple(R.drawable.edge, "Edge", "com.microsoft.emmx"),
        Triple(R.drawable.brave, "Brave", "com.brave.browser")
    ).map { (icon, name, packageName) -> BrowserInfo(ContextCompat.getDrawable(context, icon), name, packageName, icon) }

    /** After a failed sign-in the Google account is let go, so the next try asks for one again. */
    class ActivityHelper(private val activity: Activity) {
        fun execute() {
            getGoogleSignInClient(activity).signOut()
        }
    }

    @JvmStatic
    fun getActivityHelper(activity: Activity) = ActivityHelper(activity)

    /** The blocker reads the block list again after a remote change. */
    @JvmStatic
    fun refreshData() = MyAccessibilityService.reloadKeywords()

    /** The title shown for an animation file: its name in words ("walk_dog.json" is "Walk Dog"). */
    @JvmStatic
    fun getAnimationTitle(context: Context, animationFile: String?): String =
        (animationFile ?: "").removeSuffix(".json").split('_', ' ').filter { it.isNotEmpty() }
            .joinToString(" ") { word -> word.replaceFirstChar { it.titlecase(Locale.ENGLISH) } }

    /** The part of the invitation link that lets the inviter be told: this device's push token. */
    @JvmStatic
    fun getReferralCode(): String = getDeviceToken()
}
