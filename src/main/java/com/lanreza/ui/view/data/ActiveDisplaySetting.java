/*
 * Settings for one active-data widget, tagged with type 0. The mode is kept as its integer id,
 * alongside the target and the showing flag.
 */
package com.lanreza.ui.view.data;

import com.lanreza.analysis.AnalysisMode;
import com.lanreza.util.AnalysisDataUtil;

public class ActiveDisplaySetting extends DisplaySetting {
	public int modeId;
	public int target;
	public boolean isShowing;
	/**
	 * No constructor here sets it, so it stays false unless it is assigned directly.
	 */
	public boolean isImperial;
	
	public ActiveDisplaySetting(ActiveData data) {
		this.type = 0;
		this.modeId = data.mode.getValue();
		this.target = data.target;
		this.isShowing = data.isShowing;
	}
	
	public ActiveDisplaySetting(int modeId, int target, boolean isShowing) {
		this.type = 0;
		this.modeId = modeId;
		this.target = target;
		this.isShowing = isShowing;
	}

	public ActiveDisplaySetting(AnalysisMode mode, boolean isShowing) {
		this.type = 0;
		this.modeId = mode.getValue();
		// The target comes from AnalysisDataUtil's initial target for the mode rather than from
		// the caller.
		this.target = AnalysisDataUtil.getInitTarget(mode);
		this.isShowing = isShowing;
	}
}
