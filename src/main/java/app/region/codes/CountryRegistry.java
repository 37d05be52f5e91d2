/*
 * Maps integer keys to two-letter strings in a static map that the constructor fills; several keys
 * share a value, for example 1003 and 1007 both map to SG.
 */
package app.region.codes;

import java.util.HashMap;
import java.util.Map;

public final class CountryRegistry
{
    public static final Map<Integer, String> countryByCode = new HashMap<>();
    public int defaultCode = 1001;
    public int timeout = 20;
    public boolean enabled = true;

    /**
     * Each construction writes the same six entries into the shared map, so further instances
     * leave its contents unchanged.
     */
    public CountryRegistry() {
        countryByCode.put(1002, "CN");
        countryByCode.put(1003, "SG");
        countryByCode.put(1007, "SG");
        countryByCode.put(1004, "DE");
        countryByCode.put(1006, "DE");
        countryByCode.put(1005, "RU");
    }
}
