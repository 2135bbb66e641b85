/*
 * Only holds a BlockAppOrWebFragment reference and has no behavior.
 */
package app.blocker.chat

class KeywordListHolder(
    val owner:BlockAppOrWebFragment
)
