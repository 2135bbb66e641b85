package app.blocker.core.dialogs

import app.accesscode.dialog.AccessCodeDialog

/**
 * Holds the access-code dialog whose code is checked during sign-up.
 */
class SignUpCallback(@JvmField val dialog: AccessCodeDialog)
