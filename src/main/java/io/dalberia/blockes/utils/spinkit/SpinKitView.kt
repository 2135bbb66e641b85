package io.dalberia.blockes.utils.spinkit

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The loading spinner of the sign-in, payment and chat screens.
 */
class SpinKitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs) {
    init {
        // Spins without a progress value, so there is nothing to update while loading.
        isIndeterminate = true
    }
}
