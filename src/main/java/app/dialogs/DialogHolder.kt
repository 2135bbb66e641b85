package app.dialogs

import app.blocker.dialogs.AppsDialog

/**
 * Holds the apps dialog while its change is saved.
 */
class DialogHolder(@JvmField val dialog: AppsDialog)
