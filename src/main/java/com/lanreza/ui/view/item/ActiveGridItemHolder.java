/*
 * Draws one activity cell. The constructor binds views, applies the font and layout type, then
 * draws; setValue, setTarget and update change the stored state and redraw through updateUI.
 * updateUI picks a style per layout type: 0 shows plain rounded numbers, 1 shows one-decimal
 * distance with optional mile conversion and a K/M target, and 2 shows hours and minutes. Layout 3
 * matches no case, so nothing is drawn.
 */
package com.lanreza.ui.view.item;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.devadvance.circularseekbar.CircularSeekBar;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.util.AnalysisDataUtil;
import com.lanreza.util.FontUtil;

import java.util.Locale;

public class ActiveGridItemHolder {
    TextView mTitleTextView;
    GridItemValueTextView mValueView;
    CircularSeekBar mProgressView;
    TextView mTargetTextView;
    ImageView mTrophy;

    private String mTitle, mUnits;
	private boolean mIsImperial = false;
    private float mValue, mTarget;
    public int mLayoutType;
    
    private Context mContext;

	public ActiveGridItemHolder(View view, ActiveGridItem item) {
        this(
                view,
                item.getTitle(),
                item.getUnits(),
                item.getValues(),
                item.getTarget(),
                item.getLayoutType(),
                item.isImperial());
    }

	public ActiveGridItemHolder(View view, String title, String units, float value, float target, int layoutType, boolean isImperial) {
		mIsImperial = isImperial;
        mTitle = title;
        mUnits = units;
        mValue = value;
        mTarget = target;
        mLayoutType = layoutType;
        mContext = view.getContext();
        // Binding must come before any view access. Only the title is required; the other views
        // may be null in layouts that lack them.
        ButterKnife.inject(this, view);

        mTitleTextView.setText(mTitle);

		// layout type 3 has no value view
		switch(mLayoutType) {
		case 3:
			break;
		default:
			mValueView.setLayoutType(mLayoutType);
            mValueView.setTypeface(FontUtil.getSteelFishFont(view.getContext()));
			break;
		}

        updateUI();
    }
	
	public void setValue(float value) {
		mValue = value;
		updateUI();
	}

    public void setTarget(float target) {
        mTarget = target;
        updateUI();
    }
    
    public void setTitle(String title) {
    	mTitle = title;
    	mTitleTextView.setText(title);
    }
    
    /**
     * Only stores the units; the target text picks them up on the next updateUI.
     */
    public void setUnits(String units) {
    	mUnits = units;
    }

    /**
     * Floors the value as a percentage of the target and caps it at 100, e.g. 7500 of 10000 gives
     * 75 and 12000 gives 100. A zero target with a positive value gives Infinity, which the int
     * cast makes huge and the cap turns into 100; zero over zero is NaN and becomes 0.
     */
    private int getPercent(float mValues, float mTarget) {
        int percent = (int) Math.floor((100 * mValues) / mTarget);
        if (percent > 100) {
            percent = 100;
        }

        return percent;
    }
    
    /**
     * setValue and setTarget each redraw before the imperial units and flag are applied, so the
     * final updateUI is what shows them. The flag changes only in distance mode, the only mode
     * drawn with layout 1.
     */
    public void update(ActiveGridItem item) {
    	mLayoutType = item.getLayoutType();
    	if (mLayoutType != 3) {
    		mValueView.setLayoutType(mLayoutType);
    		setTitle(item.getTitle());
    		setUnits(item.getUnits());
    		setValue(item.getValues());
    		setTarget(item.getTarget());
    		if (item.getMode() == AnalysisMode.TOTAL_DISTANCE) {
    			if (item.isImperial()) {
    				setUnits(item.getImperialUnits());
    			}
    			mIsImperial = item.isImperial();
    		}
    	}
    	
    	updateUI();
    }
    
    private void updateUI() {
    	switch(mLayoutType) {
    		case 0:
    			// The target is rounded before dividing, e.g. value 50 with target 99.6 divides by
    			// 100 and gives 50.
    			int percent = getPercent(mValue, Math.round(mTarget));
    			// The capped result is 100 only once the value reaches or passes the target.
    			if (percent == 100) {
    				mTrophy.setVisibility(View.VISIBLE);
    			} else {
    				mTrophy.setVisibility(View.INVISIBLE);
    			}
    			mProgressView.setProgress(percent);
    			mValueView.setText("" + Math.round(mValue));
    			mValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
    					mContext.getResources().getDimension(R.dimen.grid_item_value_size_normal));
    			String targetString = Math.round(mTarget) + " " + mUnits;
    			mTargetTextView.setText(targetString);
    			break;
    		case 1:
    			percent = getPercent(mValue, mTarget);
    			if (percent == 100) {
    				mTrophy.setVisibility(View.VISIBLE);
    			} else {
    				mTrophy.setVisibility(View.INVISIBLE);
    			}
    			mProgressView.setProgress(percent);
    			mValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
    					mContext.getResources().getDimension(R.dimen.grid_item_value_size_normal));
    			// The value and target are converted from kilometres to miles; update has already
    			// swapped in the imperial units.
    			if (mIsImperial) {
    				float imperialValue = AnalysisDataUtil.getMilesByKM(mValue);
    				float imperialTarget = AnalysisDataUtil.getMilesByKM(mTarget);
        			mValueView.setText(String.format(Locale.US, "%.1f", imperialValue));
        			targetString = Math.round(imperialTarget) + " " + mUnits;
    			} else {
        			mValueView.setText(String.format(Locale.US, "%.1f", mValue));
        			// The thresholds are strictly greater and the division truncates: 2500000
        			// gives 2M, 12000 gives 12K, and exactly 1000 stays 1000.
        			if (mTarget > 1000000) {
        				targetString = (int) (mTarget/1000000) + "M " + mUnits;
        			} else if (mTarget > 1000) {
        				targetString = (int) (mTarget/1000) + "K " + mUnits;
        			} else {
        				targetString = (int) mTarget + " " + mUnits;
        			}
    			}
    			mTargetTextView.setText(targetString);
    			break;
    		case 2:
    			percent = getPercent(mValue, mTarget);
    			if (percent == 100) {
    				mTrophy.setVisibility(View.VISIBLE);
    			} else {
    				mTrophy.setVisibility(View.INVISIBLE);
    			}
    			mProgressView.setProgress(percent);

                // Splits the rounded value by 60 into hours and minutes, e.g. 125 gives 02h05m.
                int hour = Math.round(mValue) / 60;
                int minute = Math.round(mValue) % 60;
                String timeString = String.format(Locale.US, "%02dh%02dm", hour, minute);
                SpannableString spannableTimeString = new SpannableString(timeString);
                // The spans use fixed offsets that assume a two-digit hour. The h and m letters
                // are shrunk to half size, offsets 0 to 2 take one color and offsets 4 to 5 take
                // another.
                spannableTimeString.setSpan(new RelativeSizeSpan(0.5f), 2, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTimeString.setSpan(new RelativeSizeSpan(0.5f), 5, 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTimeString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.nemo_color_A))
                                        , 0, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTimeString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.nemo_color_C))
                                        , 4, 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                mValueView.setText(spannableTimeString);

    			mValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
    					mContext.getResources().getDimension(R.dimen.grid_item_value_size_small));
    			// The target is shown as a rounded number followed by a unit string from
    			// resources, not in the hours-and-minutes form.
    			String targetTime = Math.round(mTarget) + " " +
    					mContext.getResources().getString(R.string.active_item_total_active_time_unit);
    			mTargetTextView.setText(targetTime);
    			break;
    	}
    }
}
