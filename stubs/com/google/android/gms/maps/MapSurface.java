/*
 * Part of the Play services maps stand-in: the plain view SupportMapFragment shows. It draws a Web-Mercator view of
 * the GoogleMap's camera (background from the style's first geometry colour, a graticule, the places of
 * geostub.PlaceTable as points of interest, the markers as pins with titles) and turns a tap into a click on the map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PointOfInterest;

import org.json.JSONArray;
import org.json.JSONObject;

import geostub.PlaceTable;

/**
 * Projects with Web Mercator at 256 dp per tile, scaled by 2^zoom, but draws no tiles, roads or
 * labels: only a flat background, a 10° grid, the fixed places and marker pins.
 */
public class MapSurface extends View {
    private static final float TILE_DP = 256f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GoogleMap map;
    private float downX, downY;

    public MapSurface(Context context) {
        super(context);
        map = new GoogleMap(this);
        setClickable(true);
    }

    public GoogleMap getMap() {
        return map;
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    private double worldSize() {
        return TILE_DP * density() * Math.pow(2, map.getCameraPosition().zoom);
    }

    private static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double worldY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Screen position of a coordinate for the current camera. */
    public float[] toScreen(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize();
        float x = (float) (getWidth() / 2.0 + (worldX(latLng.longitude) - worldX(camera.target.longitude)) * size);
        float y = (float) (getHeight() / 2.0 + (worldY(latLng.latitude) - worldY(camera.target.latitude)) * size);
        return new float[]{x, y};
    }

    /** Coordinate under a screen position for the current camera. */
    public LatLng fromScreen(float x, float y) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize();
        double wx = worldX(camera.target.longitude) + (x - getWidth() / 2.0) / size;
        double wy = worldY(camera.target.latitude) + (y - getHeight() / 2.0) / size;
        double longitude = wx * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(latitude, longitude);
    }

    private PointOfInterest poiAt(float x, float y) {
        float radius = 16 * density();
        for (PlaceTable.Place place : PlaceTable.PLACES) {
            float[] p = toScreen(new LatLng(place.latitude, place.longitude));
            if (Math.hypot(p[0] - x, p[1] - y) <= radius) {
                // The POI's place ID is "place:" plus the name, not a Google Place ID.
                return new PointOfInterest(new LatLng(place.latitude, place.longitude), "place:" + place.name, place.name);
            }
        }
        return null;
    }

    /** A tap at a screen position, as a finger would make it. */
    public void tapAt(float x, float y) {
        map.onTap(fromScreen(x, y), poiAt(x, y));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a lift within 10 dp of the press counts as a tap; drags and pinches are
                // swallowed, so the camera never pans or zooms by gesture, unlike the real map
                // view.
                if (Math.hypot(event.getX() - downX, event.getY() - downY) < 10 * density()) {
                    tapAt(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int backgroundColor() {
        int color = Color.rgb(229, 227, 223);
        if (map.getMapStyle() == null) {
            return color;
        }
        try {
            JSONArray rules = new JSONArray(map.getMapStyle().getJson());
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                // Only the colour of the first rule that has no featureType and has elementType
                // geometry is used; every other style rule is ignored, whereas the real map
                // applies them all.
                if (!rule.has("featureType") && "geometry".equals(rule.optString("elementType"))) {
                    JSONArray stylers = rule.optJSONArray("stylers");
                    for (int j = 0; stylers != null && j < stylers.length(); j++) {
                        String value = stylers.getJSONObject(j).optString("color", null);
                        if (value != null) {
                            return Color.parseColor(value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            return color;
        }
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int background = backgroundColor();
        canvas.drawColor(background);
        boolean dark = Color.luminance(background) < 0.5f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density());
        paint.setColor(dark ? Color.rgb(70, 80, 90) : Color.rgb(200, 198, 194));
        for (int lng = -180; lng <= 180; lng += 10) {
            float x = toScreen(new LatLng(0, lng == 180 ? 179.999 : lng))[0];
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (int lat = -80; lat <= 80; lat += 10) {
            float y = toScreen(new LatLng(lat, 0))[1];
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(11 * density());
        for (PlaceTable.Place place : PlaceTable.PLACES) {
            float[] p = toScreen(new LatLng(place.latitude, place.longitude));
            paint.setColor(Color.rgb(66, 133, 244));
            canvas.drawCircle(p[0], p[1], 4 * density(), paint);
            paint.setColor(dark ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(place.name, p[0] + 6 * density(), p[1] + 4 * density(), paint);
        }
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            float[] p = toScreen(marker.getPosition());
            float r = 9 * density();
            Path pin = new Path();
            pin.moveTo(p[0], p[1]);
            pin.lineTo(p[0] - r * 0.8f, p[1] - r * 1.6f);
            pin.lineTo(p[0] + r * 0.8f, p[1] - r * 1.6f);
            pin.close();
            paint.setColor(Color.rgb(234, 67, 53));
            canvas.drawPath(pin, paint);
            canvas.drawCircle(p[0], p[1] - r * 2f, r, paint);
            paint.setColor(Color.rgb(165, 14, 14));
            canvas.drawCircle(p[0], p[1] - r * 2f, r / 3f, paint);
            if (marker.getTitle() != null) {
                paint.setColor(dark ? Color.WHITE : Color.BLACK);
                canvas.drawText(marker.getTitle(), p[0] + r * 1.3f, p[1] - r * 2f, paint);
            }
        }
    }
}
