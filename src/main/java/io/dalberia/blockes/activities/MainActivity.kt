/*
 * Hosts the main screen: a bottom navigation bar switches fragments inside one container, and
 * onCreate picks the first fragment from the launching intent's extras, falling back to the
 * adult-content blocker screen. Flags in BlockerXAppSharePref decide what else appears on open: a
 * banner ad for non-subscribers, a connection alert and an access-code dialog in parent or child
 * mode, and a one-time new-user dialog. Results from other screens come back through
 * onActivityResult, which forwards them to the fragment that can use them, restarts the app after
 * a purchase sync, or refreshes the premium tab. selectView lets other code move to a tab by
 * fragment class name.
 */
package io.dalberia.blockes.activities

import app.logging.Logger
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.crashlytics.android.Crashlytics
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.dalberia.blockes.R
import app.billing.ui.BillingManager
import app.accesscode.dialog.AccessCodeDialog
import io.dalberia.blockes.dialogs.DialogFactory
import app.accesscode.dialog.CommonMessageDialog
import app.blocker.chat.BlockAdultFragment
import app.blocker.chat.BlockAppOrWebFragment
import app.blocker.chat.BroughtPremiumFragment
import app.blocker.chat.PremiumFragment
import app.blocker.chat.StoreFragment
import app.listeners.ChildNotSetAlertListener
import app.listeners.LayoutVisibilityLambda
import app.listeners.MainBottomNavListener
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.utils.BlockerXAppSharePref
import unnamed.ClickActionListener

class MainActivity : ParentAppCompatActivity() {
    /**
     * Kept for the activity's lifetime: onActivityResult uses it to sync purchases, and onDestroy
     * releases its billing processor when it is ready.
     */
    var billingHelper = BillingManager()

    /**
     * These views stay null until onCreate looks them up. Later code uses !! on bottomNavigation,
     * so it must only run after onCreate.
     */
    var bottomNavigation: BottomNavigationView? = null
    var socialXContainer: LinearLayout? = null
    var adIcon: ImageView? = null
    var bannerMessage: TextView? = null
    var bannerButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Incremented on every onCreate call, including recreation. The parity of this count picks
        // the promo card further down.
        BlockerXAppSharePref.MAIN_ACTIVITY_OPEN_COUNT += 1
        //premium check
        if (!BlockerXAppSharePref.SUB_STATUS) {
            // Only non-subscribers have the banner container made visible and an ad loaded into
            // it. For subscribers the container keeps its layout visibility.
            val bannerContainer: LinearLayout = findViewById(R.id.banner_container)
            bannerContainer.visibility = View.VISIBLE
            AppUtils.loadBannerAd(
                bannerContainer,
                "YOUR_BANNER_PLACEMENT_ID",
                LayoutVisibilityLambda(this)
            )
        }
        //For Check Child Fcm Token On App Open
        if (BlockerXAppSharePref.IS_APP_FOR_PARENT) {
            // In parent mode with no stored child token, this alert appears on every open until a
            // token has been saved.
            if (BlockerXAppSharePref.CHILD_FCM_TOKEN.isEmpty()) {
                AppUtils.showAlertDialog(
                    this,
                    getString(R.string.child_connection_alert_dialog_title),
                    getString(R.string.child_connection_alert_dialog_message),
                    false, ChildNotSetAlertListener(this)
                )
            }

        }
        bottomNavigation = findViewById(R.id.bottomNavigation)
        socialXContainer = findViewById(R.id.llSocialXContainer)
        adIcon = findViewById(R.id.imgAdAppIcon)
        bannerMessage = findViewById(R.id.txtAdBannerMessage)
        bannerButton = findViewById(R.id.txtAdButtonText)

        // In either child or parent mode, every open shows the access-code dialog. Because
        // isCancelable is false, back press or an outside touch cannot dismiss it.
        if (BlockerXAppSharePref.IS_APP_FOR_CHILD || BlockerXAppSharePref.IS_APP_FOR_PARENT) {
            AppUtils.logEvent("MainActivity.show_access_code_dialog_on_app_open")

            AccessCodeDialog.newInstance(20).apply {
                isCancelable = false
                show(supportFragmentManager, "askAccessCode")

                onDigitEntered = { pos ->

                }
            }

        }


        // Alternates the promo card by the parity of the open count. A count of 4 shows the
        // launcher icon with the chrome card title and a get-link button. A count of 5 shows the
        // SocialX icon with install text.
        if ((BlockerXAppSharePref.MAIN_ACTIVITY_OPEN_COUNT % 2) == 0) {
            adIcon?.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_launcher));
            bannerMessage?.setText(getString(R.string.blockerx_chrome_card_title));
            bannerButton?.setText(getString(R.string.get_link));
        } else {
            adIcon?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_socialx));
            bannerMessage?.setText(getString(R.string.socialXBannerMessage));
            bannerButton?.setText(getString(R.string.Install_Now));
        }

        socialXContainer?.setOnClickListener(ClickActionListener(6, this))

        // No item-selected listener is set yet. Selecting tabs here and in the branches below only
        // moves the highlight, so each branch places its fragment by hand.
        bottomNavigation!!.selectedItemId = R.id.navigation_blocker
        bottomNavigation!!.setBackgroundColor(ContextCompat.getColor(this, R.color.white))

        // Picks the first fragment from the intent's extras. forShowPremium opens the premium
        // screen with the requested plan, or 2 when none is given. forShowAddWhitelist opens the
        // app-or-web blocker, and anything else opens the adult-content blocker.
        if(intent.hasExtra("forShowPremium")){
            AppUtils.logEvent("MainActivity.premium_tab_from_bv")
            bottomNavigation!!.selectedItemId = R.id.navigation_premium
            val transaction = supportFragmentManager.beginTransaction()
            val mSelectedSubPlan = intent.getIntExtra("mSelectedSubPlan", 2)
            val bundle = Bundle()
            bundle.putInt("mSelectedSubPlan",mSelectedSubPlan)
            val myFragment = PremiumFragment()
            myFragment.arguments = bundle
            transaction.replace(R.id.fragContainer, myFragment, "PremiumFragment")
            transaction.commit()
        }else if(intent.hasExtra("forShowAddWhitelist")){
            bottomNavigation!!.selectedItemId = R.id.navigation_block_site
            AppUtils.logEvent("MainActivity.block_app_web_from_bv")
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(
                R.id.fragContainer,
                BlockAppOrWebFragment(),
                "BlockAppAndWorkContent"
            )
            transaction.commit()
        }else{
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragContainer, BlockAdultFragment(), "BlockAdultContent")
            transaction.commit()
        }

        //mainBottomNavListener to handle bottom navigation selection listener
        bottomNavigation!!.setOnNavigationItemSelectedListener(MainBottomNavListener(this))

        //If New User Then Show New User Dialog
        if (BlockerXAppSharePref.NEW_USER) {
            // NEW_USER is cleared right after the dialog is shown, so it appears only on the first
            // open. In parent mode a non-cancelable message dialog follows it.
            val dialog = DialogFactory.newInstance(2)
            dialog.show(supportFragmentManager, "newUserDialog")
            BlockerXAppSharePref.NEW_USER = false

            if (BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                CommonMessageDialog(this, 1).apply {
                    setCancelable(false)
                    show()
                }
            }
        }

        // This runs after the listener is attached, so selecting a tab here also notifies
        // MainBottomNavListener. The fragment replaced here is committed after the earlier
        // branch's, so it is the one left showing.
        if (intent != null) {
            val transaction = supportFragmentManager.beginTransaction()
            if (intent.hasExtra("removeAds") || intent.hasExtra("screen")) {
                val removeAds = intent.getStringExtra("removeAds")
                val mScreen = intent.getStringExtra("screen")
                // A screen extra of store opens the store tab. If removeAds is also remove_Ads,
                // the premium transaction below commits after the store one, and the premium
                // screen ends up showing.
                if (mScreen != null && mScreen == "store") {
                    bottomNavigation!!.selectedItemId = R.id.navigation_cart
                    transaction.replace(R.id.fragContainer, StoreFragment(), "StoreFragment")
                    transaction.commit()
                }
                if (removeAds != null) {
                    if (removeAds == "remove_Ads") {
                        bottomNavigation!!.selectedItemId = R.id.navigation_premium
                        // A transaction commits once, so the premium screen gets its own.
                        val premiumTransaction = supportFragmentManager.beginTransaction()
                        premiumTransaction.replace(R.id.fragContainer, PremiumFragment(), "premiumFragment")
                        premiumTransaction.commit()
                    }
                }
            }
        }

    }


    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onPause() {
        super.onPause()

    }

    override fun onStop() {
        // Pending analytics events are flushed each time the activity stops, before the stop
        // reaches the superclass.
        AppUtils.flushEvents()
        super.onStop()
    }

    override fun onDestroy() {
        // The billing processor is released only when billing is ready. Any failure is logged to
        // Crashlytics, so super.onDestroy still runs.
        try {
            if (billingHelper.isBillingReady()) {
                billingHelper.billingProcessor?.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug("onActivityResult: mainavtivity pruchase");
        Logger.verbose("onActivityResult: &&**==>> ");
        Logger.verbose("onActivityResult: requestCode ==>> " + requestCode);
        Logger.verbose("onActivityResult: resultCode ==>> " + resultCode);
        Logger.verbose("onActivityResult: data ==>> " + data);
        // Results are forwarded to the adult-content fragment for these cases: 5555 when canceled,
        // 888 and 100 when OK, and 1000 with any result. They reach it only if the fragment
        // manager still finds it by its tag.
        if ((requestCode == 5555 && resultCode == RESULT_CANCELED) ||
            (requestCode == 888 && resultCode == RESULT_OK) || requestCode == 1000 ||
            (requestCode == 100 && resultCode == RESULT_OK)
        ) {
            try {
                var mDialog = supportFragmentManager.findFragmentByTag("BlockAdultContent");
                mDialog?.let {
                    it.onActivityResult(
                        requestCode,
                        resultCode,
                        data
                    )
                };
            } catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.logException(e)
            }
        } else if (requestCode == 32459 && resultCode == RESULT_OK) {
            // A successful 32459 result syncs purchases first. Only when the sync calls back does
            // the activity finish and restart at the splash screen in a new task, which clears the
            // old back stack.
            billingHelper.syncPurchases {
                finish()
                var intent = Intent(this, SplashScreenActivity::class.java);
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK;
                startActivity(intent);
            }
        } else {
            // Any other result refreshes the premium tab if it is selected. It shows the
            // bought-plan screen once SUB_STATUS is set, or the premium offer otherwise.
            if (bottomNavigation!!.selectedItemId == R.id.navigation_premium) {
                val transaction = supportFragmentManager.beginTransaction()
                if (BlockerXAppSharePref.SUB_STATUS) {
                    transaction.replace(
                        R.id.fragContainer,
                        BroughtPremiumFragment(),
                        "broughtFragment"
                    )
                    transaction.commit()
                } else {
                    transaction.replace(R.id.fragContainer, PremiumFragment(), "PremiumFragment")
                    transaction.commit()
                }
            }


            // On the store tab, the result is handed to StoreFragment if one is found under its
            // tag.
            if (bottomNavigation!!.selectedItemId == R.id.navigation_cart) {
                var mDialog = supportFragmentManager.findFragmentByTag("StoreFragment");
                mDialog?.let { (mDialog as StoreFragment).onActivityResult(requestCode, resultCode, data) };
            }
        }
    }

    /** Selects the tab that shows the named screen. The PremiumFragment is shown to a subscriber too, for its benefits, where the tab shows the plan bought. */
    fun selectView(name: String?) {
        // A null or unrecognized name falls back to the blocker tab. Setting the tab here also
        // runs the navigation listener that onCreate attached.
        bottomNavigation?.selectedItemId = when (name) {
            PremiumFragment::class.simpleName -> R.id.navigation_premium
            StoreFragment::class.simpleName -> R.id.navigation_cart
            BlockAppOrWebFragment::class.simpleName -> R.id.navigation_block_site
            else -> R.id.navigation_blocker
        }
        // This runs after the tab change, so the benefits view is the last replacement this method
        // commits.
        if (name == PremiumFragment::class.simpleName && BlockerXAppSharePref.SUB_STATUS) {
            val benefits = PremiumFragment().apply { arguments = Bundle().apply { putBoolean("showBenefits", true) } }
            supportFragmentManager.beginTransaction().replace(R.id.fragContainer, benefits, "PremiumFragment").commit()
        }
    }
}
