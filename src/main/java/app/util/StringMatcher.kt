/*
 * Functional interface letting a lambda test whether a string matches.
 */
package app.util

fun interface StringMatcher {
    fun matches(value: String): Boolean
}
