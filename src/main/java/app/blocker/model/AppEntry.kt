/*
 * Carries one app row: an icon as either two resource ids or a Drawable, plus label, package name
 * and sort order.
 */
package app.blocker.model

import android.graphics.drawable.Drawable

class AppEntry {

    var iconRes: Int = 0
    var icon: Drawable? = null
    var label: String?
    var packageName: String?
    var sortOrder: Int = 0
    var iconAlt: Int = 0

    /**
     * Used when only resource ids exist; icon stays null.
     */
    constructor(iconRes: Int, iconAlt: Int, label: String?, packageName: String?, sortOrder: Int, addAll: Boolean) {
        this.iconRes = iconRes
        this.iconAlt = iconAlt
        this.label = label
        this.packageName = packageName
        this.sortOrder = sortOrder
    }

    /**
     * Used with a ready Drawable; iconAlt stays 0.
     */
    constructor(iconRes: Int, icon: Drawable?, label: String?, packageName: String?, sortOrder: Int, addAll: Boolean) {
        this.iconRes = iconRes
        this.icon = icon
        this.label = label
        this.packageName = packageName
        this.sortOrder = sortOrder
    }
}
