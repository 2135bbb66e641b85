package app.billing.ui

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlin.jvm.internal.Ref

/**
 * Reads the user's record for the premium screen and hands its chat name, plan, coins, referral,
 * status and expiry date to ChatProfileLoader.
 */
class UserDataListener(val viewModel: PremiumViewModel) : ValueEventListener {

    val owner get() = viewModel

    /**
     * Wraps the child's raw value for ChatProfileLoader; a missing child gives null.
     */
    private fun value(snapshot: DataSnapshot, key: String) =
        Ref.ObjectRef<Any?>().also { it.element = snapshot.child(key).value }

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // chatName is read as a String; every other field is passed on raw.
        ChatProfileLoader(
            this, Ref.ObjectRef<String?>().also { it.element = dataSnapshot.child("chatName").getValue(String::class.java) },
            value(dataSnapshot, "uid"), value(dataSnapshot, "planName"), value(dataSnapshot, "totalEarnCoin"),
            value(dataSnapshot, "referBy"), value(dataSnapshot, "subStatus"), value(dataSnapshot, "premiumPlanExpireDate")
        ).invoke()
    }

    /**
     * A failed read still refreshes the plan, so the screen does not wait. A refreshCallback of
     * any other type makes this cast throw ClassCastException.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        (viewModel.refreshCallback as PremiumPlanCallback?)?.refresh()
    }
}
