package app.model;

public final class Sticker {
    public final String name;
    public final int resource;

    /**
     * Immutable name together with an associated count.
     */
    public Sticker(String name, int count) {
        this.name = name;
        this.resource = count;
    }
}
