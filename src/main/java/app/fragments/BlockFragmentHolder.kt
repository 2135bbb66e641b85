package app.fragments

import app.blocker.chat.BlockAppOrWebFragment

/**
 * Holds the block-site tab whose list of newly installed apps changes.
 */
class BlockFragmentHolder(@JvmField val fragment: BlockAppOrWebFragment)
