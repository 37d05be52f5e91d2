/*
 * Sorts strings in descending natural order, so "b" comes before "a".
 */
package app.ads;

import java.util.Comparator;

public final class ReverseStringComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return b.compareTo(a);
    }
}
