package app.blocker.core.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.blocker.chat2.AppUtils
import app.blocker.model.TitledAmount
import io.dalberia.blockes.R

/**
 * The coin transactions: what each was for, when, and how many coins.
 */
class TransactionAdapter(private val context: Context) : RecyclerView.Adapter<TransactionAdapter.Holder>() {

    /**
     * Replacing items does not refresh the list. notifyDataSetChanged has to follow.
     */
    var items: ArrayList<TitledAmount> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = items[position].title
        holder.date.text = AppUtils.formatDate(items[position].timestamp)
        // The amount is shown as its stored text, with no number formatting.
        holder.amount.text = items[position].amount
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.txtTransactionTitle)
        val date: TextView = itemView.findViewById(R.id.txtTransactionDate)
        val amount: TextView = itemView.findViewById(R.id.txtTransactionAmount)
    }
}
