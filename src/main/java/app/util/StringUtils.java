/*
 * Small string builders shared by the screens.
 */
package app.util;

public abstract class StringUtils {
    /**
     * A builder that already holds a followed by b, for callers that go on appending.
     */
    public static StringBuilder newBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * a followed by the decimal digits of n, e.g. ("+", 3) gives "+3".
     */
    public static String concat(String a, int n) {
        return a + n;
    }
}
