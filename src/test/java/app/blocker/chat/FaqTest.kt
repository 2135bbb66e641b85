package app.blocker.chat

import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.MainActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J38: the FAQ, from the dashboard's overflow menu. */
@RunWith(RobolectricTestRunner::class)
class FaqTest {

    @Test
    fun theFaqListsItsQuestionsAndOpensOneToItsAnswer() {
        BlockerXAppSharePref.ONE_TIME_STATUS = true
        BlockerXAppSharePref.IS_APP_FOR_SELF = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.findFragmentByTag("BlockAdultContent") as BlockAdultFragment
        tab.view!!.findViewById<View>(R.id.imgMore).performClick()
        tab.pendingSignIn!!.menu.performIdentifierAction(R.id.menu_faq, 0)
        shadowOf(Looper.getMainLooper()).idle()

        val list = main.supportFragmentManager.findFragmentByTag("FaqFragment")!!.view!!.findViewById<ExpandableListView>(R.id.expandableListView)
        val faq = list.expandableListAdapter
        assertEquals(8, faq.groupCount)
        val question = (0 until faq.groupCount).first { faq.getGroup(it) == main.getString(R.string.que1) }
        list.expandGroup(question)
        assertTrue(list.isGroupExpanded(question))
        assertEquals(main.getString(R.string.ans1), faq.getChild(question, 0))
    }
}
