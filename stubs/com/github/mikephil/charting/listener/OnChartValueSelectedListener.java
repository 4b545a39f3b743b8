/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.listener.OnChartValueSelectedListener: only the type, as
 * the app sets no listener (PieChart.setOnChartValueSelectedListener(null)) and the stand-in chart selects no slice.
 */
package com.github.mikephil.charting.listener;

public interface OnChartValueSelectedListener {
}
