/*
 * Shows the premium paywall with plan prices, a feature list and a purchase button. onCreateView
 * binds the views, fills prices through updatePriceViews and attaches click listeners that read
 * and change selectedPlan. PurchaseClickListener then reads selectedPlan, openAsDialog, billing
 * and the progress views back from this fragment. Prices depend on both selectedPlan and the
 * shared StoreConfig.selectedOption, so a change to either must be followed by updatePriceViews.
 * Arguments can preselect a plan and start checkout at once, or hide the feature list when the
 * screen is shown as a dialog.
 */
package app.blocker.chat

import app.logging.Logger
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.dalberia.blockes.BlockerApplication
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import app.accesscode.dialog.StoreConfig
import app.blocker.adapter.FeatureAdapter
import app.billing.ui.BillingManager
import app.blocker.chat2.AppUtils
import unnamed.ClickActionListener

class PremiumFragment : Fragment() {

    var featureList: RecyclerView? = null
    var oneMonthText: TextView? = null
    var sixMonthText: TextView? = null
    var yearText: TextView? = null
    var whyNotFreeText: TextView? = null
    var freeAccessText: TextView? = null
    var progressBar: ProgressBar? = null
    var startTrialButton: TextView? = null
    var paymentOptionText: TextView? = null
    var moneyBackImage: ImageView? = null
    var paymentOptionLayout:LinearLayout? = null
    var adapter: FeatureAdapter? = null
    /**
     * Dismissed in onDestroy if it has been set.
     */
    var dialog: Dialog? = null
    /**
     * Read by PurchaseClickListener: when true, the host activity is finished once checkout or
     * sign-in is launched on the Stripe path.
     */
    var openAsDialog = false
    /**
     * Each fragment owns one BillingManager, which PurchaseClickListener initialises on the Google
     * Play path.
     */
    var billing: BillingManager = BillingManager()

    // 1 = monthly, 3 = yearly, 4 = life time
    var selectedPlan: Int = 3

    /** Set when this screen was opened on its own: it closes once checkout starts. */
    @JvmField var closeOnCheckout = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_premium, container, false)
        AppUtils.logEvent("PremiumFragmentOpen")
        moneyBackImage = view.findViewById(R.id.imgMoneyBack)
        progressBar = view.findViewById(R.id.progressBar)
        featureList = view.findViewById(R.id.rvPremiumFeture)
        paymentOptionLayout= view.findViewById(R.id.llPaymentOption)
        val mainView = view.findViewById<NestedScrollView>(R.id.nsvMain)
        oneMonthText = view.findViewById(R.id.txtOneMonth)
        sixMonthText = view.findViewById(R.id.txtSixMonth)
        yearText = view.findViewById(R.id.txtYear)
        whyNotFreeText = view.findViewById(R.id.txtWhyNotFree)
        freeAccessText = view.findViewById(R.id.txtFreeAccessMessage)
        startTrialButton = view.findViewById(R.id.btnStartFreeTrial)
        paymentOptionText=view.findViewById(R.id.txtSelectPaymentOption)
        AppUtils.setUnderlinedText(whyNotFreeText!!,getString(R.string.why_arent_these_features_free))

        // The payment option row is shown only in self mode, which matches PurchaseClickListener:
        // outside self mode it never takes the Stripe path.
        if (BlockerXAppSharePref.IS_APP_FOR_SELF){
            paymentOptionLayout?.visibility = View.VISIBLE
        } else {
            paymentOptionLayout?.visibility = View.GONE
        }
        // Runs while selectedPlan still holds its default of 3, because the arguments are read
        // further down.
        updatePriceViews()
        adapter = FeatureAdapter(context!!)
        featureList!!.adapter = adapter
        adapter!!.let {
            // Feature rows come from AppUtils.getPremiumFeatures and are filled in even when
            // openAsDialog later hides the list.
            it.items = AppUtils.getPremiumFeatures()
            it.notifyDataSetChanged()
        }


        paymentOptionLayout?.setOnClickListener(PaymentDialogClickListener(this))
        whyNotFreeText?.setOnClickListener(ClickActionListener(85, this))
        oneMonthText?.setOnClickListener(ClickActionListener(86, this))
        sixMonthText?.setOnClickListener(ClickActionListener(87, this))
        yearText?.setOnClickListener(ClickActionListener(88, this))
        startTrialButton?.setOnClickListener(PurchaseClickListener(this))

        try {
            arguments?.apply {
                // A preset plan starts checkout at once through the purchase listener. Because
                // openAsDialog is read only after this block, that click sees it as false on first
                // creation.
                if (containsKey("mSelectedSubPlan")) {
                    selectedPlan = getInt("mSelectedSubPlan")
                    startTrialButton!!.performClick()
                }
                if (containsKey("openAsDialog")) {
                    openAsDialog = getBoolean("openAsDialog")
                    if (openAsDialog) {
                        featureList?.visibility = View.GONE
                        whyNotFreeText?.visibility = View.GONE
                    } else {
                        featureList?.visibility = View.VISIBLE
                        whyNotFreeText?.visibility = View.VISIBLE
                    }
                }
            }
        } catch (e: Exception) {
            // Argument errors are only printed, leaving the default plan and visibility in place.
            e.printStackTrace()
        }
        return view
    }

    /**
     * StoreConfig is shared state, so resetting it here makes the next reader start in Stripe
     * mode.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Reset the store mode to Stripe
        StoreConfig.selectedOption = 1
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        Logger.verbose("onResume==>>")
        // A subscriber who asked for the premium benefits (BroughtPremiumFragment) stays on them.
        if (arguments?.getBoolean("showBenefits") == true) return
        // With an active subscription, the paywall is replaced by BroughtPremiumFragment on the
        // back stack, so Back returns here.
        if (BlockerXAppSharePref.SUB_STATUS) {
            fragmentManager!!.beginTransaction()
                .replace(R.id.fragContainer, BroughtPremiumFragment(), "broughtFragment")
                .addToBackStack(null).commit()
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.verbose("onStart==>>")
    }

    /**
     * Refreshes plan prices, money-back text and the highlighted plan; call after changing
     * selectedPlan or StoreConfig.selectedOption.
     */
    fun updatePriceViews() {
        try {
            // Stripe strings are the defaults. The Google Play block below overwrites all four
            // prices and the payment label when selectedOption is 2; any other value keeps the
            // Stripe text.
            var monthWisePriceText = getString(R.string.monthly_price_stripe)
            var oneTimePriceText = getString(R.string.life_time_price_stripe)
            var yearWisePriceText = getString(R.string.year_price_stripe)
            var yearTotalPriceText = getString(R.string.year_price_total_price_stripe)
            paymentOptionText?.text = getString(R.string.stipe_payment)
            // Only the lifetime plan 4 gets the seven-day guarantee and the purchase label; plans
            // 1 and 3 get the three-day guarantee and the subscribe label.
            if (selectedPlan == 4){
                freeAccessText?.text = getString(R.string.moneyBackGuaranteeSeven)
                startTrialButton?.text = getString(R.string.purchase)
                freeAccessText?.visibility = View.VISIBLE
                moneyBackImage?.setImageDrawable(ContextCompat.getDrawable(BlockerApplication.context, R.drawable.ic_seven_day_moneyback))
            } else {
                freeAccessText?.text = getString(R.string.moneyBackGuaranteeThree)
                startTrialButton?.text = getString(R.string.Subscribe)
                freeAccessText?.visibility = View.VISIBLE
                moneyBackImage?.setImageDrawable(ContextCompat.getDrawable(BlockerApplication.context, R.drawable.ic_three_day_moneyback))
            }


            // Store mode 2 is Google Play
            if (StoreConfig.selectedOption == 2) {
                monthWisePriceText = getString(R.string.monthly_price_google)
                oneTimePriceText = getString(R.string.life_time_price_google)
                yearWisePriceText = getString(R.string.year_price_google)
                yearTotalPriceText = getString(R.string.year_price_total_price_google)
                paymentOptionText?.text = getString(R.string.goole_payment)
            }

            oneMonthText?.let {
                AppUtils.setPriceText(
                    it,
                    monthWisePriceText,
                    "<br><small>${getString(R.string.monthly_price_tag)}</small>")
            }

            // sixMonthText carries the lifetime price and is the view highlighted for plan 4.
            sixMonthText?.let {
                AppUtils.setPriceText(
                    it,
                    oneTimePriceText,
                    "<br>${getString(R.string.life_time_price_dis)}" + "<br><small>${getString(R.string.life_time_price_tag_new)}</small>")
            }

            yearText?.let {
                AppUtils.setPriceText(
                    it,
                    yearWisePriceText,
                    "<br>${getString(R.string.year_price_dis)}" + "<br><small>${getString(R.string.year_price_tag)}</small>" + "<br><small><small>$yearTotalPriceText</small></small>")
            }

            // One plan view gets the highlight drawable and the other two are cleared. For
            // example, selectedPlan 1 with selectedOption 2 shows the Google monthly price
            // highlighted, with the three-day guarantee. A value other than 1, 3 or 4 leaves all
            // backgrounds as they were.
            when (selectedPlan) {
                1 -> {
                    oneMonthText?.background = ContextCompat.getDrawable(context!!, R.drawable.cyne_no_rounded_corners)
                    sixMonthText?.setBackgroundColor(ContextCompat.getColor(context!!, android.R.color.transparent))
                    yearText?.setBackgroundColor(ContextCompat.getColor(context!!, android.R.color.transparent))
                }
                3 -> {
                    yearText?.background = ContextCompat.getDrawable(context!!, R.drawable.cyne_no_rounded_corners)
                    oneMonthText?.setBackgroundColor(ContextCompat.getColor(context!!, android.R.color.transparent))
                    sixMonthText?.setBackgroundColor(ContextCompat.getColor(context!!, android.R.color.transparent))
                }
                4 -> {
                    sixMonthText?.background = ContextCompat.getDrawable(context!!, R.drawable.cyne_no_rounded_corners)
                    oneMonthText?.setBackgroundColor(ContextCompat.getColor(context!!, android.R.color.transparent))
                    yearText?.setBackgroundColor(ContextCompat.getColor(context!!, android.R.color.transparent))
                }
            }
        } catch (e: Exception) {
            // Any exception, such as from getString or context!! on a detached fragment, is logged
            // and leaves the views partly updated.
            Logger.warn(e)
        }
    }

    companion object {
        /**
         * Static wrapper around updatePriceViews for callers that hold a fragment reference.
         */
        @JvmStatic
        fun refreshPriceViews(fragment: PremiumFragment) {
            fragment.updatePriceViews()
        }
    }
}
