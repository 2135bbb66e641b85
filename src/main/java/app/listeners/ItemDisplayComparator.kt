package app.listeners

import app.blocker.model.AppChoice

/**
 * Orders AppChoice items by ascending iconRes; any other item type throws ClassCastException.
 */
class ItemDisplayComparator<T:Any?> : Comparator<Any> {
    companion object {
        val comparator =  ItemDisplayComparator<Any?>()
    }

    override fun compare(td1:Any?, td2:Any?):Int {
        val i1 = td1 as AppChoice
        val i2 = td2 as AppChoice
        // Subtraction can overflow when the two values are far apart in sign.
        return i1.iconRes - i2.iconRes
    }
}
