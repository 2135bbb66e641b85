/*
 * A refer-and-earn screen for a signed-in user; without a user it shows a toast and finishes.
 * refreshContent fills the coin balance, referral count, days left and transaction list from
 * AppUtils.getUserData(). It runs on create, on every resume, on pull-to-refresh and after
 * loadCoins' one-time read of the user record. The redeem button runs redeemCoins, which calls
 * loadCoins once CoinRedeemState completes. Views are bound only in the signed-in branch, and
 * refreshContent depends on that.
 */
package io.dalberia.blockes.activities

import android.widget.Toast
import app.billing.ui.CoinRedeemState
import app.billing.ui.CoinTransactionListener
import app.billing.ui.CompletionCallback

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton

import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref

import app.blocker.core.adapters.TransactionAdapter
import app.blocker.chat2.AppUtils
import app.blocker.model.TitledAmount
import app.listeners.ReferEarnRefreshListener
import unnamed.ReferEarnClickListener
class ReferEarnActivity:ParentAppCompatActivity() {

    private var coinNumberView:TextView?=null
    private var peopleNumberView:TextView?=null
    private var daysLeftView:TextView?=null
    private var howWorkView:TextView?=null
    private var noTransactionView:TextView?=null
    private var inviteButton:MaterialButton?=null
    private var transactionsView:RecyclerView?=null
    private var swipeRefresh: SwipeRefreshLayout?=null
    private var backImage: ImageView?=null
    private var infoImage: ImageView?=null
    private var adapter: TransactionAdapter?=null
    private val transactions=ArrayList<TitledAmount>()

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refer_earn)
        // Locks the screen to portrait; the SuppressLint on onCreate covers this call.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        AppUtils.logEvent("ReferEarnActivityOpen")
        if (AppUtils.getCurrentUser()!=null) {
            coinNumberView = findViewById(R.id.txtCoinNumber)
            peopleNumberView = findViewById(R.id.txtPeopleNumber)
            daysLeftView = findViewById(R.id.txtDaysLeft)
            howWorkView = findViewById(R.id.txtReferHowWork)
            var redeemButton = findViewById<MaterialButton>(R.id.btnRedeemCoin)
            inviteButton = findViewById(R.id.btnInvite)
            transactionsView = findViewById(R.id.rvTransactions)
            var toolbar = findViewById<LinearLayout>(R.id.llToolbarContainer)
            var layout = findViewById<View>(R.id.collapsing_toolbar) as CollapsingToolbarLayout
            var appBarLayout = findViewById<View>(R.id.app_bar_layout) as AppBarLayout
            swipeRefresh = findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout
            backImage = findViewById(R.id.imgBack)
            infoImage = findViewById(R.id.imgInfo)
            noTransactionView = findViewById(R.id.txtNoTransction)
            AppUtils.setHtmlText(howWorkView!!, getString(R.string.how_it_work))
            adapter = TransactionAdapter(this)
            transactionsView!!.adapter = adapter
            swipeRefresh!!.setOnRefreshListener(ReferEarnRefreshListener(this))
            refreshContent()

            // One listener class serves all four controls, told apart by the codes 0 to 3.
            inviteButton!!.setOnClickListener(ReferEarnClickListener(0, this))
            howWorkView!!.setOnClickListener(ReferEarnClickListener(1, this))
            infoImage!!.setOnClickListener(ReferEarnClickListener(2, this))
            backImage!!.setOnClickListener(ReferEarnClickListener(3, this))
            redeemButton.setOnClickListener { redeemCoins() }
            loadCoins()
        } else {
            // Calling finish() in onCreate skips onStart and onResume, so refreshContent never
            // runs while the views are unbound.
            Toast.makeText(this, R.string.sign_in_required, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /** Coming back, or pulling to refresh, reloads the screen. */
    public override fun onResume() {
        super.onResume()
        refreshContent()
    }

    fun refreshContent() {
        // The spinner is switched on and off within this same synchronous call. This also clears
        // the spinner that a pull-to-refresh gesture turned on.
        showRefreshing(true)
        // The balance is earned minus redeemed; for example, 50 earned and 20 redeemed shows 30.
        coinNumberView!!.text = (AppUtils.getUserData().totalEarnCoin - AppUtils.getUserData().totalRedeemCoin).toString()
        peopleNumberView!!.text = (AppUtils.getUserData().referralCount).toString()
        // A subscriber with PREMIUM_SUB_EXPIRE_DATE of 0 sees "not applicable". Every other
        // subscriber, and any non-subscriber, sees dayCount.
        if(BlockerXAppSharePref.SUB_STATUS) {
            if (BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE != 0L) {
                daysLeftView!!.text = (AppUtils.getUserData().dayCount).toString()
            }else{
                daysLeftView!!.text = (getString(R.string.not_applicable))
            }
        }else{
            daysLeftView!!.text = (AppUtils.getUserData().dayCount).toString()
        }
        // The list is emptied and refilled on each call so that entries are not duplicated across
        // refreshes. An empty list shows the no-transactions text in place of the RecyclerView.
        transactions.clear()
        transactions.addAll(AppUtils.getUserData().transactions)
        if(transactions.size==0){
            noTransactionView!!.visibility=View.VISIBLE
            transactionsView!!.visibility=View.GONE

        }else{
            noTransactionView!!.visibility=View.GONE
            transactionsView!!.visibility=View.VISIBLE
        }
        adapter!!.items = transactions
        // Redraws every row, since the whole list may have changed.
        adapter!!.notifyDataSetChanged()
        showRefreshing(false)
    }

    /** Reads the coins and referrals from the user's record, as the dashboard's load does. */
    fun loadCoins() {
        // A single-value read fires once and does not keep listening. A signed-out user passes a
        // null uid. When the read finishes, its callback runs refreshContent.
        AppUtils.getUserReference(AppUtils.getCurrentUser()?.uid).addListenerForSingleValueEvent(CoinTransactionListener { refreshContent() })
    }

    /** Turns the unredeemed coins into premium days (CoinRedeemState), then shows the record as it stands. */
    fun redeemCoins() {
        // The only follow-up is loadCoins in the completion callback, so the screen updates after
        // the redeem call reports completion.
        CoinRedeemState().fetchCoinData(CompletionCallback { loadCoins() })
    }

    fun showRefreshing(show: Boolean) {
        swipeRefresh!!.apply { isRefreshing = show }
    }

}
