/*
 * A no-argument function object whose call finishes the held chat activity.
 */
package app.listeners

import io.dalberia.blockes.activities.ChatOneToOneActivity

class FinishActivityAction(private val activity: ChatOneToOneActivity) : () -> Unit {

    override fun invoke() = activity.finish()
}
