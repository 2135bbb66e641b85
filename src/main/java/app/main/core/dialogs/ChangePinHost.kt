package app.main.core.dialogs

/**
 * Holds the change-PIN dialog while its password update runs.
 */
class ChangePinHost(@JvmField val changePinDialog: ChangePinDialog)
