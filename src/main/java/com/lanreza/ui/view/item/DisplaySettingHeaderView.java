/*
 * Section header row for the display-settings list. Its views are bound once inflation finishes,
 * and bindTo copies a DisplaySettingHeader's title and divider flag into them.
 */
package com.lanreza.ui.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class DisplaySettingHeaderView extends LinearLayout {
	View divider;
	TextView title;
	
	public DisplaySettingHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.inject(this);
	}

	public void bindTo(DisplaySettingHeader item) {
		if (item.isDivider == true) {
			divider.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the divider's space stays in the layout whether or
			// not it shows.
			divider.setVisibility(View.INVISIBLE);
		}
		title.setText(item.title);
	}
	
	public static final class DisplaySettingHeader {
        public final String title;
        public final boolean isDivider;

        public DisplaySettingHeader(String title, boolean isDivider) {
            this.title = title;
            this.isDivider = isDivider;
        }
    }

}
