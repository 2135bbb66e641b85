package app.blocker.model

import androidx.annotation.DrawableRes

/**
 * One step of the widget guide: its number, what to do and its picture.
 */
data class GuideStep(val stepCount: String, val message: String, @DrawableRes val imageRes: Int)
