package app.blocker.core.utils

/**
 * Told once an operation succeeded.
 */
interface SuccessListener {
    /**
     * Carries no result: the listener learns only that the operation worked.
     */
    fun onSuccess()
}
