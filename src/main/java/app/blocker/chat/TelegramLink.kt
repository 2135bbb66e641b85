package app.blocker.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import io.dalberia.blockes.R

/** Opens the app's Telegram group (the telegram_link setting). */
fun Context.openTelegramLink() {
    // NEW_TASK lets a context that is not an activity start it.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.telegram_link))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
