/*
 * Holds the single process-wide checker, created on first access to Holder.
 */
package app.availability;

public class DefaultAvailabilityChecker extends AvailabilityChecker {

    public static final class Holder {
        public static final DefaultAvailabilityChecker instance = new DefaultAvailabilityChecker();
    }

    private DefaultAvailabilityChecker() {}
}
