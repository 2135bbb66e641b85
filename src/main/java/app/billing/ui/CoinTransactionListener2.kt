/*
 * Turns a one-shot read of the user's record into coin totals, a referral count, a newest-first
 * transaction list and a premium day count, all written into AppUtils.getUserData(). Both success
 * and cancellation end in PremiumViewModel.notifyUserDataLoaded, using the owner of the refresh
 * callback. That callback must be a PremiumPlanCallback or the cast throws.
 */
package app.billing.ui

import app.blocker.chat2.AppUtils
import app.blocker.model.TimedEntry
import app.blocker.model.TitledAmount
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.joda.time.Days
import org.joda.time.LocalDate
import timber.log.Timber
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * Reads the user's coin totals and referral entries, builds the coin
 * transaction list and stores the results in the shared user data.
 */
class CoinTransactionListener2(
    val viewModel: PremiumViewModel
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // Missing totals count as 0.
        val parseTotalEarnCoin = dataSnapshot.child("totalEarnCoin").getValue(Int::class.java) ?: 0

        val parseTotalRedeemCoin = dataSnapshot.child("totalRedeemCoin").getValue(Int::class.java) ?: 0

        AppUtils.getUserData().totalEarnCoin = parseTotalEarnCoin
        AppUtils.getUserData().totalRedeemCoin = parseTotalRedeemCoin

        val titleCoinList: MutableList<TitledAmount> = ArrayList()

        var count = 0

        val referBy = dataSnapshot.child("referBy")

        // Entries are keyed by child key, so each referBy entry appears once. HashMap iteration
        // order is unspecified, which is why the list is sorted later.
        val data = HashMap<String, TimedEntry>()

        for (dataSn in referBy.children) {
            // Missing fields default to an empty name, zero coins, zero timestamp or false below,
            // so a partial entry still yields a row.
            var parseConfirmUser = dataSn.child("needToSendNotification").getValue(Boolean::class.java)
            var parseName = dataSn.child("name").getValue(String::class.java)
            var parseCoin = dataSn.child("coins").getValue(Long::class.java)
            var parseTimeStamp = dataSn.child("timeStamp").getValue(Long::class.java)
            val key: String? = dataSn.key

            if (parseName == null) {
                parseName = ""
            }
            if (parseCoin == null) {
                parseCoin = 0L
            }
            if (parseTimeStamp == null) {
                parseTimeStamp = 0L
            }
            if (parseConfirmUser == null) {
                parseConfirmUser = false
            }

            // The coin value is narrowed from Long to Int here.
            data[key!!] = TimedEntry(
                parseName, parseCoin.toInt(), parseConfirmUser, parseTimeStamp
            )
        }

        for ((key, value) in data) {

            // Entries flagged needToSendNotification count as referrals and are labelled with the
            // name followed by the joined string.
            if (value.enabled) {
                count++

                val earnCoin: Long = (value.count * 2).toLong() / 100L


                // earnCoin above is count times two divided by 100 with integer division. For
                // example, 150 gives "+3" and 49 gives "+0".
                val coinTransactionMsg =
                    value.name + " " + BlockerApplication.context().getString(R.string.joined)
                val listing = TitledAmount(
                    coinTransactionMsg,
                    value.timestamp,
                    "+$earnCoin"
                )
                titleCoinList.add(listing)
            } else {

                val earnCoin: Long = (value.count * 2).toLong() / 100L

                Timber.d("getCoinTransactionFromFB:getKey ==>> $key")

                // For an unflagged entry, a key equal to the current uid, ignoring case, is the
                // user's own join row. Any other key gets the referral join label. With no
                // signed-in user the comparison is false.
                if (key.equals(AppUtils.getCurrentUser()?.uid, ignoreCase = true)) {

                    val coinTransactionMsg = BlockerApplication.context()
                        .getString(R.string.join_blockerx)
                    val listing = TitledAmount(
                        coinTransactionMsg,
                        value.timestamp,
                        "+$earnCoin"
                    )
                    titleCoinList.add(listing)
                } else {

                    val coinTransactionMsg =
                        BlockerApplication.context().getString(R.string.join_blockerx_by_referral)
                    val listing = TitledAmount(
                        coinTransactionMsg,
                        value.timestamp,
                        "+$earnCoin"
                    )
                    titleCoinList.add(listing)
                }

            }
        }


        // Sorts newest first by timestamp; a list of zero or one entries is left as is.
        if (titleCoinList.size > 1) {
            Collections.sort(titleCoinList) { first, second -> second.timestamp.compareTo(first.timestamp) }
        }
        // referralCount counts only the flagged entries.
        AppUtils.getUserData().referralCount = count
        AppUtils.getUserData().transactions = ArrayList(titleCoinList)

        var days = 0
        // The day count stays 0 when no expiry is stored. Otherwise it is the whole days from the
        // stored start date to expiry, for example 30 for dates a month apart.
        if (BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE != 0L) {
            val startDate = LocalDate(BlockerXAppSharePref.PREMIUM_SUB_START_PLAN_DATE)
            val endDate = LocalDate(BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE)
            days = Days.daysBetween(startDate, endDate).days

        }

        AppUtils.getUserData().dayCount = days
        PremiumViewModel.notifyUserDataLoaded((viewModel.refreshCallback!! as PremiumPlanCallback).owner)
    }

    /**
     * Cancellation skips every update but still signals loaded, so earlier user data stays in
     * place.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        PremiumViewModel.notifyUserDataLoaded((viewModel.refreshCallback!! as PremiumPlanCallback).owner)
    }
}
