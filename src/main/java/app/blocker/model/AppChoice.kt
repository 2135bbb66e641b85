/*
 * Holds one selectable app whose equality and hash depend only on packageName, so sets and maps
 * treat two choices with the same package as one.
 */
package app.blocker.model

import android.graphics.drawable.Drawable

class AppChoice(icon: Drawable?, var title: String, var chooseOption: String, var packageName: String, var iconRes: Int) {
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is AppChoice) {
            return false
        }
        return other.packageName == packageName
    }

    override fun hashCode(): Int {
        return packageName.hashCode()
    }
}
