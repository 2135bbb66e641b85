package unnamed;

import java.util.Comparator;

import app.blocker.model.TitledAmount;

// Both instances order items by timestamp, newest first.
public final class TimestampComparator<T> implements Comparator<T> {
    /**
     * Indexes 0 and 1 run identical code; any other index throws NullPointerException on compare.
     */
    public static final TimestampComparator NEWEST_FIRST;

    public static final TimestampComparator DESCENDING;

    public final int order;

    static {
        TimestampComparator timestampComparator = new TimestampComparator(0);
        NEWEST_FIRST = timestampComparator;
        timestampComparator = new TimestampComparator(1);
        DESCENDING = timestampComparator;
    }

    public TimestampComparator(int n) {
        this.order = n;
    }

    /**
     * Both arguments must be TitledAmount; comparing b to a gives descending order, e.g.
     * timestamps 5 and 9 give 1, so 9 sorts before 5.
     */
    @Override
    public final int compare(T object, T object2) {
        int n = this.order;
        if (n != 0) {
            if (n != 1) throw null;
            long l2 = ((TitledAmount)((Object)object2)).timestamp;
            long l3 = ((TitledAmount)((Object)object)).timestamp;
            if (l2 < l3) {
                return -1;
            }
            if (l2 == l3) {
                n = 0;
                return n;
            }
            n = 1;
            return n;
        } else {
            long l2 = ((TitledAmount)((Object)object2)).timestamp;
            long l3 = ((TitledAmount)((Object)object)).timestamp;
            n = l2 < l3 ? -1 : (l2 == l3 ? 0 : 1);
        }
        return n;
    }
}
