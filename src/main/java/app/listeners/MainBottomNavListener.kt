/*
 * Bottom navigation listener for MainActivity. Each tab puts a new fragment with the given tag
 * into fragContainer, replacing what is there. The settings item opens SettingActivity instead.
 * Every branch returns true, so the navigation view marks any tapped item as selected, unknown ids
 * included.
 */
package app.listeners

import android.content.Intent
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.blocker.chat.BlockAdultFragment
import app.blocker.chat.BlockAppOrWebFragment
import app.blocker.chat.BroughtPremiumFragment
import app.blocker.chat.PremiumFragment
import app.blocker.chat.StoreFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.MainActivity
import io.dalberia.blockes.activities.SettingActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref

class MainBottomNavListener(private val activity: MainActivity) :
    BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.navigation_blocker -> show(BlockAdultFragment(), "BlockAdultContent")
            R.id.navigation_block_site -> show(BlockAppOrWebFragment(), "BlockAppAndWorkContent")
            // A subscriber sees the plan bought, as MainActivity shows it after a purchase.
            R.id.navigation_premium -> if (BlockerXAppSharePref.SUB_STATUS) show(BroughtPremiumFragment(), "broughtFragment")
                else show(PremiumFragment(), "PremiumFragment")
            R.id.navigation_cart -> show(StoreFragment(), "StoreFragment")
            R.id.settings -> {
                val intent = Intent(activity, SettingActivity::class.java)
                intent.flags =
                    (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
                true
            }
            else -> {
                true
            }
        }
    }

    /** Shows the tab's screen in the main container. */
    private fun show(fragment: Fragment, tag: String): Boolean {
        // No addToBackStack is used, so back does not step through earlier tabs. commit() applies
        // the swap asynchronously.
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragContainer, fragment, tag).commit()
        return true
    }
}
