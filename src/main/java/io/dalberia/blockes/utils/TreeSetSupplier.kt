/*
 * Supplies new empty string TreeSets through twelve shared instances, one for each slot from 0 to
 * 11. Every call on any valid slot returns a fresh set.
 */
package io.dalberia.blockes.utils

import java.util.TreeSet

/**
 * As a function type it can be passed wherever a lambda returning TreeSet<String> is expected.
 */
class TreeSetSupplier(val slot:Int): ()-> TreeSet<String>{
    companion object{
        val treeSetSlot0 = TreeSetSupplier(0)
        val treeSetSlot1 = TreeSetSupplier(1)
        val treeSetSlot2 = TreeSetSupplier(2)
        val treeSetSlot3 = TreeSetSupplier(3)
        val treeSetSlot4 = TreeSetSupplier(4)
        val treeSetSlot5 = TreeSetSupplier(5)
        val treeSetSlot6 = TreeSetSupplier(6)
        val treeSetSlot7 = TreeSetSupplier(7)
        val treeSetSlot8 = TreeSetSupplier(8)
        val treeSetSlot9 = TreeSetSupplier(9)
        val treeSetSlot10 = TreeSetSupplier(10)
        val treeSetSlot11 = TreeSetSupplier(11)
    }
    override fun invoke(): TreeSet<String> {
        // The constructor accepts any Int; a slot outside 0 to 11 fails only when invoked, by
        // throwing NullPointerException.
        return when(slot){
            0 -> TreeSet()
            1 -> TreeSet()
            2 -> TreeSet()
            3 -> TreeSet()
            4 -> TreeSet()
            5 -> TreeSet()
            6 -> TreeSet()
            7 -> TreeSet()
            8 -> TreeSet()
            9 -> TreeSet()
            10 -> TreeSet()
            11 -> TreeSet()
            else -> throw NullPointerException()
        }
    }
}
