/*
 * Turns ranks, social events, analysis modes and names into strings shown to the user, taken from
 * app resources. Each method either picks a resource with a switch and formats it with a name or
 * unit, or returns an empty string when there is nothing to show.
 */
package com.lanreza.data.util;

import android.content.Context;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.social.SocialEventType;

public class StringUtil {
	public static String getOrderStringByRank(Context context, int position) {
		String out = "";
		
		if (context == null) {
			return out;
		}
		// Only positions 1 to 3 have their own strings; every other position, including 0 and
		// negatives, uses the fourth-place string.
		switch(position) {
			case 1:
				out = context.getString(R.string.nemo_order_1st);
				break;
			case 2:
				out = context.getString(R.string.nemo_order_2nd);
				break;
			case 3:
				out = context.getString(R.string.nemo_order_3rd);
				break;
			default:
				out = context.getString(R.string.nemo_order_4th);
		}
		return out;
	}
	
	public static String getSocialEventMessage(Context context, String friendName, SocialEventType eventType) {
		String out = "";
		String format = "";
		// CHAMPION returns the title unformatted and ignores friendName; an event type with no
		// case leaves format empty, so the result is an empty string.
		switch(eventType) {
		case POKE:
			format = context.getString(R.string.been_poke_message);
			break;
		case WIN:
			format = context.getString(R.string.win_message);
			break;
		case LOSE: 
			format = context.getString(R.string.lose_message);
			break;
		case APPROACHING:
			format = context.getString(R.string.approaching_message);
			break;
		case APPROACHED:
			format = context.getString(R.string.approached_message);
			break;
		case CHAMPION:
			out = context.getString(R.string.champion_title);
			return out;
		}
		if (!format.isEmpty()) {
			out = String.format(format, friendName);
		}
		return out;
	}
	
	public static String getReachGoalMessage(Context context, AnalysisMode mode) {
		if (context == null) {
			return "";
		}
		return context.getString(R.string.reach_goal_message, mode.getUnit());
	}
	
	public static String getNewRecordMessage(Context context, AnalysisMode mode) {
		if (context == null) {
			return "";
		}
		String out = "";
		String format= context.getString(R.string.break_record_message);
		
		// Only TOTAL_STEP and TOTAL_DISTANCE produce text; any other mode returns an empty string.
		switch(mode) {
		case TOTAL_STEP:
			out = String.format(format, context.getString(R.string.nemo_steps));
			break;
		case TOTAL_DISTANCE:
			out = String.format(format, context.getString(R.string.nemo_distance));
			break;
		}
		return out;
	}
	
	public static String getNewRecordBitmapMessage(Context context, AnalysisMode mode) {
		if (context == null) {
			return "";
		}
		// Uses the same record resource as getNewRecordMessage, but fills it with the mode's unit
		// instead of a name resource.
		return context.getString(R.string.break_record_message, mode.getUnit());
	}

	/**
	 * The first character of a name, or '\0' for an empty name.
	 */
	public static char getFirstChar(String name) {
		return name.isEmpty() ? '\0' : name.charAt(0);
	}
}
