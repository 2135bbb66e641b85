package app.blocker.chat

import io.dalberia.blockes.chooseFromMenu
import android.os.Looper
import android.widget.ExpandableListView
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.MainActivity
import io.dalberia.blockes.selfUserPastSetUp
import app.accesscode.dialog.TalkToUsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J38 and J41: the FAQ and the "talk to us" dialog, from the dashboard's overflow menu. */
@RunWith(RobolectricTestRunner::class)
class FaqTest {

    /**
     * A self user past set-up, so the main screen opens on the blocker tab. Idled after the choice
     * so that the screen or dialog it opens is attached.
     */
    private fun openFromMenu(item: Int): MainActivity {
        selfUserPastSetUp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.findFragmentByTag("BlockAdultContent") as BlockAdultFragment
        tab.chooseFromMenu(item)
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun theFaqListsItsQuestionsAndOpensOneToItsAnswer() {
        val main = openFromMenu(R.id.menu_faq)

        val list = main.supportFragmentManager.findFragmentByTag("FaqFragment")!!.view!!.findViewById<ExpandableListView>(R.id.expandableListView)
        val faq = list.expandableListAdapter
        // Eight questions; adding or removing one changes this count.
        assertEquals(8, faq.groupCount)
        // Found by its text, not by position, so the order of the questions does not matter.
        val question = (0 until faq.groupCount).first { faq.getGroup(it) == main.getString(R.string.que1) }
        list.expandGroup(question)
        assertTrue(list.isGroupExpanded(question))
        assertEquals(main.getString(R.string.ans1), faq.getChild(question, 0))
    }

    @Test
    fun talkToUsAsksForAnEMailAndAPhoneNumberAndItsCloseIconDismissesIt() {
        openFromMenu(R.id.menu_talk_to_us)
        val dialog = ShadowDialog.getLatestDialog() as TalkToUsDialog
        assertTrue(dialog.isShowing)
        // The dialog has an e-mail field, a phone field and a country-code picker.
        assertNotNull(dialog.emailInput!!.editText)
        assertNotNull(dialog.phoneInput!!.editText)
        assertNotNull(dialog.countryCodePicker)
        dialog.closeImage!!.performClick()
        assertFalse(dialog.isShowing)
    }
}
