/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieData: the data of a pie chart, one data set.
 */
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public float getYValueSum() {
        return dataSet.getYValueSum();
    }
}
