/*
 * When the sign-out dialog is clicked, a signed-in user gets a progress indicator and a
 * pending-request load whose callback, SignOutCallback, completes sign-out; otherwise a
 * sign-in-required toast is shown.
 */
package app.blocker.chat

import io.dalberia.blockes.BlockerApplication
import android.content.DialogInterface
import android.widget.Toast
import app.blocker.chat2.AppUtils
import io.dalberia.blockes.R
class SignOutClickListener(val fragment: BlockAdultFragment) : DialogInterface.OnClickListener {
  override fun onClick(di: DialogInterface, i: Int) {
    if (AppUtils.getCurrentUser() != null) {
      BlockAdultFragment.showProgress(fragment, true)
      fragment.chatHelper?.loadPendingRequests(AppUtils.getCurrentUser()?.uid,
        SignOutCallback(this, di))
    } else {
      Toast.makeText(fragment.context ?: BlockerApplication.context(), R.string.sign_in_required, Toast.LENGTH_SHORT).show()
    }
  }
}
