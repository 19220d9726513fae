/*
 * Mutable record of one activity mode's current value, target and showing flag. It converts to and
 * from ActiveDisplaySetting, which keeps every field except the value.
 */
package com.lanreza.ui.view.data;

import com.lanreza.analysis.AnalysisMode;

public class ActiveData {
	public final AnalysisMode mode;
	public int target;
	public float value;
	public boolean isShowing;

	public ActiveData(ActiveDisplaySetting setting) {
		this.mode = AnalysisMode.getMode(setting.modeId);
		this.target = setting.target;
		this.isShowing = setting.isShowing;
		// A setting stores no value, so the value starts at 0 until it is set.
		this.value = 0;
	}
	
	public ActiveData(AnalysisMode mode, float value, int target, boolean isShowing) {
		this.mode = mode;
		this.value = value;
		this.target = target;
		this.isShowing = isShowing;
	}
	
	@Override
	public String toString() {
		return "(mode, value, target) = (" + mode + ", " + value + ", " + target + ")";
	}
}
