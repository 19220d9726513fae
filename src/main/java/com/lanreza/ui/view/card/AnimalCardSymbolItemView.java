/*
 * Single grid cell of the animal picker: it shows one symbol's drawable and paints its background
 * by whether that symbol is selected. The adapter builds an AnimalCardSymbolItem for each position
 * and passes it to bindTo, which overwrites both icon and background on every bind.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class AnimalCardSymbolItemView extends LinearLayout {

    ImageView mIcon;

    public AnimalCardSymbolItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    public void bindTo(AnimalCardSymbolItem animalItem) {
        mIcon.setImageResource(animalItem.resourceId);
        Resources resources = getResources();
        // Without resources the icon is still set but the background keeps its previous color,
        // which a recycled cell may carry over.
        if (null != resources) {
            if (animalItem.isSelected)
                setBackgroundColor(resources.getColor(R.color.nemo_color_O));
            else
                setBackgroundColor(resources.getColor(R.color.nemo_color_T));
        }
    }

    public static final class AnimalCardSymbolItem {
        public final int resourceId;
        public boolean isSelected;

        public AnimalCardSymbolItem(int resId, boolean selected) {
            resourceId = resId;
            isSelected = selected;
        }
    }
}
