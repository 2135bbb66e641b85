package app.text;

import kotlin.text.StringsKt;

/**
 * Text checks on Kotlin's string functions.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Whether the text holds the part; flags are Kotlin's default-argument mask and are not used. */
    public static boolean contains(CharSequence text, CharSequence part, boolean ignoreCase, int flags) {
        return StringsKt.contains(text, part, ignoreCase);
    }

    /** Whether the two texts are equal. */
    public static boolean matches(String text, String other, boolean ignoreCase) {
        return StringsKt.equals(text, other, ignoreCase);
    }
}
