/*
 * Carries the same text and uid fields as ChatReportReason, plus a nullable roomId.
 */
package io.dalberia.blockes.model

import androidx.annotation.Keep

@Keep
data class ChatReportReasonData(
    val text: String? = null,
    val uid: String? = null,
    val roomId: String? = null
)
