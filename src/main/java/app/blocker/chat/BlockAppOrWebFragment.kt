package app.blocker.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.accesscode.dialog.AddKeywordDialog
import app.blocker.adapter.AppListAdapter
import app.blocker.adapter.NewInstalledListAdapter
import app.blocker.dialogs.AddWebsiteDialog
import app.blocker.chat2.AppUtils
import app.blocker.model.AppEntry
import app.fragments.BlockListHolder
import io.dalberia.blockes.R
import io.dalberia.blockes.activities.MainActivity
import io.dalberia.blockes.database.BlockerX
import io.dalberia.blockes.utils.BlockerXAppSharePref
import unnamed.SettingsToggleListener

/**
 * The block-site tab: the stored keywords, websites and apps, their add dialogs and the account
 * sync. Deleting a row goes through BlockItemHandler, which asks for the access code when one is
 * set.
 */
class BlockAppOrWebFragment : Fragment() {

    /** The stored rows, in the order shown. */
    @JvmField var items: MutableList<BlockerX> = ArrayList()
    /**
     * These four read items through a getter, so they always see the list that refreshList last
     * stored, never one taken earlier.
     */
    val appList get() = items
    val webList get() = items
    val blockerList get() = items
    val blockItems get() = items

    /** The rows as shown, in the same order as items. */
    @JvmField val appEntries: MutableList<AppEntry> = ArrayList()
    /**
     * 1 sorts the rows by name, ignoring case; any other value keeps the stored order.
     */
    @JvmField var sortMode = 0

    @JvmField var adapter: AppListAdapter? = null
    @JvmField var appListAdapter: AppListAdapter? = null
    @JvmField val newInstalledEntries: MutableList<AppEntry> = ArrayList()
    @JvmField var newInstalledAdapter: NewInstalledListAdapter? = null
    @JvmField var installedAdapter: NewInstalledListAdapter? = null
    @JvmField var progressBar: ProgressBar? = null
    val progressView get() = progressBar
    @JvmField var loadingContainer: View? = null
    val contentContainer get() = loadingContainer
    val dialogCallback get() = loadingContainer
    @JvmField var loadingText: View? = null
    @JvmField var loadingFlag: View? = null
    @JvmField var emptyText: TextView? = null
    @JvmField var emptyView: TextView? = null
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var signInButton: ImageButton? = null
    /**
     * Index into items of the row that a confirmed delete removes.
     */
    @JvmField var selectedIndex = 0
    var selectedPosition: Int
        get() = selectedIndex
        set(value) { selectedIndex = value }
    @JvmField var isDialogEnabled = true
    /**
     * While true, the three add buttons do nothing.
     */
    @JvmField var isDialogCooldown = false
    var isBusy: Boolean
        get() = isDialogCooldown
        set(value) { isDialogCooldown = value }
    val callbackTag: FragmentManager? get() = fragmentManager
    @JvmField var pinCallbackA: ((Int) -> Unit)? = null
    val dialogTitle get() = pinCallbackA
    @JvmField var pinCallbackB: (() -> Unit)? = null
    val dialogMessage get() = pinCallbackB
    private var syncSwitch: CompoundButton? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_block_app_or_web, container, false)
        loadingContainer = v.findViewById(R.id.llBlockListContent)
        // loadingText and loadingFlag are the same view as loadingContainer.
        loadingText = loadingContainer
        loadingFlag = loadingContainer
        newInstalledAdapter = NewInstalledListAdapter(requireContext())
        installedAdapter = newInstalledAdapter
        progressBar = v.findViewById(R.id.pbBlockList)
        emptyText = v.findViewById(R.id.txtBlockListEmpty)
        emptyView = emptyText
        signInButton = v.findViewById(R.id.btnBlockListSignIn)
        // Google's answer goes to the blocker tab (MainActivity hands request 1000 to it), so that tab is shown first.
        signInButton?.setOnClickListener {
            val main = requireActivity()
            (main as? MainActivity)?.bottomNavigation?.selectedItemId = R.id.navigation_blocker
            AppUtils.launchGoogleSignIn(main, 1000)
        }
        recyclerView = v.findViewById(R.id.rvBlockList)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = AppListAdapter(requireContext()).also { it.appFilter = BlockItemHandler(this) }
        recyclerView?.adapter = adapter
        appListAdapter = adapter
        // The access-code dialog calls this with its request once the code matches.
        pinCallbackA = { handleAccessCode(it) }

        val dialogs = AdultContentDialogAction(this)
        // Each button passes its own request to the dialog action: 8 keyword, 9 website, 10 app.
        v.findViewById<Button>(R.id.btnAddKeyword).setOnClickListener { if (!isDialogCooldown) dialogs(8) }
        v.findViewById<Button>(R.id.btnAddWebsite).setOnClickListener { if (!isDialogCooldown) dialogs(9) }
        v.findViewById<Button>(R.id.btnAddApp).setOnClickListener { if (!isDialogCooldown) dialogs(10) }
        AddKeywordDialog.listHolder = KeywordListHolder(this)
        AddWebsiteDialog.listHolder = WebsiteListHolder(this)
        AppUtils.pendingHolder = BlockListHolder(this)

        syncSwitch = v.findViewById(R.id.swSyncData)
        // The stored value is set before the listener is attached, so showing it does not count as
        // a toggle.
        syncSwitch?.isChecked = BlockerXAppSharePref.IS_SYNC_DATA_ON
        syncSwitch?.setOnCheckedChangeListener(SettingsToggleListener(5, this))
        refreshList()
        return v
    }

    /** The access code was given for a delete: the selected row goes. */
    private fun handleAccessCode(request: Int) {
        // The list may have been read again since the row was picked; an index past its end
        // deletes nothing.
        val row = items.getOrNull(selectedIndex) ?: return
        // false starts the loading state. onAllItemsSynced ends it, and syncBlockerItems calls
        // that on failure too.
        AppUtils.showLoading(null, progressBar, false, loadingContainer)
        // false removes the row: locally, or through deleteWebAppData when sync is on and a user
        // is signed in.
        AppUtils.syncBlockerItems(arrayListOf(row), false) { onAllItemsSynced() }
    }

    /** Reads the stored rows again and shows them. */
    fun refreshList() {
        // A new list replaces items, so an index held from before may now point at another row.
        items = AppUtils.blockerDao().getBlockersWithNumericWebOrApp().toMutableList()
        // Lower-cased, so "apple" comes before "Banana"; rows without a name sort first.
        if (sortMode == 1) items.sortBy { it.blockName?.lowercase() }
        appEntries.clear()
        items.mapTo(appEntries) {
            // The subtitle is the package, else webOrApp after its first '_': "6_com.example"
            // shows as "com.example". Without a '_', the whole value shows.
            AppEntry(0, R.drawable.ic_block_black_24dp, it.blockName, it.packageName ?: it.webOrApp?.substringAfter('_'), R.drawable.ic_block_black_24dp, false)
        }
        adapter?.setAppList(appEntries)
        emptyText?.visibility = if (appEntries.isEmpty()) View.VISIBLE else View.GONE
    }

    fun refreshData() = refreshList()

    /** Orders the shown rows: 1 by name, otherwise as stored. */
    fun updateList(entries: MutableList<AppEntry>, sortMode: Int) {
        // Sorts the given list in place; other modes leave it untouched.
        if (sortMode == 1) entries.sortBy { it.label?.lowercase() }
    }

    fun onAllItemsSynced() {
        AppUtils.showLoading(null, progressBar, true, loadingContainer)
        refreshList()
    }

    /** Turns the account sync on (uploading what is stored here) or off. */
    fun setSyncData(on: Boolean) {
        BlockerXAppSharePref.IS_SYNC_DATA_ON = on
        // Setting the switch here must not fire its listener, which would call back into this
        // method.
        AppUtils.updateSwitchState(syncSwitch, SettingsToggleListener(5, this), on)
        if (on) ChatLoadAction(this).invoke()
    }

    fun loadChat() = refreshList()

    override fun onDestroyView() {
        // Another fragment may have put its own holder here since; only this one's is cleared.
        if (AppUtils.pendingHolder?.fragment === this) AppUtils.pendingHolder = null
        super.onDestroyView()
    }

    companion object {
        /** Without premium the sync stays off. */
        @JvmStatic
        fun refreshSyncState(fragment: BlockAppOrWebFragment) = fragment.setSyncData(false)
    }
}
