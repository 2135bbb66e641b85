/*
 * Reads a user's coin totals and referral entries from a database snapshot. It writes the totals,
 * the referral count, a sorted transaction list and the premium day count into the shared user
 * data, then reports true to the optional callback. A cancelled read reports false and writes
 * nothing. Missing totals count as 0.
 */
package app.billing.ui

import unnamed.TimestampComparator
import app.logging.Logger
import app.blocker.model.TimedEntry
import app.blocker.model.TitledAmount
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.joda.time.Days
import org.joda.time.LocalDate
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import java.util.ArrayList
import java.util.Collections

class CoinTransactionListener(val callback: ((Boolean) -> Unit)?) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val totalEarnCoin = dataSnapshot.child("totalEarnCoin").getValue(Int::class.java)
        val totalRedeemCoin = dataSnapshot.child("totalRedeemCoin").getValue(Int::class.java)
        val totalEarn = totalEarnCoin ?: 0
        val totalRedeem = totalRedeemCoin ?: 0

        AppUtils.getUserData().totalEarnCoin = totalEarn
        AppUtils.getUserData().totalRedeemCoin = totalRedeem

        val dialogs = ArrayList<TitledAmount>()
        var appliedReferCount = 0
        val referredBy = dataSnapshot.child("referBy")
        val referralMap = hashMapOf<String, TimedEntry>()

        // Each referral child becomes a TimedEntry keyed by its id. A missing name, coins or
        // timestamp becomes empty or 0, and a null key throws.
        for (child in referredBy.children) {
            val disabled = child.child("needToSendNotification").getValue(Boolean::class.java) ?: false
            val name = child.child("name").getValue(String::class.java)
            val count = child.child("coins").getValue(Long::class.java)
            val timeStamp = child.child("timeStamp").getValue(Long::class.java)
            val referId = child.key ?: throw NullPointerException()
            val entry = TimedEntry(name ?: "", (count ?: 0L).toInt(), disabled, timeStamp ?: 0L)
            referralMap[referId] = entry
        }
        // Enabled entries count toward the referral count. Both kinds add a transaction worth
        // coins times 2 divided by 100 with integer division, so 250 coins show "+5" and 49 show
        // "+0".
        for (entry in referralMap) {
            if (entry.value.enabled) {
                appliedReferCount++
                val earned = (entry.value.count * 2).toLong() / 100
                val name = entry.value.name
                dialogs.add(TitledAmount(name + " "+ BlockerApplication.context().getString(R.string.joined), entry.value.timestamp, "+$earned"))
            } else {
                val earned = (entry.value.count * 2).toLong() / 100
                Logger.verbose("getCoinTransactionFromFB:getKey ==>> " + entry.key)
                val currentUid = AppUtils.getCurrentUser()?.let { it.uid }
                // The entry whose key matches the current uid, ignoring case, gets the plain join
                // title; others get the referral join title. With no signed-in user, currentUid is
                // null and no key matches.
                if (entry.key.equals(currentUid, true)) {
                    dialogs.add(TitledAmount(BlockerApplication.context().getString(R.string.join_blockerx), entry.value.timestamp, "+$earned"))
                } else {
                    dialogs.add(TitledAmount(BlockerApplication.context().getString(R.string.join_blockerx_by_referral), entry.value.timestamp, "+$earned"))
                }

            }
        }

        // The list is sorted with the DESCENDING timestamp comparator; zero or one entry needs no
        // sort.
        val comparator = TimestampComparator.DESCENDING
        if (dialogs.size > 1)
            Collections.sort(dialogs, comparator)

        AppUtils.getUserData().referralCount = appliedReferCount
        AppUtils.getUserData().transactions = dialogs

        // Whole days between the stored start and expire dates, e.g. 30 when they are 30 days
        // apart. An expire date of 0 overrides this result with 0.
        val premiumRemainingDay = Days.daysBetween(
                LocalDate(BlockerXAppSharePref.PREMIUM_SUB_START_PLAN_DATE),
                LocalDate(BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE)
        ).days
        AppUtils.getUserData().dayCount = if (BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE == 0L) 0 else premiumRemainingDay

        callback?.invoke(true)

    }

    override fun onCancelled(databaseError: DatabaseError) {
        callback?.invoke(false)

    }
}
