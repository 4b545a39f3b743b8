/*
 * Immutable pair of a key string and a value string, stored exactly as passed.
 */
package app.model;

public final class TimeZoneItem {
    public final String key;
    public final String value;

    public TimeZoneItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
