/*
 * Swipe-to-refresh on ReferEarnActivity reloads the screen by calling its onResume directly.
 */
package app.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.dalberia.blockes.activities.ReferEarnActivity

class ReferEarnRefreshListener(private val activity: ReferEarnActivity) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.onResume()
    }
}
