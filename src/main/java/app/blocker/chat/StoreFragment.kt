/*
 * Shows a store list of animations, marking the current choice and showing which items are owned
 * or priced. onCreateView builds three parallel lists of titles, animation files and product ids,
 * then creates the loading dialog and an adapter over storeItems. It hands a ProgressDismissTask
 * to the BillingManager before initialising billing. buildStoreList refills storeItems in place
 * from those lists and the billing state, then notifies the adapter that shares the same list
 * object. onActivityResult reloads subscription status after a matching successful result.
 */
package app.blocker.chat

import app.logging.Logger
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.blocker.adapter.StoreListAdapter
import app.blocker.chat2.AppUtils
import app.blocker.model.StoreItem
import app.billing.ui.BillingManager
import com.crashlytics.android.Crashlytics
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref

class StoreFragment : Fragment() {
  var listView: ListView? = null
  var storeAdapter: StoreListAdapter? = null
  var loadingDialog: ProgressDialog? = null
  var storeItems: ArrayList<StoreItem>? = null
  var selectedProductId: String? = null
  var titleList: ArrayList<String>? = null
  var productIdList: ArrayList<String>? = null
  var animationList: ArrayList<String>? = null
  var pendingAnimation: String? = null
  /**
   * Created along with the fragment; its billingProcessor is only read once isBillingReady()
   * returns true.
   */
  var billingManager: BillingManager = BillingManager()

  companion object {
    // Requires titleList, animationList, productIdList and storeAdapter to be set, and the three
    // lists to be the same length, since each index i reads all three; clearing first keeps
    // repeated calls from duplicating rows.
    @JvmStatic
    fun buildStoreList(fragment: StoreFragment, list: ArrayList<StoreItem>) {
      if (list.isNotEmpty()) {
        list.clear()
      }
      // The batman.json row always comes first, with price "10" and id "free"; its last field is
      // "selected" only when it is the saved animation file.
      if (BlockerXAppSharePref.ANIMATION_FILE == "batman.json") {
        list.add(StoreItem("batman.json", "10", "free", "Im watching you", "selected"))
      } else {
        list.add(StoreItem("batman.json", "10", "free", "Im watching you", ""))
      }
      for (i in fragment.titleList!!.indices) {
        val animation_file_for_freeItem = fragment.animationList!![i]
        val productId = fragment.productIdList!![i]
        val titleOfAnimation = fragment.titleList!![i]
        var productAlreadyPurchased = false
        // When billing is not ready, every product counts as not owned, so paid items fall through
        // to the price lookup.
        if (fragment.billingManager.isBillingReady()) {
          fragment.billingManager.billingProcessor?.loadOwnedPurchasesFromGoogle()
          val productPurchased = fragment.billingManager.billingProcessor
          productAlreadyPurchased = productPurchased!!.isPurchased(productId)
        }

        // Owned rows get price "10" and the literal id "null"; for example, if "3_long_ride" is
        // owned and ANIMATION_FILE is "car.json", that row is added as selected.
        if (productAlreadyPurchased) { //to check if this purchase already been made

          if (BlockerXAppSharePref.ANIMATION_FILE == animation_file_for_freeItem) {
            list.add(StoreItem(animation_file_for_freeItem, "10", "null", titleOfAnimation, "selected"))
          } else {
            list.add(StoreItem(animation_file_for_freeItem, "10", "null", titleOfAnimation, ""))
          }
        } else if (productId != "free") {
          val productDetails = fragment.billingManager.getInAppDetails(productId)
          if (productDetails != null) {
            val priceOfProduct = productDetails.priceText

            list.add(StoreItem(animation_file_for_freeItem, priceOfProduct, productId, titleOfAnimation, ""))
          }
        } else {
          // Only unowned items with id "free" reach this branch, such as index 0,
          // hedgehog_sleeping.json.
          list.add(StoreItem(animation_file_for_freeItem, "10", productId, titleOfAnimation, ""))
        }
      }
      // The adapter was built over this same list in onCreateView, so notifying it is enough to
      // redraw.
      fragment.storeAdapter!!.notifyDataSetChanged()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    Logger.verbose("onActivityResult: requestCode ==>> $requestCode")
    Logger.verbose("onActivityResult: resultCode ==>> $resultCode")
    Logger.verbose("onActivityResult: data ==>> $data")


    // Results other than this request code with RESULT_OK are only logged; a failure in
    // loadSubscriptionStatus is sent to Crashlytics rather than thrown.
    if (requestCode == 32459 && resultCode == Activity.RESULT_OK) {
      try {
        billingManager.loadSubscriptionStatus(true, ViewStateListener(this))
      } catch (e: Exception) {
        e.printStackTrace()
        Crashlytics.logException(e)
      }

    }
    Logger.debug("onActivityResult: true")

    // Runs for every result, whatever the request or result code.
    AppUtils.logEvent("StoreFragment.AnimationPurchased")
  }


  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.activity_store, container, false)
    AppUtils.logEvent("StoreFragmentOpen")
    // The lists below are parallel: index i of the titles, animation files and product ids
    // describes one store item, so an entry added to one must be added to the others at the same
    // position.
    titleList = ArrayList<String>()
    productIdList = ArrayList<String>()
    animationList = ArrayList<String>()
    storeItems = ArrayList<StoreItem>()
    titleList!!.add(getString(R.string.Taking_a_little_nap))
    titleList!!.add(getString(R.string.Listening_to_your_favourite_music))
    titleList!!.add(getString(R.string.Going_for_a_long_ride))
    titleList!!.add(getString(R.string.Meditating))
    titleList!!.add(getString(R.string.Heading_to_a_night_club))
    titleList!!.add(getString(R.string.Taking_your_dog_for_a_walk))
    titleList!!.add(getString(R.string.Hanging_out_with_your_friends))
    titleList!!.add(getString(R.string.Exercising))
    titleList!!.add(getString(R.string.Going_out_for_a_walk))
    animationList!!.add("hedgehog_sleeping.json")
    animationList!!.add("headphones.json")
    animationList!!.add("car.json")
    animationList!!.add("yoga_girl.json")
    animationList!!.add("dj_geet.json")
    animationList!!.add("lottie_doggie.json")
    animationList!!.add("avocad_bros.json")
    animationList!!.add("gympass_jump_rope_girl.json")
    animationList!!.add("walk_cycle_animation.json")
    productIdList!!.add("free")
    productIdList!!.add("1_listening_music")
    productIdList!!.add("3_long_ride")
    productIdList!!.add("4_meditating")
    productIdList!!.add("5_night_club")
    productIdList!!.add("7_dog_for_walk")
    productIdList!!.add("8_friends")
    productIdList!!.add("9_exercising")
    productIdList!!.add("10_walk")
    listView = view?.findViewById<ListView>(R.id.store_listview)
    // The dialog stays up until ProgressDismissTask.dismissProgress dismisses it.
    loadingDialog = ProgressDialog(context)
    loadingDialog!!.setMessage("Loading...")
    loadingDialog!!.setCancelable(false)
    loadingDialog!!.setCanceledOnTouchOutside(false)
    // A BadTokenException from show() is printed, and setup continues without the dialog being
    // visible.
    try {
      loadingDialog!!.show()
    } catch (ex: android.view.WindowManager.BadTokenException) {
      ex.printStackTrace()
    }

    listView?.choiceMode = ListView.CHOICE_MODE_SINGLE
    // Throws if the fragment is not attached, since activity and context are forced non-null.
    storeAdapter = StoreListAdapter(activity!!, context!!, storeItems!!)
    listView?.adapter = storeAdapter
    // Assigned before initBillingClient(), so the billing manager already holds it;
    // dismissProgress needs the lists, storeItems, the adapter and the dialog, all set above.
    billingManager.purchaseScreen = ProgressDismissTask(this)
    billingManager.initBillingClient()

    // Both static adapter fields point to the same listener, which holds this fragment.
    StoreListAdapter.storeSession = StoreAdapterListener(this)

    StoreListAdapter.previewSession = StoreListAdapter.storeSession
    Logger.debug("onCreateView: " + BlockerXAppSharePref.ANIMATION_FILE)
    return view
  }

  override fun onStop() {
    super.onStop()
  }
}
