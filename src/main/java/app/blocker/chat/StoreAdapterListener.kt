/*
 * Holds only a reference to the store fragment and declares no members.
 */
package app.blocker.chat

class StoreAdapterListener(val storeFragment: StoreFragment)
