package app.blocker.chat

import io.dalberia.blockes.runScheduledWork
import io.dalberia.blockes.signInWithGoogle
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.listeners.ChatMenuClickListener
import org.robolectric.fakes.RoboMenuItem
import androidx.appcompat.app.AlertDialog
import app.accesscode.dialog.ChatUsernameDialog
import app.accesscode.dialog.EnrollTalkDialog
import app.accesscode.dialog.ChatReportUserDialog
import app.tasks.ViewIds
import app.blocker.chat2.AppUtils
import com.google.android.gms.common.SignInButton
import io.dalberia.blockes.activities.SignInActivity
import io.dalberia.blockes.answerGoogleSignIn
import io.dalberia.blockes.waitFor
import org.robolectric.shadows.ShadowToast
import app.blocker.dialogs.ChatDisclaimerDialog
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.FirebaseDatabase
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.ChatOneToOneActivity
import io.dalberia.blockes.activities.MainActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J15, J16 and J17: two people enrol, are matched into one chat, talk, report and disconnect. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /** The accounts stand-in lives as long as the test process: the next test starts signed out. */
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The app's settings file; onDeviceOf swaps its whole contents when the test moves between
     * phones.
     */
    private val prefs get() = app.getSharedPreferences("blockerx_preferences", Context.MODE_PRIVATE)
    /**
     * Each phone's saved settings, keyed by the e-mail passed to onDeviceOf.
     */
    private val devices = HashMap<String, Map<String, *>>()
    /**
     * Empty until the first onDeviceOf, so nothing is saved on the first switch.
     */
    private var device = ""

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Moves to the other person's phone: its own settings, its own signed-in user. */
    private fun onDeviceOf(email: String, name: String): FirebaseUser {
        // Copied into a new map, so the clear below does not empty what was saved for the phone
        // being left.
        if (device.isNotEmpty()) devices[device] = HashMap(prefs.all)
        device = email
        // Cleared, then refilled with the saved settings of this e-mail; a phone visited for the
        // first time starts with none. commit writes them before the flags below are set.
        prefs.edit().clear().apply {
            devices[email].orEmpty().forEach { (key, value) ->
                when (value) {
                    is Boolean -> putBoolean(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Float -> putFloat(key, value)
                    else -> putString(key, value as String?)
                }
            }
        }.commit()
        // Set on every switch, after the restore: each phone is a self user past the first run,
        // with chat in all languages.
        BlockerXAppSharePref.ONE_TIME_STATUS = true
        BlockerXAppSharePref.IS_APP_FOR_SELF = true
        BlockerXAppSharePref.NEW_USER = false
        BlockerXAppSharePref.CHAT_SUPPORTED_LANGUAGE = "all"
        // The returned user's uid is what the database paths in the tests are keyed by.
        return signInWithGoogle(email, name)
    }

    /**
     * Idled so that work posted while the main screen starts has run before any tap.
     */
    private fun dashboard(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun MainActivity.tapChat() {
        (supportFragmentManager.findFragmentByTag("BlockAdultContent") as BlockAdultFragment).view!!.findViewById<View>(R.id.btnChat).performClick()
        idle()
    }

    /**
     * Returns the field's error after the submit, or null when the name was taken as the chat
     * name.
     */
    private fun ChatUsernameDialog.submit(name: String): String? {
        val field = findViewById<TextInputLayout>(R.id.edtChatUserName)
        field.editText!!.setText(name)
        findViewById<Button>(R.id.btnChatUserNameSubmit).performClick()
        idle()
        return field.error?.toString()
    }

    /** Enrols, tries the chat names in turn and asks to talk; the errors that the names got are returned. */
    private fun enrolAndAsk(vararg names: String): List<String?> {
        // ask runs on the same main screen, after every name has been tried.
        return dashboard().run { enrolAs(*names).also { ask() } }
    }

    /** Enrols from the chat button and tries the chat names in turn; the errors that the names got are returned. */
    private fun MainActivity.enrolAs(vararg names: String): List<String?> {
        // The first tap opens the enrol dialog; once enrolled, the second tap opens the chat-name
        // dialog instead.
        tapChat()
        (ShadowDialog.getLatestDialog() as EnrollTalkDialog).findViewById<View>(R.id.btnEnrollToTalkSubmit).performClick()
        tapChat()
        // One dialog gets all the names in turn: a rejected name leaves it open for the next.
        val naming = ShadowDialog.getLatestDialog() as ChatUsernameDialog
        return names.map { naming.submit(it) }
    }

    /** Asks to talk from the chat button: past the disclaimer and the confirmation, the chat screen opens. */
    private fun MainActivity.ask() {
        // The disclaimer is cast with as?, so the step is skipped when it is not the latest
        // dialog; the confirmation after it always is.
        tapChat()
        (ShadowDialog.getLatestDialog() as? ChatDisclaimerDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(ChatOneToOneActivity::class.java.name, shadowOf(this).nextStartedActivity.component?.className)
    }

    @Test
    fun chosenChatNameStaysAfterTheNextStart() {
        onDeviceOf("wren.chat@example.com", "Wren")
        // The same value that onDeviceOf gives CHAT_SUPPORTED_LANGUAGE.
        FirebaseDatabase.getInstance().reference.child("Chat").child("supportedLanguage").setValue("all")
        dashboard().enrolAs("WrenBird7")
        // The app starts again: the start-up work loads the user's record.
        runScheduledWork(1)
        // The name comes back from the user's record, not from the dialog.
        assertEquals("WrenBird7", BlockerXAppSharePref.CHAT_USERNAME)
        // Already enrolled with a name, so asking opens no name dialog.
        dashboard().ask()
    }

    @Test
    fun theProfileReadAtSignInKeepsSomeoneReportedThreeTimesFromChatting() {
        val ivy = onDeviceOf("ivy.chat@example.com", "Ivy")
        // Signed out so that SignInActivity does the sign-in, and reads the profile written below.
        FirebaseAuth.getInstance().signOut()
        val db = FirebaseDatabase.getInstance().reference
        db.child("Chat").child("supportedLanguage").setValue("all")
        // Written before the sign-in, so the read at sign-in finds a chatReportCount of 3.
        db.child("users").child(ivy.uid).child("chatName").setValue("ivy3")
        db.child("chatUsers").child(ivy.uid).setValue(mapOf("chatUserName" to "ivy3", "deviceInfo" to "Pixel 7 Pro", "chatReportCount" to 3L))
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<SignInButton>(ViewIds.bntGoogleSignIn).getChildAt(0).performClick()
        signIn.answerGoogleSignIn("ivy.chat@example.com", "Ivy")
        // The profile read answers asynchronously.
        waitFor { AppUtils.getUserData().reportCount == 3L }
        // Enrolled and named, so the tap skips the enrol and name dialogs and reaches the
        // report-count check.
        BlockerXAppSharePref.IS_ENTROLL_TO_TALK = true
        BlockerXAppSharePref.CHAT_USERNAME = "ivy3"
        dashboard().tapChat()
        assertEquals(app.getString(R.string.chat_block_report_many_time), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun twoPeopleAreMatchedTalkAndDisconnect() {
        val ann = onDeviceOf("ann.chat@example.com", "Ann")
        // Ann asks first and is left waiting; the pending requests are grouped one level down,
        // keyed by uid.
        enrolAndAsk("anna1")
        assertEquals("anna1", BlockerXAppSharePref.CHAT_USERNAME)
        val waiting = FirebaseDatabase.getInstance().reference.child("Chat").child("pendingRequest").readNow().children.flatMap { it.children }
        assertEquals(listOf(ann.uid), waiting.map { it.key })

        val bob = onDeviceOf("bob.chat@example.com", "Bob")
        // "" gets the three-character error, "anna1" is Ann's and is refused, and "bobby2" is
        // taken; Bob is then matched with Ann and gets a thread id.
        val errors = enrolAndAsk("", "anna1", "bobby2")
        assertEquals(app.getString(R.string.enter_unique_chat_name_char_limit_three), errors[0])
        assertTrue(errors[1] != null)
        assertEquals(null, errors[2])
        val thread = BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID
        assertTrue(thread.isNotEmpty())

        // Back on Ann's phone with her saved settings; her chat screen must pick up the thread
        // that Bob's match made.
        onDeviceOf("ann.chat@example.com", "Ann")
        val annChat = Robolectric.buildActivity(ChatOneToOneActivity::class.java).setup()
        idle()
        assertEquals(thread, BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID)
        // Child 1 of the input view is the text field and child 2 the send button, by position.
        val input = annChat.get().findViewById<ViewGroup>(R.id.messageInputView)
        (input.getChildAt(1) as EditText).setText("Hello Bob")
        input.getChildAt(2).performClick()
        idle()
        // Ann reports Bob for spam from the chat's menu.
        ChatMenuClickListener(annChat.get()).onMenuItemClick(RoboMenuItem(R.id.menuReport))
        val report = ShadowDialog.getLatestDialog() as ChatReportUserDialog
        report.findViewById<View>(ViewIds.rbSpam).performClick()
        report.findViewById<View>(R.id.btnSubmitReportUser).performClick()
        idle()
        // One report gives a count of 1 and one reason entry whose text is "Spam".
        val reported = FirebaseDatabase.getInstance().reference.child("chatUsers").child(bob.uid)
        assertEquals(1L, reported.child("chatReportCount").readNow().getValue(Long::class.java))
        assertEquals(listOf("Spam"), reported.child("chatReportReason").readNow().children.map { it.child("text").value })
        annChat.pause().stop().destroy()

        onDeviceOf("bob.chat@example.com", "Bob")
        val bobChat = Robolectric.buildActivity(ChatOneToOneActivity::class.java).setup().get()
        idle()
        // Ann's message arrives on Bob's side of the same thread.
        assertTrue(bobChat.messagesAdapter.allMessagesList.any { it.getText() == "Hello Bob" })

        ChatMenuClickListener(bobChat).onMenuItemClick(RoboMenuItem(R.id.menuDisconnect))
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val db = FirebaseDatabase.getInstance().reference
        // The disconnect removes the thread's messages and both users' chatThread, and empties the
        // thread id on this phone.
        assertEquals(null, db.child("Chat").child("chatMessages").child(thread).readNow().value)
        assertEquals(null, db.child("users").child(ann.uid).child("chatThread").readNow().value)
        assertEquals(null, db.child("users").child(bob.uid).child("chatThread").readNow().value)
        assertEquals("", BlockerXAppSharePref.CHAT_OTO_CONNECTION_THREAD_ID)
    }
}
