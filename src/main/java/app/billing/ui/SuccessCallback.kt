/*
 * Drops both incoming booleans and always reports true to callback.
 */
package app.billing.ui

internal class SuccessCallback(private val callback: (Boolean) -> Unit) : (Boolean, Boolean) -> Unit {

    override fun invoke(first: Boolean, second: Boolean) {
        callback(true)
    }
}
