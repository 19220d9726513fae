/*
 * Looks up the three child views of an ActiveLogItemView by resource id in source and assigns them
 * to its message, time and share-icon fields, and reset clears those fields again.
 */
package com.lanreza.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class ActiveLogItemView$$ViewInjector {
    /**
     * Each lookup is required, so a missing id fails with the quoted field name, and the casts
     * expect the layout to use these exact widget types.
     */
    public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.ActiveLogItemView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.active_message_text, "field 'mMessageText'");
        target.mMessageText = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.active_time_text, "field 'mTimeText'");
        target.mTimeText = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.share_icon, "field 'mShareIcon'");
        target.mShareIcon = (android.widget.ImageView) view;
    }

    public static void reset(com.lanreza.ui.view.ActiveLogItemView target) {
        target.mMessageText = null;
        target.mTimeText = null;
        target.mShareIcon = null;
    }
}
