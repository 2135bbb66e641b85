/*
 * Reads one stored timestamp from a Firebase value event and works out how long ago it was. If
 * more than eight hours have passed, it posts a notification whose tap opens the system
 * accessibility settings. The notification is only posted between 10:00 and 22:00 local time. A
 * cancelled read is ignored, and any exception while processing is logged rather than rethrown.
 */
package app.blocker.chat2

import org.joda.time.Interval
import app.logging.Logger
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.dalberia.blockes.R
import io.dalberia.blockes.utils.NotificationUtils
import org.joda.time.DateTime
import org.joda.time.LocalTime

class AccessibilityNotWorkListener(private val context: Context) : ValueEventListener {
    override fun onCancelled(databaseError: DatabaseError) {

    }

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        try {
            // A missing value and 0 both mean no recorded time, and nothing happens; otherwise the
            // value is taken as epoch milliseconds to pair with DateTime.now().millis.
            val lastAccessibilityNotWorkTime = dataSnapshot.getValue(Long::class.java)
            if (lastAccessibilityNotWorkTime != null && lastAccessibilityNotWorkTime != 0L) {
                val startByStartDate = lastAccessibilityNotWorkTime
                val endByEndDate = DateTime.now().millis
                val accessibilityNotWorkduration =
                    Interval(startByStartDate, endByEndDate).toDuration()

                Logger.verbose("sendNotificationToParentChildAccesibilityNotWork:duration ==>> $accessibilityNotWorkduration")

                // standardHours drops partial hours, so 8h59m gives 8 and fails; a gap of at least
                // 9 whole hours is needed.
                if (accessibilityNotWorkduration.standardHours > 8) {
                    val startTime = LocalTime.parse("10:00:00")
                    val endTime = LocalTime.parse("22:00:00")
                    // Both comparisons are strict, so exactly 10:00:00 or 22:00:00 falls outside
                    // the window.
                    val isAfterStartTime =
                        LocalTime.now().compareTo(startTime) > 0
                    val isBeforeEndTime =
                        LocalTime.now().compareTo(endTime) < 0

                    if (isAfterStartTime && isBeforeEndTime) {
                        Logger.verbose("sendNotificationToParentChildAccesibilityNotWork:notification Push ==>> ")
                        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                        val pendingIntent = PendingIntent.getActivity(context, 0, intent, 0)

                        NotificationUtils.showNotificationWithIntent(
                            context,
                            context.getString(R.string.notification_8_hour_no_child_events_title),
                            context.getString(R.string.notification_12_hour_no_child_events_text),
                            pendingIntent
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }
}
