/*
 * Handles a successful call to the email cloud function started by FriendEmailListener. It
 * re-enables the owner dialog's close control, dismisses its progress dialog if shown, and records
 * the send in shared preferences. It then runs the owner's onFinished callback and, while the
 * owner still has an activity, shows a non-cancellable success alert naming the decrypted friend
 * email. Any exception in these steps is printed and logged to Crashlytics rather than rethrown.
 */
package app.accesscode.dialog

import unnamed.DialogClickListener3
import android.app.AlertDialog

import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.functions.HttpsCallableResult

import io.dalberia.blockes.R
import io.dalberia.blockes.utils.BlockerXAppSharePref

import app.blocker.chat2.AppUtils
import org.joda.time.DateTime

class AccessCodeSuccessListener<TResult> internal constructor(val parent: FriendEmailListener): OnSuccessListener<HttpsCallableResult?> {
  override fun onSuccess(result: HttpsCallableResult?) {
    val owner = parent.owner
    // A null closeImage throws here, and the catch below swallows it, so none of the later steps
    // run.
    try {
      owner.closeImage!!.isEnabled = true
      if (owner.progressDialog != null && owner.progressDialog!!.isShowing) {
        owner.progressDialog!!.dismiss()
      }

      BlockerXAppSharePref.GENERATE_ACCESS_CODE_CLICK_COUNT += 1
      // The expiry is stored as epoch milliseconds four hours from now, which matches the
      // four-hour notice appended to the alert text below.
      BlockerXAppSharePref.ACCESSCODE_EXPIRE_TIMESTEMP =  DateTime.now().plusHours(4).millis

      if (owner.onFinished != null) {
        owner.onFinished!!.invoke()
      }

      if (owner.activity != null) {
        val builder = StringBuilder()
        builder.append(owner.getString(R.string.successfully_sent_email_sent_to)).append(AppUtils.decrypt(
            BlockerXAppSharePref.FRIENDEMAIL_SECRET))
        builder.append("\n                                        ${owner.getString(R.string.accesscode_expire_in_4_hours)}")
        val formated_text = builder.toString().trimIndent()

            AlertDialog.Builder(owner.activity!!)
                .setTitle(owner.getString(R.string.success))
                .setMessage(formated_text)
                .setCancelable(false)
                .setPositiveButton(owner.getString(R.string.close), DialogClickListener3(9,this))
                .show()
      }

    } catch (e: Exception) {
      e.printStackTrace()
      Crashlytics.logException(e)
    }

  }
}
