/*
 * Shows a screen of four choice cards and logs that it was opened. It attaches a CardClickListener
 * to each card, passing this activity and the card's own index from 0 to 3. Views are looked up
 * once through getCachedView and kept in a per-activity map.
 */
package io.dalberia.blockes.activities

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.card.MaterialCardView

import io.dalberia.blockes.R

import java.util.HashMap

import app.tasks.ViewIds
import app.blocker.chat2.AppUtils

import unnamed.CardClickListener

class PcDecisionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pc_decision)
        AppUtils.setupActivity(this)
        // The !! after each card lookup below throws if the layout lacks that card, so all four
        // must exist in activity_pc_decision.
        AppUtils.logEvent("PcDecisionActivityOpen")
        (getCachedView(ViewIds.cardAppForSelf) as MaterialCardView?)!!.setOnClickListener(CardClickListener(0, this))
        (getCachedView(ViewIds.cardAppForChild) as MaterialCardView?)!!.setOnClickListener(CardClickListener(1, this))
        (getCachedView(ViewIds.cardDeviceSelf) as MaterialCardView?)!!.setOnClickListener(CardClickListener(2, this))
        (getCachedView(ViewIds.cardDeviceChild) as MaterialCardView?)!!.setOnClickListener(CardClickListener(3, this))
    }

    private var viewCache: HashMap<Int, View>? = null
    /**
     * Runs the same lookup as getCachedView under a second name, and both use the one map.
     */
    fun findCachedViewById(resId: Int): View? = getCachedView(resId)

    /**
     * findViewById runs only on the first request for an id, and later requests read the stored
     * view. A null result is stored too, so that lookup repeats on the next call.
     */
    fun getCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View>()
        var view = viewCache!![resId]

        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }

        return view
    }
}
