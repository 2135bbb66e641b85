package app.blocker.chat2

import unnamed.ClickActionListener
import android.content.Context
import android.content.res.Resources
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref

/**
 * Adds, updates or removes the access-code overlay button at the bottom end of the screen.
 */
object BlockWindowOverlay {
    var overlayWindowManager: WindowManager? = null
    var overlayView: View? = null
    var blockView: View? = null
    var windowManager: WindowManager? =
        null
    /**
     * Does nothing without permission or when access-code blocking is off; a null permission flag
     * throws.
     */
    fun updateBlockOverlay(context: Context, show: Boolean, isAllowPermission: Boolean?, updateDotColor: Boolean) {
        if (!isAllowPermission!!) {
            return
        } else if (!BlockerXAppSharePref.ASK_ACCESS_CODE_BLOCK) {
            return
        } else {
            if (windowManager == null) {
                windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            }

            // Width is half the app's screen width plus a quarter of the system display width; on
            // a 1080 px screen, 540 + 270 = 810 px.
            val halfScreen = AppUtils.getScreenWidth() / 2
            val width = Resources.getSystem().displayMetrics.widthPixels
            val digit = (width/4)
            val widthFirst = (halfScreen + digit)
            val params = WindowManager.LayoutParams(
                widthFirst,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_FULLSCREEN
                        or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_SPLIT_TOUCH
                        or WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                PixelFormat.TRANSLUCENT
            )
            params.gravity = Gravity.END or Gravity.BOTTOM

            val blockLayout = FrameLayout(context)

            val inflater = LayoutInflater.from(context)
            // The view is inflated once and reused, so add, update and remove act on the same
            // instance.
            if (blockView == null) {
                blockView = inflater.inflate(R.layout.block_window_device_admin_button, blockLayout)
            }

            // The click listener is set again on every call.
            blockView!!.findViewById<View>(R.id.btnBack).setOnClickListener(ClickActionListener(93, context))

            if (show) {
                // A view added to the window manager has a parent at once (its window token comes
                // only with the first layout), so a null parent prevents adding it twice.
                if (blockView != null && blockView!!.parent == null) {
                    windowManager!!.addView(blockView, params)
                    AppUtils.isBlockOverlayShown = true
                }
            } else {
                // When hiding, an added view is either relaid out in place or removed,
                // depending on the colour-update flag.
                if (blockView != null && blockView!!.parent != null) {
                    if (updateDotColor) {
                        windowManager!!.updateViewLayout(blockView, params)
                        AppUtils.isBlockOverlayShown = true
                    } else {
                        windowManager!!.removeView(blockView)
                        AppUtils.isBlockOverlayShown = false
                    }
                }
            }

        }

    }
}
