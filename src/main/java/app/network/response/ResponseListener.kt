package app.network.response

/**
 * Hears a server response.
 */
interface ResponseListener {
    /**
     * response may be null, so implementations check it before use.
     */
    fun onResponse(response: Any?)
}
