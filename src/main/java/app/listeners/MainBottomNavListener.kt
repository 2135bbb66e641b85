package app.listeners

import android.content.Intent
import android.view.MenuItem
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.MainActivity
import io.dalberia.blockes.activities.SettingActivity
import io.dalberia.blockes.utils.BlockerXAppSharePref

class MainBottomNavListener(private val activity: MainActivity) :
    BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.home_nav -> {
                // While social-media blocking is on, the home tab only shows an alert and leaves
                // the current view as it is.
                if (BlockerXAppSharePref.IS_SOCIAL_MEDIA_BLOCK) {
                    activity.socialXActiveAlert()
                } else {
                    activity.tabM = "home"
                    activity.mViewPager!!.removeAllViews()
                    // INVISIBLE hides the container but keeps its space in the layout.
                    activity.socialXContainer!!.visibility = View.INVISIBLE
                }
                true
            }
            R.id.settings -> {
                val intent = Intent(activity, SettingActivity::class.java)
                intent.flags =
                    (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
                true
            }
            else -> {
                // Every item returns true, so any tapped item is shown as selected.
                true
            }
        }
    }
}
