package enums;

/**
 * Scroll directions are kept as ints: 1 none, 2 left, 3 right, 4 vertical (0 is unset).
 */
public final class EnumOrdinals {
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }
}
