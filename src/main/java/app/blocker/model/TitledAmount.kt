/*
 * Holds a title, a timestamp exposed to Java as a plain field, and an amount kept as text.
 */
package app.blocker.model

import org.apache.commons.lang3.builder.ToStringBuilder

class TitledAmount(var title: String, @JvmField var timestamp: Long, var amount: String) {
    override fun toString(): String {
        return ToStringBuilder.reflectionToString(this)
    }
}
