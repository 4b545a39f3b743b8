/*
 * Stand-in for Play services com.google.android.gms.maps.SupportMapFragment (the Play services app is not on these
 * machines): a Fragment that shows a MapSurface and hands its GoogleMap to getMapAsync's callbacks on the main
 * thread once its view exists.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MapSurface surface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surface = new MapSurface(inflater.getContext());
        for (OnMapReadyCallback callback : pending) {
            deliver(callback);
        }
        pending.clear();
        return surface;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        surface = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (surface != null) {
            deliver(callback);
        } else {
            pending.add(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        final MapSurface target = surface;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(target.getMap());
            }
        });
    }
}
