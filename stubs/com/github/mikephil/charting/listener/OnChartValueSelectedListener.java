/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.listener.OnChartValueSelectedListener: told which
 * slice a tap selected.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.PieEntry;

public interface OnChartValueSelectedListener {

    void onValueSelected(PieEntry entry, int index);

    void onNothingSelected();
}
