package io.dalberia.blockes.utils

import android.content.Context
import android.content.SharedPreferences
import io.dalberia.blockes.BlockerApplication
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The app's settings and state, each kept in SharedPreferences under its own name. Lists are
 * stored as JSON arrays and saved again whenever they change.
 */
object BlockerXAppSharePref {

    /**
     * Each property's name is its preference key, so renaming one loses its stored value.
     */
    var ACCESSCODE_EXPIRE_TIMESTEMP: Long by Stored(0L)
    var ACCESSCODE_SECRET: String by Stored("")
    var ACCESSIBILITY_TIME_STAMP: Long by Stored(0L)
    var ACCESS_CODE_TIMER_START_TIME: Long by Stored(0L)
    var ACP_SET_EMAIL_VERIFICATION_COUNT: Int by Stored(0)
    var ACP_SET_EMAIL_VERIFICATION_TIME: Long by Stored(0L)
    var ANIAMTION_TITLE: String by Stored("")
    var ANIMATION_FILE: String by Stored("batman.json")
    var ASK_ACCESS_CODE: Boolean by Stored(false)
    var ASK_ACCESS_CODE_BLOCK: Boolean by Stored(false)
    var BIND_ADMIN: Boolean by Stored(false)
    var BLOCK_ADULT: Boolean by Stored(false)
    var BLOCK_COUNT: Int by Stored(0)
    var BLOCK_FB_KEYWORD: String by Stored("")
    var BLOCK_FB_KEYWORD_DOMAINS: String by Stored("")
    var BLOCK_FB_KEYWORD_VERSION: Int by Stored(0)
    var BLOCK_FB_KEYWORD_VERSION_NEW: Int by Stored(0)
    var CHAT_DISCAIMER_ONE_TIME_DIALOG_COUNT: Int by Stored(0)
    var CHAT_OTO_CONNECTION_THREAD_ID: String by Stored("")
    var CHAT_OTO_CONNECTION_THREAD_ROLE: String by Stored("")
    /**
     * Every read of a list property returns a fresh copy built from the stored array.
     */
    val CHAT_OTO_OTHER_ROLE_MESSAGE_ID_LIST: MutableList<String> by StoredList
    var CHAT_OTO_OTHER_USER_DATA: String by Stored("")
    var CHAT_SUPPORTED_LANGUAGE: String by Stored("")
    var CHAT_USERNAME: String by Stored("")
    val CHILD_FCM_TOKEN: MutableList<String> by StoredList
    val DEFAULT_WHITE_LIST_APPS: MutableList<String> by StoredList
    var DEVICE_INFO_PUSH_ID: String by Stored("")
    var DISPLAY_FACEBOOK_AD_COUNT: Int by Stored(0)
    var EMAIL_LIMITER: Int by Stored(0)
    var EMAIL_LIMITER_WORKER: Boolean by Stored(false)
    var FACTORY_RESET_EMAIL_SENT_STATUS: Boolean by Stored(false)
    var FEEDBACK_GIVEN: Boolean by Stored(false)
    var FIRST_TIME_PREMIUM_SUB_EXPIRE_DATE: Long by Stored(0L)
    var FOREST_VPN_SERVICE_ON_OFF: Boolean by Stored(false)
    var FRIENDEMAIL_SECRET: String by Stored("")
    var GENERATE_ACCESS_CODE_CLICK_COUNT: Int by Stored(0)
    var HELP_ME_SELECTED_TIME: Int by Stored(0)
    var IMAGE_VIDEO_BLOCKER: Boolean by Stored(false)
    var IS_APP_CRASH: Boolean by Stored(false)
    var IS_APP_FOR_CHILD: Boolean by Stored(false)
    var IS_APP_FOR_PARENT: Boolean by Stored(false)
    var IS_APP_FOR_SELF: Boolean by Stored(false)
    var IS_DEFAULT_BROWSER_SKIP_OR_SET: Boolean by Stored(false)
    var IS_ENABLE_INTERNET_LEVEL: Boolean by Stored(false)
    var IS_ENTROLL_TO_TALK: Boolean by Stored(false)
    var IS_FIRST_TIME_PREMIUM_ACTICE: Boolean by Stored(false)
    var IS_FIRST_TIME_PREMIUM_UPLOAD_TO_FB: Boolean by Stored(false)
    var IS_GOOGLE_SEARCH_ON: Boolean by Stored(false)
    var IS_MOZILLA_SAFE_SEARCH_ON: Boolean by Stored(false)
    var IS_NEW_USER_FROM_FIREBASE: Boolean by Stored(false)
    var IS_NEW_USER_SIGN_IN_FOR_REFER_EARN: Boolean by Stored(false)
    var IS_NO_VPN_SAFE_SEARCH_ON: Boolean by Stored(false)
    var IS_SOCIAL_MEDIA_BLOCK: Boolean by Stored(false)
    var IS_SYNC_DATA_ON: Boolean by Stored(false)
    var IS_UNSUPPORETED_BORSER_BLOCK_ON: Boolean by Stored(false)
    var IS_VPN_SWITCH_ON: Boolean by Stored(false)
    var MAIN_ACTIVITY_OPEN_COUNT: Int by Stored(0)
    var MOBILE_COMPANY_NAME: String by Stored("")
    var MOBILE_COUNRTY_CODE: String by Stored("")
    var NEW_INSTALLED_APP_BLOCK_SWITCH_ON: Boolean by Stored(false)
    /**
     * Unlike the other flags, this one starts true on a fresh install.
     */
    var NEW_USER: Boolean by Stored(true)
    var ONE_DAY_FREE_ACCESS_END_TIME: Long by Stored(0L)
    var ONE_TIME_STATUS: Boolean by Stored(false)
    var OPEN_ACCESS_SETTING_BUTTON: Boolean by Stored(false)
    var PANIC_BUTTON_STATUS: Boolean by Stored(false)
    var PANIC_BUTTON_TIMER_START_TIME: Long by Stored(0L)
    val PARENT_FCM_TOKEN: MutableList<String> by StoredList
    var PC_PINCODE_SECRET: String by Stored("")
    var PC_USERMAIL_SECRET: String by Stored("")
    var PREMIUM_PLAN_SUB_NAME_STATUS: String by Stored("")
    var PREMIUM_PRICE_ONE_MONTH: String by Stored("")
    var PREMIUM_PRICE_SIX_MONTH: String by Stored("")
    var PREMIUM_PRICE_TWELE_MONTH: String by Stored("")
    var PREMIUM_SUB_EXPIRE_DATE: Long by Stored(0L)
    var PREMIUM_SUB_START_PLAN_DATE: Long by Stored(0L)
    var PREVENT_UNINSTALL: Boolean by Stored(false)
    var REFERRAL_SENDER_FCM_TOKEN: String by Stored("")
    var REFERRAL_SENDER_NAME: String by Stored("")
    var REFERRAL_SENDER_UID: String by Stored("")
    var RENDOM_NUMBER_FOR_PRICE_DISPLAY: Int by Stored(0)
    val SELF_FCM_TOKEN: MutableList<String> by StoredList
    var SS_PREVENT_IMAGE_VIDEO_SWITCH_ON: Boolean by Stored(false)
    var SUB_STATUS: Boolean by Stored(false)
    var SUB_STATUS_DATA: String by Stored("")
    var SWITCH_ON_DAYS_DISPLAY_TITLE_INDEX: Int by Stored(0)
    var TIME_SERVICE_CHECKER: String by Stored("")
    var TODAY_DATE_FOR_WORKMANAGER: String by Stored("")
    var TOTAL_EARN_COIN: Int by Stored(0)
    var USERMAIL_SECRET: String by Stored("")
    var USERNAME_SECRET: String by Stored("")

    private val prefs: SharedPreferences
        get() = BlockerApplication.context().getSharedPreferences("blockerx_preferences", Context.MODE_PRIVATE)

    private class Stored<T>(private val default: T) : ReadWriteProperty<Any, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any, property: KProperty<*>): T = when (default) {
            is Boolean -> prefs.getBoolean(property.name, default)
            is Int -> prefs.getInt(property.name, default)
            is Long -> prefs.getLong(property.name, default)
            else -> prefs.getString(property.name, default as String)
        } as T

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            val editor = prefs.edit()
            when (value) {
                is Boolean -> editor.putBoolean(property.name, value)
                is Int -> editor.putInt(property.name, value)
                is Long -> editor.putLong(property.name, value)
                else -> editor.putString(property.name, value as String)
            }
            // apply writes to disk in the background; reads right after it already see the new
            // value.
            editor.apply()
        }
    }

    private object StoredList : ReadOnlyProperty<Any, MutableList<String>> {
        override fun getValue(thisRef: Any, property: KProperty<*>): MutableList<String> {
            // A missing key reads as an empty list.
            val saved = org.json.JSONArray(prefs.getString(property.name, "[]"))
            val items = MutableList(saved.length()) { saved.getString(it) }
            // Every change saves the whole array. Two copies read separately don't see each
            // other's changes, and the later save wins.
            return object : AbstractMutableList<String>() {
                override val size: Int get() = items.size
                override fun get(index: Int) = items[index]
                override fun set(index: Int, element: String) = items.set(index, element).also { save() }
                override fun add(index: Int, element: String) = items.add(index, element).also { save() }
                override fun removeAt(index: Int) = items.removeAt(index).also { save() }
                /**
                 * The array is written in list order, one string per element.
                 */
                private fun save() = prefs.edit().putString(property.name, org.json.JSONArray(items).toString()).apply()
            }
        }
    }
}
