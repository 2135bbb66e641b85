/*
 * Holds a thread's role and id as nullable strings that default to null.
 */
package io.dalberia.blockes.model

import androidx.annotation.Keep

@Keep
data class ChatThread(
    val role: String? = null,
    val id: String? = null
)
