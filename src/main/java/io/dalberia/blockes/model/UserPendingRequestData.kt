/*
 * Holds a pending request's user id, chat name, token and untyped timestamp.
 */
package io.dalberia.blockes.model

import androidx.annotation.Keep

@Keep
data class UserPendingRequestData(
        var uid:String,
        val chatName:String,
        val token:String,
        val requestTimeStamp:Any)
