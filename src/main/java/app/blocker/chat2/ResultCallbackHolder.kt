/*
 * Holds one boolean-result callback so it can be stored or passed as a single value.
 */
package app.blocker.chat2

class ResultCallbackHolder(
    val callback: (Boolean) -> Unit
)
