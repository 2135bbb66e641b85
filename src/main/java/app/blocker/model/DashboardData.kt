/*
 * Collects a user's dashboard state in one mutable object: public flags, counters, profile
 * strings, blocker and transaction lists and a map of durations, all starting at false, zero, null
 * or empty. A second group of private fields is written only through explicit setters, and the
 * private switch flags are read back through is-style getters. Switch setters take a nullable
 * Boolean and keep only an explicit true, so null reads as off. toString lists the fields by
 * reflection.
 */
package app.blocker.model

import io.dalberia.blockes.database.BlockerX
import io.dalberia.blockes.database.ChildApps

import org.apache.commons.lang3.builder.ToStringBuilder

class DashboardData {

    var premium: Boolean = false

    // The three values that the dashboard's parallel reads fill.
    @JvmField var primaryValue: String? = null
    @JvmField var secondaryValue: String? = null
    @JvmField var tertiaryValue: String? = null
    var syncDone: Boolean = false
    var adsEnabled: Boolean = false
    var locked: Boolean = false
    var notified: Boolean = false
    var vpnActive: Boolean = false
    var chatEnabled: Boolean = false
    var tutorialShown: Boolean = false
    var loggedIn: Boolean = false

    /**
     * Starts empty, not null, so callers can add to it straight away.
     */
    var blockers: ArrayList<BlockerX> = ArrayList()

    var reportCount: Long = 0
    var totalEarnCoin: Int = 0
    var totalRedeemCoin: Int = 0
    var blockCount: Int = 0
    var dayCount: Int = 0
    var rating: Double = 0.0

    var userName: String? = null
    var countryCode: String? = null
    var language: String? = null
    var sessionId: String? = null

    /**
     * Maps a string key to a Long; starts empty and is never null.
     */
    var durations: HashMap<String, Long> = HashMap()
    /**
     * Holds TitledAmount rows, whose amount is a string rather than a number.
     */
    var transactions: ArrayList<TitledAmount> = ArrayList()

    var referralCount: Int = 0
    var dislikeCount: Long = 0
    var messageCount: Long = 0
    var lastChatTime: Long = 0
    var customerId: String? = null
    var planId: String? = null
    var paymentMethod: String? = null
    var googleOrderId: String? = null
    var stripeOrderId: String? = null

    // The user's record as last read from the database, kept through its setters.
    private var purchaseToken: String? = null
    private var userEmail: String? = null
    private var userPin: String? = null
    private var username: String? = null
    /**
     * These three are nullable Longs, so an unset value stays distinct from zero.
     */
    private var timeStamp: Long? = null
    private var premiumPlanExpireDate: Long? = null
    private var premiumPlanStartDate: Long? = null
    /**
     * Each list here starts empty; its setter stores the caller's list itself, not a copy, so
     * later edits by the caller show up here.
     */
    private var webList: ArrayList<BlockerX> = ArrayList()
    private var animationFileName: String? = null
    private var animationTitleFileName: String? = null
    private var parentFcmToken: String? = null
    private var childFcmToken: String? = null
    private var selfFcmTokens: ArrayList<String> = ArrayList()
    private var childFcmTokens: ArrayList<String> = ArrayList()
    private var parentFcmTokens: ArrayList<String> = ArrayList()

    /**
     * Takes a non-null token, unlike the nullable string setters after it, so a Java caller
     * passing null fails at the call.
     */
    fun setPurchaseToken(token: String) { purchaseToken = token }
    fun setUserEmail(email: String?) { userEmail = email }
    fun setUserPin(pin: String?) { userPin = pin }
    fun setUsername(name: String?) { username = name }
    fun setTimeStamp(time: Long?) { timeStamp = time }
    fun setPremiumPlanExpireDate(date: Long?) { premiumPlanExpireDate = date }
    fun setPremiumPlanStartDate(date: Long?) { premiumPlanStartDate = date }
    fun setWebList(list: ArrayList<BlockerX>) { webList = list }
    fun setAnimationFileName(name: String?) { animationFileName = name }
    fun setAnimationTitleFileName(name: String?) { animationTitleFileName = name }
    fun setParentFcmToken(token: String?) { parentFcmToken = token }
    fun setChildFcmToken(token: String?) { childFcmToken = token }
    fun setSelfFcmTokens(tokens: ArrayList<String>) { selfFcmTokens = tokens }
    fun setChildFcmTokens(tokens: ArrayList<String>) { childFcmTokens = tokens }
    fun setParentFcmTokens(tokens: ArrayList<String>) { parentFcmTokens = tokens }
    /**
     * Each switch starts false until its setter receives an explicit true.
     */
    private var swAutoSyncing = false
    private var swHeart = false
    private var swNewInstallApp = false
    private var swPreventUninstall = false
    private var swUnSupportedBrowsers = false
    private var swNoVpnSafeSearch = false
    private var swVpn = false
    private var swImageVideoSearch = false
    private var subStatus = false

    /**
     * on == true gives true only for true; both false and null store false.
     */
    fun setSwAutoSyncing(on: Boolean?) { swAutoSyncing = on == true }
    fun setSwHeart(on: Boolean?) { swHeart = on == true }
    fun setSwNewInstallApp(on: Boolean?) { swNewInstallApp = on == true }
    fun setSwPreventUninstall(on: Boolean?) { swPreventUninstall = on == true }
    fun setSwUnSupportedBrowsers(on: Boolean?) { swUnSupportedBrowsers = on == true }
    fun setSwNoVpnSafeSearch(on: Boolean?) { swNoVpnSafeSearch = on == true }
    fun setSwVpn(on: Boolean?) { swVpn = on == true }
    fun setSwImageVideoSearch(on: Boolean?) { swImageVideoSearch = on == true }
    fun setSubStatus(on: Boolean?) { subStatus = on == true }

    /**
     * Getter names do not all match their fields: isSyncDataOn reads swAutoSyncing, isBlockAdult
     * reads swHeart and isBindAdmin reads swPreventUninstall.
     */
    fun isSyncDataOn() = swAutoSyncing
    fun isBlockAdult() = swHeart
    fun isNewInstalledAppBlockOn() = swNewInstallApp
    fun isBindAdmin() = swPreventUninstall
    fun isUnsupportedBrowserBlockOn() = swUnSupportedBrowsers
    fun isNoVpnSafeSearchOn() = swNoVpnSafeSearch
    fun isVpnSwitchOn() = swVpn
    fun isPreventImageVideoOn() = swImageVideoSearch
    fun getSubStatus() = subStatus

    fun setDeviceId(deviceId: String) {}
    fun setRegion(region: String) {}
    fun setTitle(s: String?) {}
    fun setPackageName(s: String?) {}
    fun setAppLabel(s: String?) {}
    fun setIconUrl(s: String?) {}
    fun setAllowedPackages(packages: ArrayList<String>?) {}
    fun setChildApps(childApps: ArrayList<ChildApps>?) {}
    fun setMessage(s: String?) {}
    fun setWhiteList(whiteList: ArrayList<String>?) {}
    fun setStartTime(startTime: Long) {}
    fun setEndTime(endTime: Long) {}
    fun setCreatedTime(createdTime: Long) {}
    fun setBlockedKeywords(blockedKeywords: ArrayList<String>?) {}

    /**
     * ToStringBuilder reads the fields by reflection, so the private record and switch fields
     * appear in the output too.
     */
    override fun toString(): String {
        return ToStringBuilder.reflectionToString(this)
    }
}
