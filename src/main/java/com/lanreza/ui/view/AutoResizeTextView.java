/*
 * Fits the text into the view's width by lowering the text size one pixel at a time, starting from
 * the size last set and stopping at 8sp. The set size is kept in pixels as the upper bound. Every
 * text change, view size change or explicit setTextSize runs the fit again against the current
 * width.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A single-line TextView that shrinks its text size, down to a minimum, until the text fits its
 * width; the size that was set stays the largest.
 */
public class AutoResizeTextView extends TextView {
    /**
     * The floor is given in sp; resizeText converts it to pixels with the current display metrics
     * on each pass.
     */
    private static final float MIN_TEXT_SIZE_SP = 8;

    private float mMaxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize reports pixels whatever unit was passed, so the bound is kept in pixels.
        mMaxTextSize = getTextSize();
        resizeText(getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resizeText(w);
    }

    private void resizeText(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Width is 0 before the first layout; onSizeChanged runs the fit again once the width is
        // known.
        if (available <= 0 || mMaxTextSize <= 0) {
            return;
        }
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        String text = getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        float size = mMaxTextSize;
        paint.setTextSize(size);
        // Example: with a 40px maximum, a 16px floor and text that first fits at 33px, the loop
        // tries 39, 38 and so on, and stops at 33.
        while (size > minSize && paint.measureText(text) > available) {
            size = Math.max(minSize, size - 1);
            paint.setTextSize(size);
        }
        // This goes through super so the shrunk size does not replace mMaxTextSize, and the call
        // is skipped when the size is unchanged.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
