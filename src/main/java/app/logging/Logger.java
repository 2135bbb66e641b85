/*
 * Static logging facade: the static initializer sets trees to the shared empty array and creates
 * the single dispatcher, and each static method passes its arguments straight to that dispatcher.
 */
package app.logging;

import java.util.ArrayList;

public abstract class Logger {

    public static final LogDispatcher[] EMPTY_TREES = new LogDispatcher[0];
    /**
     * Volatile, so an array assigned on one thread is seen by later log calls on other threads.
     */
    public static volatile LogDispatcher[] trees;
    public static final LogDispatcher dispatcher;

    static {
        new ArrayList<>();
        trees = EMPTY_TREES;
        dispatcher = new LogDispatcher();
    }

    public static void verbose(String message, Object... args) {

        dispatcher.verbose(message, args);
    }

    public static void warn(Throwable t) {
        dispatcher.warn(t);
    }

    public static void error(Throwable t) {
        dispatcher.error(t);
    }

    public static void debug(String message, Object... args) {
        dispatcher.debug(message, args);
    }

}
