package app.accesscode.dialog

/**
 * Listener for Int Results
 */

interface IntResultListener {
    /**
     * Receives the new integer each time the value changes.
     */
    fun onValueChanged(no: Int)
}
