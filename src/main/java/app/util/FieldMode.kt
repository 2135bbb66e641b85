/*
 * Enumerates four field modes, each carrying a fixed integer value.
 */
package app.util

enum class FieldMode(val value: Int) {
    ALL_FIELDS(0),
    CURRENT_FIELD(1),
    COMPLETED_FIELDS(2),
    NO_FIELDS(3);

    companion object
}
