/*
 * Draws a marker: a filled, bordered rectangle centred horizontally, a vertical ruler line hanging
 * from its bottom edge and ending in a filled circle, and up to two centred text lines inside the
 * rectangle. The constructors take sizes and colours from dimension and colour resources, and
 * setText stores the strings that onDraw reads. setText does not invalidate the view, so new text
 * appears only on the next draw.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.aiqidi.nemo.R;

public class IndicatorView extends View {

    private Paint mPaint;
    private int mColor;
    private int mBGColor;
    private int mFirstTextColor;
    private int mSecondTextColor;
    private float mTextSize; // in pixels
    private float mRecWidth;
    private float mRecHeight;
    private float mRecBorderWidth;
    private float mRulerLength;
    private float mRulerBorderWidth;
    private float mCircleRadius;

    private String mFirstText;
    private String mSecondText;

    /**
     * Reads the fullcard dimensions and only the border colour; text size, background and text
     * colours stay 0 (transparent) and both strings stay null, so onDraw draws no text.
     */
    public IndicatorView(Context context) {
        super(context);
        Resources resources = context.getResources();
        mRecWidth = resources.getDimension(R.dimen.fullcard_indicator_rec_width);
        mRecHeight = resources.getDimension(R.dimen.fullcard_indicator_rec_height);
        mRecBorderWidth = resources.getDimension(R.dimen.fullcard_indicator_rec_border);
        mRulerLength = resources.getDimension(R.dimen.fullcard_indicator_ruler_length);
        mRulerBorderWidth = resources.getDimension(R.dimen.fullcard_indicator_ruler_border);
        mCircleRadius = resources.getDimension(R.dimen.fullcard_indicator_circular_radius);
        mPaint = new Paint();
        mColor = resources.getColor(R.color.nemo_color_Z);
    }
    /**
     * The inflation constructor uses the trend dimensions, sets every colour and the text size,
     * and starts both strings empty.
     */
    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        mRecWidth = resources.getDimension(R.dimen.trend_indicator_rec_width);
        mRecHeight = resources.getDimension(R.dimen.trend_indicator_rec_height);
        mRecBorderWidth = resources.getDimension(R.dimen.trend_indicator_rec_border);
        mTextSize = resources.getDimension(R.dimen.trend_indicator_text_size);
        mRulerLength = resources.getDimension(R.dimen.trend_indicator_ruler_length);
        mRulerBorderWidth = resources.getDimension(R.dimen.trend_indicator_ruler_border);
        mCircleRadius = resources.getDimension(R.dimen.trend_indicator_circular_radius);
        mPaint = new Paint();
        mColor = resources.getColor(R.color.nemo_color_Z);
        mBGColor = resources.getColor(R.color.nemo_color_G);
        mFirstTextColor = resources.getColor(R.color.nemo_color_A);
        mSecondTextColor = resources.getColor(R.color.nemo_color_I);

        mFirstText = "";
        mSecondText = "";

    }
    /**
     * Index 0 sets the upper line and 1 the lower; any other index is ignored, and case 1 falling
     * into default has the same effect as a break.
     */
    public void setText(int index, String text){
        switch (index) {
            case 0:
                mFirstText = text;
                break;
            case 1:
                mSecondText = text;
            default:
                break;
        }

    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        int width=getWidth();
        //draw rec background
        float startX;
        float stopX;
        mPaint.setColor(mBGColor);
        mPaint.setStyle(Paint.Style.FILL);
        // Centres the rectangle horizontally: with width 200 and mRecWidth 100 it spans x = 50 to
        // 150.
        startX=(width-mRecWidth)/2;
        stopX=(width+mRecWidth)/2;
        canvas.drawRect(startX, 0, stopX, mRecHeight, mPaint);
        //draw OutLinerect
        mPaint.setColor(mColor);
        // A stroke is drawn centred on the edge, so half the border width extends past the filled
        // area.
        mPaint.setStrokeWidth(mRecBorderWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        startX=(width-mRecWidth)/2;
        stopX=(width+mRecWidth)/2;
        canvas.drawRect(startX, 0, stopX, mRecHeight, mPaint);
        //draw ruler
        mPaint.setStrokeWidth(mRulerBorderWidth);
        // Dividing by 2f keeps odd widths centred without integer truncation; the line runs from
        // the rectangle's bottom down by mRulerLength, where the circle is centred.
        canvas.drawLine(width/2f, mRecHeight, width/2f, mRecHeight+mRulerLength, mPaint);
        //draw Circle
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width/2f, mRecHeight+mRulerLength, mCircleRadius, mPaint);
        //draw text1
        mPaint.setColor(mFirstTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (mFirstText!=null) {
            // Centres the first line near a quarter of the rectangle's height: ascent is negative,
            // so with mRecHeight 40 and ascent -10 the baseline is 10 + 5 = 15.
            canvas.drawText(mFirstText, width/2f, mRecHeight/2/2-(mPaint.ascent())/2, mPaint);
        }
        //draw text2
        mPaint.setColor(mSecondTextColor);
        if (mSecondText!=null) {
            // Same centring at three quarters of the height: with mRecHeight 40 and ascent -10 the
            // baseline is 30 + 5 = 35.
            canvas.drawText(mSecondText, width/2f, mRecHeight*3/4-(mPaint.ascent())/2, mPaint);
        }
    }

}
