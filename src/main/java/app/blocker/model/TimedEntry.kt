/*
 * Holds a named count with an enabled flag and a timestamp; toString lists the fields by
 * reflection.
 */
package app.blocker.model

import org.apache.commons.lang3.builder.ToStringBuilder

class TimedEntry(
    var name: String?,
    var count: Int,
    var enabled: Boolean,
    var timestamp: Long
) {
    override fun toString(): String {
        return ToStringBuilder.reflectionToString(this)
    }

}
