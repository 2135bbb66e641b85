package app.blocker.core.fragments

import app.blocker.chat.BlockAdultFragment

/**
 * Holds the blocker tab whose switch the access code turns off.
 */
class BlockAdultPresenter(@JvmField val fragment: BlockAdultFragment)
