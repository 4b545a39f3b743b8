/*
 * Joins the pieces of texts that the app shares or sends.
 */
package app.text;

public abstract class ShareUtils {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * The store page address: prefix followed by the package name.
     */
    public static String buildAppLink(String prefix, String packageName) {
        return prefix + packageName;
    }

    public static StringBuilder appendAll(StringBuilder sb, String a, String b, String c, String d) {
        return sb.append(a).append(b).append(c).append(d);
    }
}
