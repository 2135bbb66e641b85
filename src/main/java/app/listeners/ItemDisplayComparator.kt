/*
 * Orders elements by the iconRes of AppChoice, smallest first. Both arguments are cast to
 * AppChoice, so any other element type throws.
 */
package app.listeners

import app.blocker.model.AppChoice

class ItemDisplayComparator<T:Any?> : Comparator<Any> {
    companion object {
        val comparator =  ItemDisplayComparator<Any?>()
    }

    override fun compare(first:Any?, second:Any?):Int {
        val firstChoice = first as AppChoice
        val secondChoice = second as AppChoice
        return firstChoice.iconRes - secondChoice.iconRes
    }
}
