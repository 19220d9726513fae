/*
 * Draws the background of a chart: a line for each data section, in that section's color, at the
 * height of the section's lower bound, with the section's label just above the line.
 * setDataSection stores the sections and takes the value range from the first section's min and
 * the last section's max, so the sections are expected in rising order. setDataRange stores the
 * range and asks for a redraw, and onDraw maps each lower bound from that range onto the view's
 * height.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.DataSection;

import java.util.List;

public class ChartBackgroundView extends View {
    private float mLowBoundaryLineWidth;
    private float mLineXEnd;
    private float mTextXMargin;
    private float mTextSize;
    private boolean flagTextAlainRight = false;

    private Paint mPaint;
    List<DataSection> mDataSections;
    double minData, maxData;

    public ChartBackgroundView(Context context) {
        super(context);
        final Resources res = context.getResources();
        mPaint = new Paint();
        mLowBoundaryLineWidth = res.getDimension(R.dimen.fullcard_report_pager_chart_bg_line_width);
        // Lines end short of the chart's full width by the line margin.
        mLineXEnd = res.getDimension(R.dimen.fullcard_report_pager_chart_bg_width) - res.getDimension(R.dimen.fullcard_report_pager_chart_bg_line_margin);
        mTextXMargin = res.getDimension(R.dimen.fullcard_report_pager_chart_bg_text_margin);
        mTextSize = res.getDimension(R.dimen.fullcard_report_pager_chart_bg_text_size);
        // Set to true here, so labels are drawn right-aligned, inset by the text margin from the
        // right edge.
        flagTextAlainRight = true;
    }

    public void setDataSection(List<DataSection> sections) {
        mDataSections = sections;
        // With a null or empty list the old range is kept and no redraw is requested.
        if (mDataSections != null && mDataSections.size() > 0){
            setDataRange(sections.get(0).min, sections.get(sections.size() - 1).max);
        }
    }

    public void setDataRange(double minData, double maxData) {
        this.minData = minData;
        this.maxData = maxData;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mDataSections != null) {
            final int h = getHeight();
            for(DataSection ds : mDataSections) {
                mPaint.setColor(ds.color);
                mPaint.setStrokeWidth(mLowBoundaryLineWidth);
                // Larger values map to smaller y, so they sit higher on screen; for example, with
                // a range of 0 to 100, a height of 200 and a section min of 25, y = 75 / 100 * 200
                // = 150.
                float y = (float) ((maxData- ds.min)/ (maxData-minData) * h);

                canvas.drawLine(0, y, mLineXEnd, y, mPaint);
                mPaint.setTextSize(mTextSize);
                // Moves the text baseline up by one line width so the label sits above its line.
                y = y - mLowBoundaryLineWidth;
                if (flagTextAlainRight){
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(ds.str, canvas.getWidth()-mTextXMargin, y, mPaint);
                }else{
                    mPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(ds.str, mTextXMargin, y, mPaint);
                }

            }
        }
    }
}
