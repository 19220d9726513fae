/*
 * Grid cell model for one activity mode. Every constructor funnels into init, which copies the
 * mode, value and target into a fresh ActiveData and picks a layout type from the mode.
 * ActiveGridItemHolder reads the title, units, value, target, layout type and imperial flag from
 * this item to draw the cell.
 */
package com.lanreza.ui.view.item;

import com.lanreza.analysis.AnalysisMode;
import com.lanreza.ui.view.data.ActiveData;
import com.lanreza.ui.view.data.ActiveDisplaySetting;

public class ActiveGridItem extends GridItem {
	private ActiveData mActiveData;
	/**
	 * Neither the copy constructor nor ActiveData carries this flag, so each new item starts
	 * metric until setImperial is called.
	 */
	private boolean mIsImperial = false;

	public ActiveGridItem(ActiveData data) {
		init(data.mode, data.value, data.target);
	}
	
	public ActiveGridItem(ActiveGridItem item) {
		init(item.getMode(), item.getValues(), item.getTarget());
	}

	public ActiveGridItem(ActiveDisplaySetting setting) {
		this(new ActiveData(setting));
	}
	
	@Override
	public int getLayoutType() {
		return mLayoutType;
	}
	
	public void setImperial(boolean imperial) {
		mIsImperial = imperial;
	}
	
	public boolean isImperial() {
		return mIsImperial;
	}

	/**
	 * Always sets isShowing to true, so a setting's showing flag is not carried over. The copy
	 * constructor gets its own ActiveData rather than sharing the source's.
	 */
	private void init(AnalysisMode mode, float value, int target) {
		mActiveData = new ActiveData(mode, value, target, true);
		
		// 0: plain value, 1: value with unit, 2: time value
		switch (mActiveData.mode) {
		// Only distance gets layout 1, the only layout in which the holder applies mile
		// conversion.
		case TOTAL_DISTANCE:
			mLayoutType = 1;
			break;
		case ACTIVE_TIME:
		case WALKING_TIME:
		case RUNNING_TIME:
		case CYCLING_TIME:
			mLayoutType = 2;
			break;
		default:
			mLayoutType = 0;	
		}
	}
	
	public AnalysisMode getMode() {
		return mActiveData.mode;
	}
	
	public String getTitle() {
		return mActiveData.mode.getTitle();
	}
	
	public String getUnits() {
		return mActiveData.mode.getUnit();
	}
	
	public String getImperialUnits() {
		return mActiveData.mode.getImperialUnit();
	}
	
	public int getTarget() {
		return mActiveData.target;
	}
	
	public float getValues() {
		return mActiveData.value;
	}
	
	public void setValues(float values) {
		mActiveData.value = values;
	}

	public ActiveData getActiveData() {
		return mActiveData;
	}

	@Override
	public String toString() {
		return mActiveData.toString();
	}
}
