/*
 * Handles a click on the access-code action of a BlockerWindow. It disables the window's go-back
 * button and queues a runnable for three seconds later, then branches on two stored preferences.
 * Subscribers with access codes turned on see the PIN entry area in place of the go-back area.
 * Subscribers without access codes get a timed prompt and a second runnable two seconds later.
 * Non-subscribers get a premium message and a filled list of premium features.
 */
package app.blocker.chat2

import unnamed.UiActionRunnable
import android.content.Context
import android.os.Handler
import android.view.View
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import app.blocker.adapter.FeatureAdapter
import org.joda.time.DateTime

class AccessCodeClickListener(
    val screen: BlockerWindow,
    val context: Context
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // This and the three-second runnable with code 9 happen on every click, before any
        // preference is read.
        screen.goBackButton!!.isEnabled = false
        Handler().postDelayed(UiActionRunnable(9, this), 3000)

        // Subscription is checked first, so the access-code preference only matters for
        // subscribers.
        if (BlockerXAppSharePref.SUB_STATUS) {
            if (BlockerXAppSharePref.ASK_ACCESS_CODE) {

                screen.goBackContainer!!.visibility = View.GONE
                screen.addPinContainer!!.visibility = View.VISIBLE

                // Shows the generate message while the time now is before the stored timer start.
                if (DateTime().isBefore(BlockerXAppSharePref.ACCESS_CODE_TIMER_START_TIME)) {
                    screen.showTimedMessage(
                        screen.accessCodeErrorText,
                        context.getString(R.string.genrate_accesscode_message)

                    )

                }

            } else {
                screen.showTimedMessage(
                    screen.historyClearText,
                    context.getString(R.string.turn_on_password_protection_first)
                )

                Handler().postDelayed(UiActionRunnable(10, this), 2000)
            }
        } else {
            screen.showTimedMessage(
                screen.historyClearText,
                context.getString(R.string.toast_premium)
            )

            screen.cardContainer!!.visibility = View.VISIBLE
            screen.premiumFeatureList!!.visibility = View.VISIBLE

            // Each non-subscriber click builds a new adapter that replaces whatever the list held
            // before.
            val adapter = FeatureAdapter(context)
            screen.premiumFeatureList!!.adapter = adapter
            adapter.items = AppUtils.getPremiumFeatures()
            adapter.notifyDataSetChanged()
        }

    }

}
