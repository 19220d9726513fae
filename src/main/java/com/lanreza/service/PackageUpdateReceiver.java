/*
 * After a package update, asks every widget to refresh and removes the sensorhub entry from the
 * shared global-pref preferences.
 */
package com.lanreza.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanreza.ui.NemoWidgetProvider;

public class PackageUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extra selects the update-all-widgets request.
		Intent updateIntent = new Intent(NemoWidgetProvider.ACTION_WIDGET);
		updateIntent.putExtra(NemoWidgetProvider.EXTRA_UPDATE_WIDGET,
		NemoWidgetProvider.EXTRA_UPDATE_ALL_WIDGET);
		context.sendBroadcast(updateIntent);
		// drop the stored sensorhub entry after a package update
		SharedPreferences preferences = context.getSharedPreferences("global-pref", Context.MODE_MULTI_PROCESS);
		if(preferences.contains("sensorhub")){
			// commit writes synchronously before onReceive returns; the contains check skips the
			// write when there is no entry to remove.
			preferences.edit().remove("sensorhub").commit();
		}
		
	}
}
