/*
 * Builds the FAQ screen. It inflates the layout, pairs question strings with answer strings from
 * resources and passes them to an expandable list adapter. valueInit takes the question order from
 * the map's keys, so the adapter receives a list and a map that share exactly the same keys. A
 * text view below the list is turned into a link with makeTextLink and, when tapped, calls
 * openTelegramLink on the context.
 */
package app.blocker.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.blocker.adapter.FaqExpandableAdapter
import app.blocker.chat2.AppUtils
import app.blocker.chat2.AppUtils.makeTextLink
import io.dalberia.blockes.R

class FaqFragment : Fragment() {
    private lateinit var questionList: List<String>
    private lateinit var questionAnswerMap: HashMap<String, String>
    private var faqAdapter: FaqExpandableAdapter? = null
    private var faqListView: ExpandableListView? = null
    private var telegramLinkText: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_faq, container, false)
        AppUtils.logEvent("FaqFragmentOpen")
        valueInit(root)
        return root
    }

    private fun valueInit(root: View) {
        faqListView = root.findViewById(R.id.expandableListView)
        telegramLinkText = root.findViewById(R.id.expandableTextLink)
        // The keys are the question texts themselves. Two questions with identical text would
        // collapse into a single entry, and the later answer would replace the earlier one.
        questionAnswerMap = hashMapOf(
            resources.getString(R.string.que1) to resources.getString(R.string.ans1),
            resources.getString(R.string.que3) to resources.getString(R.string.ans3),
            resources.getString(R.string.que4) to resources.getString(R.string.ans4_new),
            resources.getString(R.string.que5) to resources.getString(R.string.ans5),
            resources.getString(R.string.que6) to resources.getString(R.string.ans6),
            resources.getString(R.string.que7) to resources.getString(R.string.ans7),
            resources.getString(R.string.que8) to resources.getString(R.string.ans8),
            resources.getString(R.string.que9) to resources.getString(R.string.ans9)
        )

        // The keys are copied into a list so the adapter can address groups by position. The order
        // follows HashMap iteration, not the order in which the pairs are written above.
        questionList = ArrayList(questionAnswerMap.keys)
        faqAdapter =
            FaqExpandableAdapter(requireContext(), questionList, questionAnswerMap)
        faqListView?.setAdapter(faqAdapter)

        faqListView?.setOnChildClickListener(FaqChildClickListener)
        // The !! means the layout must contain expandableTextLink, or this line throws.
        telegramLinkText!!.makeTextLink(getString(R.string.join_us_telegram))
        telegramLinkText?.setOnClickListener {
            requireContext().openTelegramLink()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
