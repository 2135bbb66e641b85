/*
 * Pairs a nullable string key with a nullable ChatUserNameData value, both mutable.
 */
package io.dalberia.blockes.model

import androidx.annotation.Keep

@Keep
data class ChatUserNameDataKeyValue(
    var key:String? = null,
    var value: ChatUserNameData? = null
)
