/*
 * Submits the email and code through the owning dialog only when invoked with true; false does
 * nothing.
 */
package app.accesscode.dialog

class EmailConfirmAction(val owner: VerifyCodeClickListener, val email: String, val code: String) : (Boolean) -> Unit {
    override fun invoke(isConfirmed: Boolean) {
        if (isConfirmed) {
            with(PinEntryDialog) { owner.dialog.submitFriendEmail(email, code) }
        }
    }

}
