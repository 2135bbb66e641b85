/*
 * Fans each log call out to every dispatcher in Logger.trees, passing the message and arguments or
 * the throwable unchanged. Logger starts that array empty, so every call does nothing until the
 * array is reassigned.
 */
package app.logging;

/**
 * Forwards every call to each logger currently held in {@link Logger#trees}.
 */
public final class LogDispatcher {

    public LogDispatcher() {
        new ThreadLocal<>();
    }

    public void verbose(String message, Object... args) {
        // The volatile array is read once when the loop starts, so a reassignment during the loop
        // does not change which entries this call reaches.
        for (LogDispatcher tree : Logger.trees) {
            tree.verbose(message, args);
        }
    }

    public void warn(Throwable t) {
        for (LogDispatcher tree : Logger.trees) {
            tree.warn(t);
        }
    }

    public void error(Throwable t) {
        for (LogDispatcher tree : Logger.trees) {
            tree.error(t);
        }
    }

    public void debug(String message, Object... args) {
        for (LogDispatcher tree : Logger.trees) {
            tree.debug(message, args);
        }
    }

    public void info(String message, Object... args) {
        for (LogDispatcher tree : Logger.trees) {
            tree.info(message, args);
        }
    }
}
