/*
 * Text view that, for layout type 2 only, restyles its text each time the pressed state changes:
 * characters 2 and 5 shrink to half size, and two colour runs switch between pressed and released
 * colours.
 */
package com.lanreza.ui.view.item;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aiqidi.nemo.R;

public class GridItemValueTextView extends TextView {
    private int mLayoutType = -1;

    public GridItemValueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutType(int layoutType) {
        mLayoutType = layoutType;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (mLayoutType == 2) {
            // The text is rebuilt from a plain string each time, so earlier spans are dropped; it
            // must be at least six characters long, or setSpan throws for the fixed indices.
            String txt = getText().toString();
            SpannableString span = new SpannableString(txt);
            if (pressed) {
                // Half size covers index 2 and index 5; colour covers indices 0–2 and 4–5, leaving
                // index 3 in the default colour. While pressed, both runs use nemo_color_I.
                span.setSpan(new RelativeSizeSpan(0.5f), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new RelativeSizeSpan(0.5f), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nemo_color_I)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nemo_color_I)), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                // Released, the first run takes nemo_color_A and the second nemo_color_C.
                span.setSpan(new RelativeSizeSpan(0.5f), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new RelativeSizeSpan(0.5f), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nemo_color_A)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nemo_color_C)), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            this.setText(span);
        }
    }
}
