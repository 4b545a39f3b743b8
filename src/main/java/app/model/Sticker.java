package app.model;

public final class Sticker {
    public final String name;
    public final int resource;

    /**
     * Immutable name together with its drawable resource.
     */
    public Sticker(String name, int resource) {
        this.name = name;
        this.resource = resource;
    }
}
