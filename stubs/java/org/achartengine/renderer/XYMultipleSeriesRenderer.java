// Stand-in for AChartEngine's XYMultipleSeriesRenderer (not served): how a chart is laid out and
// labelled, with one axis range, y label style and y axis side per scale. The stand-in draws no
// legend and takes no pan or zoom gestures; every caller turns them off.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> mSeriesRenderers = new ArrayList<>();
    private final Map<Double, String> mXTextLabels = new TreeMap<>();
    private float mLabelsTextSize = 10;
    private int[] mMargins = {20, 30, 10, 20};
    private int mMarginsColor = Color.TRANSPARENT;
    private int mBackgroundColor = Color.TRANSPARENT;
    private int mAxesColor = Color.LTGRAY;
    private boolean mShowAxes = true;
    private boolean mShowCustomTextGrid;
    private int mXLabels = 5;
    private int mYLabels = 5;
    private Align mXLabelsAlign = Align.CENTER;
    private int mXLabelsColor = Color.LTGRAY;
    private float mYLabelsPadding;
    private float mYLabelsVerticalPadding = 2;
    private double mBarSpacing;
    private final Align[] mYLabelsAlign;
    private final Align[] mYAxisAlign;
    private final int[] mYLabelsColor;
    private final NumberFormat[] mYLabelFormat;
    private final double[] mXAxisMin;
    private final double[] mXAxisMax;
    private final double[] mYAxisMin;
    private final double[] mYAxisMax;

    public XYMultipleSeriesRenderer(int scaleNumber) {
        mYLabelsAlign = new Align[scaleNumber];
        mYAxisAlign = new Align[scaleNumber];
        mYLabelsColor = new int[scaleNumber];
        mYLabelFormat = new NumberFormat[scaleNumber];
        mXAxisMin = new double[scaleNumber];
        mXAxisMax = new double[scaleNumber];
        mYAxisMin = new double[scaleNumber];
        mYAxisMax = new double[scaleNumber];
        Arrays.fill(mYLabelsAlign, Align.CENTER);
        Arrays.fill(mYAxisAlign, Align.LEFT);
        Arrays.fill(mYLabelsColor, Color.LTGRAY);
        // Unset axis bounds are NaN here. AChartEngine fills them with MathHelper.NULL_VALUE,
        // which is Double.MAX_VALUE, so a getter reports an unset bound differently.
        Arrays.fill(mXAxisMin, Double.NaN);
        Arrays.fill(mXAxisMax, Double.NaN);
        Arrays.fill(mYAxisMin, Double.NaN);
        Arrays.fill(mYAxisMax, Double.NaN);
    }

    public int getScalesCount() {
        return mXAxisMin.length;
    }

    public synchronized void addSeriesRenderer(XYSeriesRenderer renderer) {
        mSeriesRenderers.add(renderer);
    }

    public synchronized int getSeriesRendererCount() {
        return mSeriesRenderers.size();
    }

    public synchronized XYSeriesRenderer getSeriesRendererAt(int index) {
        return mSeriesRenderers.get(index);
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    public void setLabelsTextSize(float textSize) {
        mLabelsTextSize = textSize;
    }

    /** Top, left, bottom and right margins around the plot, in pixels. */
    public int[] getMargins() {
        return mMargins;
    }

    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getAxesColor() {
        return mAxesColor;
    }

    public void setAxesColor(int color) {
        mAxesColor = color;
    }

    public boolean isShowAxes() {
        return mShowAxes;
    }

    public void setShowAxes(boolean showAxes) {
        mShowAxes = showAxes;
    }

    /**
     * The flag is dropped here and no legend is drawn. AChartEngine keeps the flag and shows the
     * legend by default.
     */
    public void setShowLegend(boolean showLegend) {
    }

    public boolean isShowCustomTextGrid() {
        return mShowCustomTextGrid;
    }

    /** Draws a grid line at each x text label. */
    public void setShowCustomTextGrid(boolean showGrid) {
        mShowCustomTextGrid = showGrid;
    }

    /**
     * The setting is ignored here. AChartEngine keeps it for its pan gestures.
     */
    public void setPanEnabled(boolean enabled) {
    }

    /**
     * Both flags are ignored here. AChartEngine keeps them for its zoom gestures.
     */
    public void setZoomEnabled(boolean xEnabled, boolean yEnabled) {
    }

    public int getXLabels() {
        return mXLabels;
    }

    /** How many evenly spaced numeric x labels to draw; 0 leaves only the text labels. */
    public void setXLabels(int xLabels) {
        mXLabels = xLabels;
    }

    public int getYLabels() {
        return mYLabels;
    }

    public void setYLabels(int yLabels) {
        mYLabels = yLabels;
    }

    public Align getXLabelsAlign() {
        return mXLabelsAlign;
    }

    public void setXLabelsAlign(Align align) {
        mXLabelsAlign = align;
    }

    public Align getYLabelsAlign(int scale) {
        return mYLabelsAlign[scale];
    }

    public void setYLabelsAlign(Align align, int scale) {
        mYLabelsAlign[scale] = align;
    }

    public Align getYAxisAlign(int scale) {
        return mYAxisAlign[scale];
    }

    /** The side of the plot where the y axis of the scale and its labels are drawn. */
    public void setYAxisAlign(Align align, int scale) {
        mYAxisAlign[scale] = align;
    }

    public int getXLabelsColor() {
        return mXLabelsColor;
    }

    public void setXLabelsColor(int color) {
        mXLabelsColor = color;
    }

    public int getYLabelsColor(int scale) {
        return mYLabelsColor[scale];
    }

    public void setYLabelsColor(int scale, int color) {
        mYLabelsColor[scale] = color;
    }

    /** Null when no format was set: the value is then written as is. */
    public NumberFormat getYLabelFormat(int scale) {
        return mYLabelFormat[scale];
    }

    public void setYLabelFormat(NumberFormat format, int scale) {
        mYLabelFormat[scale] = format;
    }

    public float getYLabelsPadding() {
        return mYLabelsPadding;
    }

    public void setYLabelsPadding(float padding) {
        mYLabelsPadding = padding;
    }

    public float getYLabelsVerticalPadding() {
        return mYLabelsVerticalPadding;
    }

    public void setYLabelsVerticalPadding(float padding) {
        mYLabelsVerticalPadding = padding;
    }

    public double getBarSpacing() {
        return mBarSpacing;
    }

    /** The gap between bar groups, as a share of a group's width. */
    public void setBarSpacing(double spacing) {
        mBarSpacing = spacing;
    }

    /** NaN when not set: the range then follows the data. */
    public double getXAxisMin(int scale) {
        return mXAxisMin[scale];
    }

    public void setXAxisMin(double min) {
        setXAxisMin(min, 0);
    }

    public void setXAxisMin(double min, int scale) {
        mXAxisMin[scale] = min;
    }

    public double getXAxisMax(int scale) {
        return mXAxisMax[scale];
    }

    public void setXAxisMax(double max) {
        setXAxisMax(max, 0);
    }

    public void setXAxisMax(double max, int scale) {
        mXAxisMax[scale] = max;
    }

    public double getYAxisMin(int scale) {
        return mYAxisMin[scale];
    }

    public void setYAxisMin(double min) {
        setYAxisMin(min, 0);
    }

    public void setYAxisMin(double min, int scale) {
        mYAxisMin[scale] = min;
    }

    public double getYAxisMax(int scale) {
        return mYAxisMax[scale];
    }

    public void setYAxisMax(double max) {
        setYAxisMax(max, 0);
    }

    public void setYAxisMax(double max, int scale) {
        mYAxisMax[scale] = max;
    }

    public synchronized void addXTextLabel(double x, String text) {
        mXTextLabels.put(x, text);
    }

    public synchronized void clearXTextLabels() {
        mXTextLabels.clear();
    }

    public synchronized Map<Double, String> getXTextLabels() {
        return new TreeMap<>(mXTextLabels);
    }
}
