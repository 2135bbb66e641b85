/*
 * Pairs a report reason's text with a uid; both are nullable and default to null.
 */
package io.dalberia.blockes.model

import androidx.annotation.Keep

@Keep
data class ChatReportReason(
    val text: String? = null,
    val uid: String? = null
)
