package com.lanreza.ui.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the About list: a title and, where there is one, a subtitle below it.
 */
public class AboutItemView extends LinearLayout {
    private TextView mTitle;
    private TextView mSubtitle;

    public AboutItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must hold text1 and text2, or bindTo throws on a null view.
        mTitle = (TextView) findViewById(android.R.id.text1);
        mSubtitle = (TextView) findViewById(android.R.id.text2);
    }

    /**
     * A null subtitle hides the subtitle line.
     */
    public void bindTo(String title, String subtitle) {
        mTitle.setText(title);
        mSubtitle.setText(subtitle);
        // GONE rather than INVISIBLE, so a row without a subtitle shrinks to the title's height.
        mSubtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
    }
}
