/*
 * Carries one device's type, login id and user name, app and OS versions, FCM token, language,
 * currency code, name and time zone as nullable read-only fields; deviceLastActive is typed Any,
 * so it accepts a value of any kind.
 */
package io.dalberia.blockes.model

import androidx.annotation.Keep

@Keep
data class FirebaseBaseDeviceInfoModel (
    val  deviceType:String? = null,
    val  deviceLoginId:String? = null,
    val  deviceAppVersion:String? = null,
    val  deviceFcmToken:String? = null,
    val  deviceLanguage:String? = null,
    val  deviceLastActive:Any? = null,
    val  deviceOsVersion:String? = null,
    val  deviceCurrecyCode:String? = null,
    val deviceName:String? = null,
    val deviceLoginUserName:String? = null,
    val userTimeZone:String? = null
    )
