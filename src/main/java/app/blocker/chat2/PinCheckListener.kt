/*
 * Checks entered text against a stored code, compared ignoring case. The code is the decrypted
 * access code when the app is set for neither child nor parent, and the decrypted parent-control
 * pin otherwise. A match dismisses the blocker window; a miss shakes the code view.
 */
package app.blocker.chat2

import android.content.Context
import app.util.StringMatcher
import io.dalberia.blockes.utils.BlockerXAppSharePref

class PinCheckListener(
    val parent: BlockerWindow,
    val context: Context
) : StringMatcher {
    override fun matches(s: String): Boolean {
        if (s.equals(
                if ((!BlockerXAppSharePref.IS_APP_FOR_CHILD) && !BlockerXAppSharePref.IS_APP_FOR_PARENT) {
                    AppUtils.decrypt(BlockerXAppSharePref.ACCESSCODE_SECRET)
                } else {
                    AppUtils.decrypt(BlockerXAppSharePref.PC_PINCODE_SECRET)
                },
                ignoreCase = true
            )
        ) {
            BlockerWindow.dismiss(parent, context, true)
        } else {
            parent.codeView!!.startAnimation(parent.shakeAnimation)
        }
        // The return value never reflects the match; callers see the result only through the
        // dismissal or the shake.
        return false
    }
}
