/*
 * Shows a non-cancellable, two-step guide in a horizontal DiscreteScrollView. onCreate builds the
 * GuideStep list, wraps a WidgetGuideAdapter in an ItemSelectionListener, and registers a
 * DiscreteScrollItemListener with that wrapper and list. It then shows step 0 directly. showStep
 * looks its views up by id, so it only works after setContentView has run.
 */
package app.accesscode.dialog

import unnamed.ClickActionListener
import android.app.Activity
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import io.dalberia.blockes.R
import io.dalberia.blockes.utils.discretescrollview.DiscreteScrollView

import app.blocker.chat2.AppUtils
import app.blocker.model.GuideStep
import app.util.swipe.ItemSelectionListener
import app.util.swipe.Orientation
import app.util.swipe.transform.ScaleTransformer

class AddWidgetGuideDialog(val activity: Activity) : android.app.Dialog(activity) {

  /**
   * Rebuilds the whole dot row on every call, and removeAllViews keeps the row from growing. The
   * index must be 0 or 1: for example, i=1 leaves the first dot grey_500 and tints the second
   * colorPrimary, while i=2 throws an index error.
   */
  fun showStep(i:Int,o:GuideStep){
    findViewById<TextView>(R.id.txtGuidStepCount)?.text  = o.stepCount
    findViewById<TextView>(R.id.txtGuidStepMessage)?.text  = o.message

    val layoutDots: LinearLayout = findViewById(R.id.layoutDots)

    // The dot count is fixed at two to match the two steps added in onCreate, so adding a step
    // means changing both places.
    val dots = arrayOfNulls<ImageView>(2)
    layoutDots.removeAllViews()
    for (j in dots.indices) {
      dots[j] = ImageView(activity)
      // The size and margins are raw pixels (10 by 10, with 10 on every side), not
      // density-independent units.
      val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams(10, 10))
      params.setMargins(10, 10, 10, 10)
      dots[j]!!.layoutParams = params
      dots[j]!!.setImageResource(R.drawable.shape_circle)
      dots[j]!!.setColorFilter(ContextCompat.getColor(activity, R.color.grey_500), PorterDuff.Mode.SRC_IN)
      layoutDots.addView(dots[j])
    }
    dots[i]!!.setImageResource(R.drawable.shape_circle)
    dots[i]!!.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN)

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT)

    setContentView(R.layout.dialog_add_widget)
    setCancelable(false)
    AppUtils.logEvent("add_widget_guide_dialog")
    val adapterList = arrayListOf<GuideStep>()

    adapterList.add(GuideStep(activity.getString(R.string.step_one),activity.getString(R.string.add_widget_step_one_message), R.drawable.add_widget_step_1))
    adapterList.add(GuideStep(activity.getString(R.string.step_two),activity.getString(R.string.add_widget_step_two_message), R.drawable.add_widget_step_2))

    val adapter = WidgetGuideAdapter(adapterList)
    // The scroll view receives the wrapper rather than the adapter itself, and the same wrapper
    // goes to the item-change listener along with the step list.
    val infiniteAdapter = ItemSelectionListener(adapter)
    // Each call looks dsvImages up again; if the layout lacks it, every ?. call is skipped and
    // only the step text and dots appear.
    findViewById<DiscreteScrollView>(R.id.dsvImages)?.setOrientation(Orientation.HORIZONTAL)
    findViewById<DiscreteScrollView>(R.id.dsvImages)?.let {
      it.onItemChangedListeners.add(DiscreteScrollItemListener(this,infiniteAdapter,adapterList))
    }
    findViewById<DiscreteScrollView>(R.id.dsvImages)?.setAdapter(infiniteAdapter)

    findViewById<DiscreteScrollView>(R.id.dsvImages)?.let {
      val transformer = ScaleTransformer()
      transformer.minScale = 0.8f
      transformer.scaleRange = 0.19999999f
      it.setItemTransformer(transformer)
    }

    // The first step's text and dots are set here directly rather than waiting for an item-change
    // event.
    showStep(0, adapterList[0])

    findViewById<ImageView>(R.id.imgClose)?.setOnClickListener(ClickActionListener(19,this))

  }

}
