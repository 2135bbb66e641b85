package io.dalberia.blockes.service

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import io.dalberia.blockes.utils.BlockerXAppSharePref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J33: a data message from the parent's device changes the child's settings. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * Each pair becomes one data entry of the message, and no notification payload is set.
     */
    private fun message(vararg data: Pair<String, String>): RemoteMessage =
        RemoteMessage.Builder("child@fcm").apply { data.forEach { addData(it.first, it.second) } }.build()

    @Test
    fun aParentsSettingMessageTurnsTheChildsSettingOnAndAnUnknownFlagChangesNothing() {
        // The messages below are handled as on a child's device.
        BlockerXAppSharePref.IS_APP_FOR_CHILD = true
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        val notifications = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        // Flag 99 is not one the service acts on: the setting stays off and nothing is shown, even
        // with a title.
        service.onMessageReceived(message("flag" to "99", "fbKey" to "swHeart", "fbValue" to "true", "title" to "t"))
        assertFalse(BlockerXAppSharePref.BLOCK_ADULT)
        assertEquals(0, notifications.allNotifications.size)

        // Flag 3 with fbKey swHeart sets BLOCK_ADULT from fbValue.
        service.onMessageReceived(message("flag" to "3", "fbKey" to "swHeart", "fbValue" to "true"))
        assertTrue(BlockerXAppSharePref.BLOCK_ADULT)

        // The parent turns the child's VPN off: it stops.
        BlockerXAppSharePref.IS_VPN_SWITCH_ON = true
        service.onMessageReceived(message("flag" to "3", "fbKey" to "swVpn", "fbValue" to "false"))
        assertFalse(BlockerXAppSharePref.IS_VPN_SWITCH_ON)
        // Switching the VPN off must also send the stop action to the VPN service, not only clear
        // the flag.
        assertEquals("myvpn.action.stop", shadowOf(service.application).nextStartedService?.action)
    }
}
