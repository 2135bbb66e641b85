/*
 * Shows the screen for a user who already has premium, filling its views from values held in
 * BlockerXAppSharePref. onCreateView inflates the layout, stores it in rootView and only then
 * calls valueInit, because valueInit finds every view through rootView. valueInit starts both
 * Lottie animations and shows the access button only in self mode. It also writes the block count
 * and picks the plan label and expiry date to display.
 */
package app.blocker.chat

import app.logging.Logger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.blocker.chat2.AppUtils
import com.airbnb.lottie.LottieAnimationView
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.MainActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref

class BroughtPremiumFragment : Fragment() {

    private var accessPremiumButton: Button? = null
    private var rootView: View? = null
    private var blockCountText: TextView? = null
    private var animationOne: LottieAnimationView? = null
    private var planNameText: TextView? = null
    private var expireDateText: TextView? = null
    private var expireDateLayout: LinearLayout? = null
    private var animationTwo: LottieAnimationView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_brought_premium, container, false)
        // This must be assigned before valueInit runs, because valueInit dereferences rootView
        // with !! and would throw if it were still null.
        rootView = root
        AppUtils.logEvent("BroughtPremiumFragmentOpen")
        valueInit()
        return root
    }

    private fun valueInit() {
        accessPremiumButton = rootView!!.findViewById(R.id.btnAccessPremiumBeneftis)
        blockCountText = rootView!!.findViewById(R.id.brought_premium_block_no)
        planNameText = rootView!!.findViewById(R.id.txtPlanName)
        expireDateText = rootView!!.findViewById(R.id.txtExpireDate)
        expireDateLayout = rootView!!.findViewById(R.id.llExpireDate)
        animationOne = rootView!!.findViewById(R.id.brought_premium_lottie_anim1)
        animationTwo = rootView!!.findViewById(R.id.brought_premium_lottie_anim2)

        animationOne?.playAnimation()
        animationTwo?.playAnimation()

        // The button that leads to the premium screen only appears when the app is set up for the
        // user's own use; otherwise it is removed from layout.
        if (BlockerXAppSharePref.IS_APP_FOR_SELF) {
            accessPremiumButton?.visibility = View.VISIBLE
        } else {
            accessPremiumButton?.visibility = View.GONE
        }

        // The stored count is shown as its plain toString value, with no formatting.
        blockCountText!!.text = BlockerXAppSharePref.BLOCK_COUNT.toString()

        Logger.debug("initData:PREMIUM_SUB_EXPIRE_DATE **==>> ${BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE}")
        // Precedence runs as follows. A nonzero subscription expiry wins. Otherwise a nonzero
        // one-day end time is used. If both are 0L, the label reads paid and the date row is
        // hidden. Example: with an expiry of 0L and a nonzero one-day end time, the one-day label
        // appears next to that end time formatted by AppUtils.formatDate.
        if (BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE != 0L) {
            expireDateLayout!!.visibility = View.VISIBLE
            // Inside the subscription case, this flag chooses between the first-time gift label
            // and the referral label. The expiry date is shown either way.
            if (BlockerXAppSharePref.IS_FIRST_TIME_PREMIUM_ACTICE) {
                planNameText!!.text = getString(R.string.first_time_premium_gift_new)
            } else {
                planNameText!!.text = getString(R.string.referral)
            }
            expireDateText!!.text = (AppUtils.formatDate(BlockerXAppSharePref.PREMIUM_SUB_EXPIRE_DATE))
        } else if (BlockerXAppSharePref.ONE_DAY_FREE_ACCESS_END_TIME != 0L) {
            expireDateLayout!!.visibility = View.VISIBLE
            planNameText!!.text = getString(R.string.one_day_free)
            expireDateText!!.text = AppUtils.formatDate(BlockerXAppSharePref.ONE_DAY_FREE_ACCESS_END_TIME)
        } else {
            planNameText!!.text = getString(R.string.paid)
            expireDateLayout!!.visibility = View.GONE
        }
        // Precondition: the host activity must be a MainActivity, or the cast throws when the
        // button is tapped. selectView receives the simple class name of PremiumFragment.
        accessPremiumButton?.setOnClickListener { (activity as MainActivity).selectView(PremiumFragment::class.simpleName) }

    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

}
