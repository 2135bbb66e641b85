/*
 * Casts both arguments to TitledAmount and compares their timestamp fields in reverse, so sorting
 * puts larger timestamps first; order only picks between two paths with the same result.
 */
package unnamed;

import java.util.Comparator;

import app.blocker.model.TitledAmount;

// Both instances order items by timestamp, newest first.
public final class TimestampComparator<T> implements Comparator<T> {
    public static final TimestampComparator NEWEST_FIRST;

    public static final TimestampComparator DESCENDING;

    public final int order;

    static {
        NEWEST_FIRST = new TimestampComparator(0);
        DESCENDING = new TimestampComparator(1);
    }

    public TimestampComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(T first, T second) {
        int n = this.order;
        if (n != 0) {
            // Order values other than 0 and 1 throw a NullPointerException through throw null.
            if (n != 1) throw null;
            long secondTime = ((TitledAmount) second).timestamp;
            long firstTime = ((TitledAmount) first).timestamp;
            // Example: first 9, second 5 gives -1, so 9 sorts ahead; first 5, second 9 gives 1;
            // equal timestamps give 0.
            if (secondTime < firstTime) {
                return -1;
            }
            if (secondTime == firstTime) {
                return 0;
            }
            return 1;
        } else {
            long secondTime = ((TitledAmount) second).timestamp;
            long firstTime = ((TitledAmount) first).timestamp;
            n = secondTime < firstTime ? -1 : (secondTime == firstTime ? 0 : 1);
        }
        return n;
    }
}
