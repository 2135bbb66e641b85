package unnamed

import android.accessibilityservice.AccessibilityService

/**
 * The accessibility service that a delayed global action runs on, and what runs once it is done.
 */
class GlobalActionTarget(@JvmField val service: AccessibilityService, @JvmField val callback: (() -> Unit)? = null)
