package app.blocker.model

import io.dalberia.blockes.database.BlockerX
import io.dalberia.blockes.database.ChildApps

import org.apache.commons.lang3.builder.ToStringBuilder

/**
 * Mutable holder filled field by field. Collections start empty and strings start null, so readers
 * see these defaults until something sets them.
 */
class DashboardData {

    var premium: Boolean = false
    var syncDone: Boolean = false
    var adsEnabled: Boolean = false
    var locked: Boolean = false
    var notified: Boolean = false
    var vpnActive: Boolean = false
    var chatEnabled: Boolean = false
    var tutorialShown: Boolean = false
    var loggedIn: Boolean = false

    var blockers: ArrayList<BlockerX> = ArrayList()

    var lastSyncTime: Long = 0
    var totalEarnCoin: Int = 0
    var totalRedeemCoin: Int = 0
    var blockCount: Int = 0
    var dayCount: Int = 0
    var rating: Double = 0.0

    var userName: String? = null
    var countryCode: String? = null
    var language: String? = null
    var sessionId: String? = null

    var durations: HashMap<String, Long> = HashMap()
    var transactions: ArrayList<TitledAmount> = ArrayList()

    /**
     * These setters have empty bodies, so a call stores nothing on this object and the matching
     * value cannot be read back.
     */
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
     * Reflection lists every field, including the collections, so the output grows with their
     * contents.
     */
    override fun toString(): String {
        return ToStringBuilder.reflectionToString(this)
    }
}
