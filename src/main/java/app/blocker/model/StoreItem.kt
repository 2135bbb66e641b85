package app.blocker.model

/**
 * One animation of the store: its file, its price or label, its product id ("free" for the free
 * one, "null" once bought), its title and "selected" when it is the one in use.
 */
data class StoreItem(
    val animationFile: String,
    val purchaseLabel: String?,
    val productId: String,
    val title: String,
    val selected: String
)
