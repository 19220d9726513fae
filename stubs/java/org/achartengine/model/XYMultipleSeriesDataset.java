// Stand-in for AChartEngine's XYMultipleSeriesDataset (not served): the series of one chart; the
// series at index i is drawn with the series renderer at index i.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<XYSeries> mSeries = new ArrayList<>();

    public synchronized void addSeries(XYSeries series) {
        mSeries.add(series);
    }

    public synchronized void addSeries(int index, XYSeries series) {
        mSeries.add(index, series);
    }

    public synchronized void removeSeries(int index) {
        mSeries.remove(index);
    }

    public synchronized int getSeriesCount() {
        return mSeries.size();
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return mSeries.get(index);
    }
}
