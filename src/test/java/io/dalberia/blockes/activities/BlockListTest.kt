package io.dalberia.blockes.activities

import io.dalberia.blockes.selfUserPastSetUp
import android.content.Intent
import android.app.NotificationManager
import android.view.View
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import io.dalberia.blockes.database.BlockerX
import io.dalberia.blockes.service.MyFirebaseMessagingService
import io.dalberia.blockes.utils.NotificationUtils
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.blocker.chat.BlockAppOrWebFragment
import app.blocker.chat2.AppUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import io.dalberia.blockes.R
import io.dalberia.blockes.database.AppDatabase
import io.dalberia.blockes.utils.AppInstallUnInstallReceiver
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J24–J26: the block-site tab adds and deletes block-list rows; new installs are blocked, and a parent blocks a child's new app. */
@RunWith(RobolectricTestRunner::class)
class BlockListTest {

    /** The accounts stand-in lives as long as the test process: the next test starts signed out. */
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    /**
     * The static Room field is cleared before the user setup, so the setup writes into the new
     * database and not the previous test's.
     */
    @Before
    fun setUpUser() {
        // One database per test: the app keeps its Room instance in a static field.
        AppDatabase.instance = null
        selfUserPastSetUp()
    }

    /**
     * Clicks, dialogs and database callbacks post work to the main looper; nothing they do is
     * visible until this runs the queued tasks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Started with "forShowAddWhitelist"; the cast throws if the fragment under this tag is not a
     * BlockAppOrWebFragment.
     */
    private fun blockSiteTab(): BlockAppOrWebFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java, android.content.Intent().putExtra("forShowAddWhitelist", true)).setup().get()
        idle()
        return main.supportFragmentManager.findFragmentByTag("BlockAppAndWorkContent") as BlockAppOrWebFragment
    }

    /**
     * Idles after each click: the first so the dialog exists before getLatestDialog reads it, the
     * second so the insert and the list refresh have run.
     */
    private fun addKeyword(tab: BlockAppOrWebFragment, word: String) {
        tab.view!!.findViewById<Button>(R.id.btnAddKeyword).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.blocker_keyword_dialog_editText).setText(word)
        dialog.findViewById<TextView>(R.id.blocker_keyword_dialog_add).performClick()
        idle()
    }

    @Test
    fun anAddedKeywordIsStoredWithItsPrefixAndListed() {
        val tab = blockSiteTab()
        // Spaces and capitals are part of the input: " Casino " is expected as the stored key
        // "1_casino" and the label "casino".
        addKeyword(tab, " Casino ")
        val row = AppUtils.blockerDao().getByWebOrApp("1_casino")
        assertNotNull(row)
        assertEquals(listOf("casino"), tab.appEntries.map { it.label })
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)

        // Each row is as high as its content: both rows show.
        addKeyword(tab, "dice")
        // A RecyclerView creates no child views until it is measured and laid out, so childCount
        // is zero before these two calls.
        val rows = tab.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvBlockList)
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 800)
        assertEquals(2, rows.childCount)
    }

    @Test
    fun deletingAsksForTheAccessCodeWhenOneIsSetAndOtherwiseDeletes() {
        val tab = blockSiteTab()
        addKeyword(tab, "poker")
        // Turned on only after the keyword is added, so it applies to the delete below.
        BlockerXAppSharePref.ASK_ACCESS_CODE = true
        val rows = tab.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvBlockList)
        // Spec 0 is UNSPECIFIED; the rows exist only after this layout pass.
        rows.measure(0, 0); rows.layout(0, 0, 480, 800)
        rows.getChildAt(0).findViewById<ImageView>(R.id.blocker_fragment_listItem_delete).performClick()
        idle()
        // The delete shows a fragment tagged with the class name instead of deleting; the row is
        // still stored.
        assertNotNull(tab.parentFragmentManager.findFragmentByTag(BlockAppOrWebFragment::class.java.name))
        assertNotNull(AppUtils.blockerDao().getByWebOrApp("1_poker"))

        BlockerXAppSharePref.ASK_ACCESS_CODE = false
        // The same row view is clicked again, now with the code off.
        rows.getChildAt(0).findViewById<ImageView>(R.id.blocker_fragment_listItem_delete).performClick()
        idle()
        // Both the stored row and the tab's in-memory list must be gone.
        assertEquals(null, AppUtils.blockerDao().getByWebOrApp("1_poker"))
        assertTrue(tab.appEntries.isEmpty())
    }

    /** The package receiver that the manifest declares, given a system package broadcast: each one gets a new instance. */
    private fun packageBroadcast(action: String, pkg: String) =
        AppInstallUnInstallReceiver().onReceive(RuntimeEnvironment.getApplication(), Intent(action, Uri.parse("package:$pkg")))

    @Test
    fun aNewlyInstalledAppIsBlockedButAnUpdateIsNot() {
        // With this switch off, the install below would not be expected to block anything.
        BlockerXAppSharePref.NEW_INSTALLED_APP_BLOCK_SWITCH_ON = true
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.game")
        idle()
        // idleFor moves the looper clock on two seconds, so tasks posted with a delay of up to
        // that run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Installed apps get the "7_" prefix before the package name.
        assertNotNull(AppUtils.blockerDao().getByWebOrApp("7_com.example.game"))

        // An update arrives as removed, added, replaced. These intents carry no EXTRA_REPLACING,
        // so the expected empty result rests on the order alone.
        listOf(Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED)
            .forEach { packageBroadcast(it, "com.example.chat") }
        idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(null, AppUtils.blockerDao().getByWebOrApp("7_com.example.chat"))
    }

    /** On the parent's device, "Blocked" on the notification of a child's new app reaches its service, which blocks the app. */
    @Test
    fun blockedOnTheNotificationOfAChildsNewAppBlocksIt() {
        // The device is set up as the parent's, not as a self user's.
        BlockerXAppSharePref.IS_APP_FOR_SELF = false
        BlockerXAppSharePref.IS_APP_FOR_PARENT = true
        val row = BlockerX(uid = 7, blockName = "Game", webOrApp = "7_com.example.game", packageName = "com.example.game", firebaseId = "row7")
        // The child's row is written under "webapp" at the key named by its firebaseId before the
        // message arrives.
        FirebaseDatabase.getInstance().reference.child("webapp").child("row7").setValue(row)
        val app = RuntimeEnvironment.getApplication()
        // A data-only message: flag "3", node "webapp", title "addWebAppData", and the rows as a
        // JSON list.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage.Builder("parent@fcm")
            .addData("flag", "3").addData("fbKey", "webapp").addData("title", "addWebAppData").addData("list", Gson().toJson(listOf(row))).build())
        idle()
        // single() fails if no notification or more than one was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Index 1 is taken as the "Blocked" action; the title check below guards that.
        val blocked = notification.actions[1]
        assertEquals(app.getString(R.string.Blocked), blocked.title)
        val intent = shadowOf(blocked.actionIntent).savedIntent
        // A null here means no declared service matches the intent, so a tap on the action would
        // reach nothing.
        assertNotNull(app.packageManager.resolveService(intent, 0))

        val service = Robolectric.buildService(NotificationUtils.NotificationActionService::class.java, intent).create().get()
        // create() delivers no intent and onHandleIntent is not public, so the intent is handed
        // over by reflection.
        NotificationUtils.NotificationActionService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, intent)
        idle()
        // The parent's row is keyed by prefix "3_" and the block name: "Game" gives "3_Game", not
        // the package.
        assertNotNull(AppUtils.blockerDao().getByWebOrApp("3_Game"))
    }

    @Test
    fun withSyncOnAnAddedKeywordGoesToTheUsersRecordToo() {
        // result is read without waiting, so the task must already be complete when the call
        // returns.
        val user = FirebaseAuth.getInstance().createUserWithEmailAndPassword("parent@example.com", "1234").result!!.user!!
        // Sync is on before the tab opens, so the add below also writes remotely.
        BlockerXAppSharePref.IS_SYNC_DATA_ON = true
        val tab = blockSiteTab()
        addKeyword(tab, "dice")
        idle()
        val remote = FirebaseDatabase.getInstance().reference.child("users").child(user.uid).child("webapp").readNow().children.toList()
        assertEquals(listOf("1_dice"), remote.map { it.child("webOrApp").value })
        // The remote child's key is stored as the local row's firebaseId, linking the two copies.
        assertEquals(remote[0].key, AppUtils.blockerDao().getByWebOrApp("1_dice")!!.firebaseId)
    }
}
