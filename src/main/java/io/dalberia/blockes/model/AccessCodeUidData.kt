/*
 * Holds one account's record in a single immutable value: feature switches, messaging tokens for
 * child, parent and own devices, pin and code, emails, child apps, web entries, devices, premium
 * plan fields and chat statistics. Every property is nullable and has a default, so Kotlin also
 * generates a no-argument constructor. Maps default to null rather than empty.
 */
package io.dalberia.blockes.model

import androidx.annotation.Keep
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.database.BlockerX
import io.dalberia.blockes.database.ChildApps
import org.joda.time.DateTime

@Keep
data class AccessCodeUidData(

    val swHeart: Boolean? = false,
    val swUnSupportedBrowsers: Boolean? = false,
    val swAutoSyncing: Boolean? = false,
    val swNoVpnSafeSearch: Boolean? = true,
    val swNewInstallApp: Boolean? = false,
    val swPreventUninstall: Boolean? = false,
    val swVpn: Boolean? = false,
    val swImageVideoSearch: Boolean? = false,

    val animationFileName:String?="",
    val animationTitleFileName:String?="",

    val childFcmToken: String? = "",
    val parentFcmToken: String? = "",

    val childFcmTokens: Map<String, String>? = null,
    val parentFcmTokens: Map<String, String>? = null,
    val selfFcmTokens: Map<String, String>?=null,

    val userPin: String?= "",
    val code: String?="0",
    // Email of the signed-in user, or empty when it has none
    val userEmail: String? = if((AppUtils.getCurrentUser()?.let{ it.email } != null)){AppUtils.getCurrentUser()?.let{ it.email } }  else { "" },
    val friendEmail: String? = "",

    val childApps: Map<String, ChildApps>? = null,
    val webapp: Map<String, BlockerX>? = null,

    val devices: Map<String, FirebaseBaseDeviceInfoModel>? = null,

    val premiumPlanStartDate: Long? = DateTime().millis,
    val premiumPlanExpireDate: Long? = 0L,
    val customerId: String? = null,
    val subStatus:Boolean? = false,
    val subStatusNotifyTimestamp:Long? = null,

    val timeStamp: Long? = 0L,
    val chatLikeCount: Int? = 0,
    val chatMessageCount: Int? = 0,
    val chatDislikeCount: Int? = 0,
    val chatReportCount: Int? = 0,
    val chatScore: Double? = 0.0,
    val chatReportReason:Map<String, ChatReportReason>?=null,
    val chatDuration:Long? = 0,
    val chatThread:ChatThread?=null,
    val username:String?=""


)
