/*
 * Holds one group message's timestamp, uid, text and id, all nullable and mutable.
 */
package io.dalberia.blockes.model

import androidx.annotation.Keep

@Keep
data class GroupMessages(

    var timeStamp:Long? = null,
    var uid:String? = null,
    var text:String? = null,
    var id:String? = null

       )
