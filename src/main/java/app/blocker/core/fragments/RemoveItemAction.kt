package app.blocker.core.fragments

import app.blocker.chat.BlockItemHandler

/**
 * Holds the newly installed app row that is taken off the list once its choice is saved.
 */
class RemoveItemAction(@JvmField val handler: BlockItemHandler, @JvmField val index: Int)
