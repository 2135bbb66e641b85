package app.blocker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

/**
 * The questions, each opening to its answer.
 */
class FaqExpandableAdapter(
    private val context: Context,
    private val questions: List<String>,
    private val answers: Map<String, String>
) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int = questions.size

    /**
     * Every question has exactly one child, its answer.
     */
    override fun getChildrenCount(groupPosition: Int): Int = 1

    override fun getGroup(groupPosition: Int): Any = questions[groupPosition]

    /**
     * A question with no entry in the map shows an empty answer instead of failing.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any = answers[questions[groupPosition]] ?: ""

    /**
     * Positions serve as ids. With stable ids claimed, they hold only while questions keeps its
     * order.
     */
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * Always 0, because each group has its single answer.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = true

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View =
        text(convertView, parent, android.R.layout.simple_expandable_list_item_1, questions[groupPosition])

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View =
        text(convertView, parent, android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition) as String)

    private fun text(convertView: View?, parent: ViewGroup?, layout: Int, text: String): View {
        // A recycled view is reused. Both layouts carry android.R.id.text1, which this relies on.
        val view = convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = text
        return view
    }
}
