package app.accesscode.dialog

import io.dalberia.blockes.chooseFromMenu
import io.dalberia.blockes.selfUserPastSetUp
import io.dalberia.blockes.parentPastSetUp
import io.dalberia.blockes.signInWithGoogle
import io.dalberia.blockes.blockerTab
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import app.blocker.chat.BlockAdultFragment
import app.blocker.chat2.AppUtils
import app.main.core.dialogs.ChangePinDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.Outbox
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** J30, J31 and J32: the access code, the accountability partner and the PIN, from the dashboard. */
@RunWith(RobolectricTestRunner::class)
class AccessCodeTest {

    /** The accounts stand-in lives as long as the test process: the next test starts signed out. */
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    @Before
    fun setUpUser() {
        selfUserPastSetUp()
    }

    /**
     * Runs the main thread's posted work so clicks and callbacks finish before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The latest mail to that address, or null if none went out.
     */
    private fun mailTo(address: String) = Outbox.mails().lastOrNull { it.to == address }

    private fun askAccessCode(tab: BlockAdultFragment): AccessCodeDialog {
        // With the access code required, the blocking switch opens the code dialog instead of
        // turning off.
        tab.view!!.findViewById<CompoundButton>(R.id.swBlockAdult).performClick()
        idle()
        return tab.parentFragmentManager.findFragmentByTag("askAccessCode") as AccessCodeDialog
    }

    @Test
    fun aGeneratedCodeIsMailedToThePartnerAndUnlocksUntilItExpires() {
        val user = signInWithGoogle("ann@example.com", "Ann")
        FirebaseDatabase.getInstance().reference.child("users").child(user.uid).child("friendEmail").setValue("partner.ann@example.com")
        BlockerXAppSharePref.BLOCK_ADULT = true
        BlockerXAppSharePref.ASK_ACCESS_CODE = true
        val dialog = askAccessCode(blockerTab())
        // A code typed before one is generated is refused with a toast.
        assertEquals("no code yet: the keypad waits for one", View.GONE, dialog.passwordContainer!!.visibility)
        dialog.pinField!!.setText("000000")
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.plz_gen_access_code), ShadowToast.getTextOfLatestToast())

        dialog.generateCodeButton!!.performClick()
        idle()
        val code = mailTo("partner.ann@example.com")!!.body
        // Six digits, also stored under the user's record.
        assertTrue(code.matches(Regex("\\d{6}")))
        assertEquals(code, FirebaseDatabase.getInstance().reference.child("users").child(user.uid).child("code").readNow().getValue(String::class.java))
        dialog.pinField!!.setText(code)
        idle()
        // The right code turns blocking off.
        assertFalse(BlockerXAppSharePref.BLOCK_ADULT)

        // Four hours on, the next start finds the code expired.
        BlockerXAppSharePref.BLOCK_ADULT = true
        // An expiry one minute in the past makes the code expired without waiting.
        BlockerXAppSharePref.ACCESSCODE_EXPIRE_TIMESTEMP = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(1)
        val again = askAccessCode(blockerTab())
        again.pinField!!.setText(code)
        idle()
        // The expired code leaves blocking on and says so.
        assertTrue(BlockerXAppSharePref.BLOCK_ADULT)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.access_code_expire), ShadowToast.getTextOfLatestToast())
    }

    private fun askPartner(tab: BlockAdultFragment): PinEntryDialog {
        tab.view!!.findViewById<CompoundButton>(R.id.swAccessCode).performClick()
        idle()
        return tab.parentFragmentManager.findFragmentByTag("accessCodeAskEmail") as PinEntryDialog
    }

    private fun PinEntryDialog.submit(email: String) {
        emailEdit!!.setText(email)
        repeatEmailEdit!!.setText(email)
        accessCodeSubmitButton!!.performClick()
        idle()
    }

    @Test
    fun thePartnerIsSetOnceTheMailedCodeIsTyped() {
        val user = signInWithGoogle("ben@example.com", "Ben")
        BlockerXAppSharePref.SUB_STATUS = true
        val tab = blockerTab()
        val dialog = askPartner(tab)
        // The user's own address is refused as partner.
        dialog.submit("ben@example.com")
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_mail_id_same_as_user), ShadowToast.getTextOfLatestToast())

        dialog.submit("partner.ben@example.com")
        val code = mailTo("partner.ben@example.com")!!.body
        dialog.accessCodeEdit!!.setText(code)
        dialog.accessCodeSubmitButton!!.performClick()
        idle()
        // Once confirmed, the code is required, the switch is on, the partner is stored and the
        // pending code is emptied.
        assertTrue(BlockerXAppSharePref.ASK_ACCESS_CODE)
        assertTrue(tab.view!!.findViewById<CompoundButton>(R.id.swAccessCode).isChecked)
        val record = FirebaseDatabase.getInstance().reference.child("users").child(user.uid)
        assertEquals("partner.ben@example.com", record.child("friendEmail").readNow().getValue(String::class.java))
        assertEquals("", record.child("code").readNow().getValue(String::class.java))
        // OK on "partner verified" closes the partner dialog.
        (ShadowDialog.getLatestDialog() as ResultDialog).okButton!!.performClick()
        idle()
        assertEquals(null, tab.parentFragmentManager.findFragmentByTag("accessCodeAskEmail"))
    }

    @Test
    fun anAccountWithoutANameIsToldThatThePartnerRequestFailed() {
        // An account made from an e-mail and password has no display name.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("noname.hal@example.com", "123456")
        BlockerXAppSharePref.SUB_STATUS = true
        askPartner(blockerTab()).submit("partner.hal@example.com")
        // The failure closes the dialog and shows a toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPartnerCanBeAskedThreeTimesIn48Hours() {
        signInWithGoogle("cal@example.com", "Cal")
        BlockerXAppSharePref.SUB_STATUS = true
        val dialog = askPartner(blockerTab())
        // Three different partners, each mailed; change e-mail goes back to the address form each
        // time.
        for (i in 1..3) {
            dialog.submit("partner$i.cal@example.com")
            assertTrue(mailTo("partner$i.cal@example.com") != null)
            dialog.changeEmailText!!.performClick()
        }
        // A fourth within the window gets no mail and the limit toast is shown.
        dialog.submit("partner4.cal@example.com")
        assertEquals(null, mailTo("partner4.cal@example.com"))
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.partner_verification_limit), ShadowToast.getTextOfLatestToast())
    }

    /** J30: a parent's PIN dialog offers "Forgot PIN", which mails the PIN to the parent's e-mail. */
    @Test
    fun forgotPinMailsThePinToTheParent() {
        parentPastSetUp("eli@example.com", "135790")
        BlockerXAppSharePref.BLOCK_ADULT = true
        BlockerXAppSharePref.ASK_ACCESS_CODE = true
        val dialog = askAccessCode(blockerTab())
        // For a parent account the generate button becomes Forgot PIN.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.forgot_pin), dialog.generateCodeButton!!.text.toString())
        dialog.generateCodeButton!!.performClick()
        idle()
        assertEquals("135790", mailTo("eli@example.com")!!.body)
    }

    @Test
    fun changingThePinFromTheMenuNeedsTheOldPin() {
        parentPastSetUp("dan@example.com", "123456")
        val tab = blockerTab()
        tab.chooseFromMenu(R.id.menu_change_email)
        idle()
        val dialog = ShadowDialog.getLatestDialog() as ChangePinDialog
        fun change(old: String) {
            dialog.edtOldPin!!.editText!!.setText(old)
            dialog.edtNewPin!!.editText!!.setText("654321")
            dialog.edtNewRePin!!.editText!!.setText("654321")
            dialog.findViewById<Button>(R.id.btnChangePin).performClick()
            idle()
        }
        // A wrong old PIN changes nothing, locally or on the account.
        change("000000")
        assertEquals("123456", AppUtils.decrypt(BlockerXAppSharePref.PC_PINCODE_SECRET))
        assertEquals("123456", FirebaseAuth.getInstance().passwordOf("dan@example.com"))

        // With the right old PIN both stores hold the new PIN and a mail goes to the parent.
        change("123456")
        assertEquals("654321", AppUtils.decrypt(BlockerXAppSharePref.PC_PINCODE_SECRET))
        assertEquals("654321", FirebaseAuth.getInstance().passwordOf("dan@example.com"))
        assertTrue(mailTo("dan@example.com") != null)
    }
}
