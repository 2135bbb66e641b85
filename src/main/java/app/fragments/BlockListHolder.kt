package app.fragments

import app.blocker.chat.BlockAppOrWebFragment

/**
 * Holds the block-site tab whose list is reloaded once a pending sync has been written.
 */
class BlockListHolder(@JvmField val fragment: BlockAppOrWebFragment)
