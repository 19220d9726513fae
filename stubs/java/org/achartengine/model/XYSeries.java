// Stand-in for AChartEngine's XYSeries (not served): the x and y values of one series, drawn
// against the scale (axis pair) given by its number.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final int mScaleNumber;
    private final List<double[]> mPoints = new ArrayList<>();

    public XYSeries(String title) {
        this(title, 0);
    }

    /**
     * The title would name the series in a legend, which the stand-in does not draw.
     */
    public XYSeries(String title, int scaleNumber) {
        mScaleNumber = scaleNumber;
    }

    public int getScaleNumber() {
        return mScaleNumber;
    }

    public synchronized void add(double x, double y) {
        // Points keep the order added; AChartEngine keeps them sorted by x.
        mPoints.add(new double[]{x, y});
    }

    public synchronized int getItemCount() {
        return mPoints.size();
    }

    public synchronized double getX(int index) {
        return mPoints.get(index)[0];
    }

    public synchronized double getY(int index) {
        return mPoints.get(index)[1];
    }
}
