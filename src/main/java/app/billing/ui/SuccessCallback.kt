package app.billing.ui

internal class SuccessCallback(private val callback: (Boolean) -> Unit) : (Boolean, Boolean) -> Unit {

    override fun invoke(p1: Boolean, p2: Boolean) {
        callback(true)
    }
}
