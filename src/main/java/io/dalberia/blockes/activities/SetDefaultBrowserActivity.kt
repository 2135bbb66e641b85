/*
 * Shows a list of browsers, each marked as installable or settable as the default, and keeps the
 * highlighted row in step with the current default browser. In onCreate every browser from
 * AppUtils.getBrowserList becomes an AppChoice whose button text depends on whether its package is
 * installed. The entries are de-duplicated through a set, sorted with ItemDisplayComparator and
 * shown through UnsupportedBrowserListAdapter. Each onStart asks AppUtils for the default browser
 * package and redraws the adapter. The skip text is hidden when the screen is opened for a child.
 */
package io.dalberia.blockes.activities

import app.logging.Logger
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.blocker.adapter.UnsupportedBrowserListAdapter
import app.blocker.chat2.AppUtils
import app.listeners.BrowserSkipClickListener
import app.listeners.ItemDisplayComparator
import app.blocker.model.AppChoice
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref
import java.util.HashSet
import unnamed.ClickActionListener

class SetDefaultBrowserActivity : AppCompatActivity() {


    /**
     * Set only from the "isOpenForChild" intent extra; when true, the skip text is hidden and the
     * skip-or-set preference check is not run.
     */
    var isOpenForChild: Boolean = false

    /** Opened during the first set-up rather than from the settings. */
    @JvmField var isFromIntro = false
    var browserListView:ListView ?= null
    var nextButton:Button ?= null
    var skipText:TextView ?= null
    var browserList: ArrayList<AppChoice> ?= null
    private var adapter: UnsupportedBrowserListAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_default_browser)


        if(intent.hasExtra("isOpenForChild")){
            if(intent.getBooleanExtra("isOpenForChild", false)){
                isOpenForChild = true
            }
        }else{
            isOpenForChild = false
        }

        browserListView   = findViewById(R.id.unsupported_browser_listview)
        nextButton        = findViewById(R.id.btnNext)
        skipText          = findViewById(R.id.txtSkip)
        browserList       = ArrayList()

        // The adapter receives the list while it is still empty; it is filled further down in
        // onCreate.
        adapter = UnsupportedBrowserListAdapter(this@SetDefaultBrowserActivity, browserList!!)
        browserListView!!.adapter = adapter
        browserListView!!.dividerHeight = 0
        browserListView!!.divider = null
        // Any failure while building the list is logged, and the screen still opens with whatever
        // entries were added.
        try{
            browserList!!.clear()
            // Duplicate browsers collapse here, to the degree that AppChoice defines equality.
            val allUnsopperdBrwoserListSet = HashSet<AppChoice>()
            AppUtils.getBrowserList(this@SetDefaultBrowserActivity).forEach {

                // An installed package gets the Set default label and any other package gets the
                // download label, so each row's button text reflects the install state at the
                // moment the screen opens.
                val buttonText = if (AppUtils.isPackageInstalled(it.packageName)) {
                    Logger.verbose(it.packageName + "==>>" + getString(R.string.Set_default))
                    getString(R.string.Set_default)
                } else {
                    Logger.verbose(it.packageName + "==>>" + getString(R.string.unsupported_browser_download_text))
                    getString(R.string.unsupported_browser_download_text)
                }
                allUnsopperdBrwoserListSet.add(AppChoice(it.icon ,it.name ,buttonText , it.packageName , it.displayOrder))
            }
            browserList!!.addAll(allUnsopperdBrwoserListSet)

            // A HashSet has no defined iteration order, so sorting after addAll is what gives the
            // rows a stable, display-order-based sequence.
            browserList?.sortWith(ItemDisplayComparator.comparator)

        }catch (e:Exception){

            Crashlytics.logException(e)
            e.printStackTrace()
            Logger.error(e)
        }

        skipText?.setOnClickListener(ClickActionListener(10, this@SetDefaultBrowserActivity))
        nextButton?.setOnClickListener(BrowserSkipClickListener(this@SetDefaultBrowserActivity))

        /**
         * Hiding skip button for child
         * */
        if (isOpenForChild){
            skipText!!.visibility = View.GONE
        }else{
            // Only reached for non-child use, and only when the stored skip-or-set flag is true.
            if(BlockerXAppSharePref.IS_DEFAULT_BROWSER_SKIP_OR_SET){
                AppUtils.handleDefaultBrowserSkipOrSet()
            }
        }

    }

    /**
     * onStart runs after onCreate and again each time the screen returns to the foreground, so the
     * selection is refreshed after the user changes the default browser elsewhere.
     */
    override fun onStart() {
        super.onStart()
        adapter?.let{
            // The adapter is told which package is the current default, and notifyDataSetChanged
            // redraws every row with that selection.
            it.selectedPackage = AppUtils.getDefaultBrowserPackage(this@SetDefaultBrowserActivity)
            it.notifyDataSetChanged()
        }
    }

}
