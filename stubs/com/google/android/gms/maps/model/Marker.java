/*
 * Stand-in for Play services com.google.android.gms.maps.model.Marker: a marker the GoogleMap keeps and draws.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private LatLng position;
    private String title;

    public Marker(String id, LatLng position, String title) {
        this.id = id;
        this.position = position;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
