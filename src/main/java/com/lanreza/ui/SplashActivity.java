/*
 * Shows a short splash animation, or skips it, and then opens MainActivity; in the China
 * production build it first shows a notice dialog that cannot be dismissed without a choice.
 * onCreate decides whether to go straight on or show the splash layout. onResume starts the
 * animation and a one-shot 1.2 second timer thread. enterMainActivity then posts either the dialog
 * or the activity switch to the UI thread, reading the shared isChinaVersion and alreadyCheckChina
 * fields.
 */
package com.lanreza.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.aiqidi.nemo.R;
import com.lanreza.service.NemoMainService;
import com.valdato.ReefsApp;
import com.valdato.service.localserver.LocalServerControllerService;
import com.valdato.ui.MainActivity;
import com.valdato.util.Applications;

public class SplashActivity extends Activity {
	SharedPreferences chinaPreference;
	boolean isChinaVersion;
	/**
	 * True at start only when both china-alarm and once-approve are stored as true; while the
	 * dialog is open the checkbox listener overwrites it.
	 */
	boolean alreadyCheckChina = false;
	/**
	 * Keeps the timer thread to one per activity instance, since onResume runs again after every
	 * pause.
	 */
	boolean timerStarted = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		SharedPreferences preferences = getSharedPreferences("local-pref",
				this.MODE_PRIVATE);

		chinaPreference = getSharedPreferences("china-pref",
				this.MODE_PRIVATE);
		
		isChinaVersion = Applications.isForProductionChina();
		
		alreadyCheckChina = chinaPreference.getBoolean("china-alarm", false)
				&& chinaPreference.getBoolean("once-approve", false);
		
		// Goes straight on only when the onboarding key is absent and no China notice is pending;
		// otherwise the splash layout is shown and onResume starts the timer. Example: China
		// build, never approved, gives alreadyCheckChina false and isChinaVersion true, so the
		// splash layout is shown.
		if (!preferences.contains("onboarding_completed_setting")
				&& (alreadyCheckChina || isChinaVersion == false)) {
			enterMainActivity(); // 바로 들어감
		} else {
			setContentView(R.layout.splash_layout);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		ImageView intro = (ImageView) findViewById(android.R.id.icon);
		// Any failure here, such as no icon view or a drawable that is not an AnimationDrawable,
		// lands in the catch below and moves on at once without the delay.
		try {
			
			AnimationDrawable animation = (AnimationDrawable) intro
					.getDrawable();
			animation.start();
			

			if (!timerStarted) {
				timerStarted = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// An interrupted sleep also proceeds, so the activity does not stay on
							// the splash screen.
							Thread.sleep(1200); // 1.2초

							enterMainActivity();
						} catch (InterruptedException e) {
							enterMainActivity();
						}
					}
				}).start();
			}

		} catch (Exception e) {

			enterMainActivity();
		}
	}

	private void enterMainActivity(){
		// Posted to the UI thread because it is also called from the timer thread, and the dialog
		// and activity start must run on the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			
				if ( isChinaVersion && !alreadyCheckChina) {
					
					View checkBoxView = View.inflate(
							SplashActivity.this,
							R.layout.china_alarm, null);
					
					CheckBox mCheckBox = (CheckBox) checkBoxView
							.findViewById(R.id.checkBox);

					mCheckBox	
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
														
									// The checkbox state is what gets saved as china-alarm, so
									// approving without ticking it shows the dialog again on the
									// next launch.
									alreadyCheckChina = isChecked;									
								}

							});
					
					Resources res = getResources();

					String appName = res.getString(R.string.app_name);

					AlertDialog.Builder mBuilder = new AlertDialog.Builder(
							SplashActivity.this);
					

					mBuilder.setTitle(res.getString(R.string.china_alarm_title));
					
					
					mBuilder.setMessage(
							
							res.getString(R.string.china_alarm_text,
									appName, appName, appName))
							
							.setView(checkBoxView)
							.setCancelable(false)
							.setPositiveButton(getResources().getText(R.string.login_ok),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
																				
											((ReefsApp) getApplication()).onPostCreate();
											
											// once-approve is set on any approval, but both flags
											// must be true for alreadyCheckChina on later
											// launches.
											chinaPreference.edit()
													.putBoolean("china-alarm", alreadyCheckChina)
													.putBoolean("once-approve", true)
													.commit();
											
											Intent i = new Intent(SplashActivity.this,
													MainActivity.class);
											startActivity(i);
											overridePendingTransition(R.anim.fade_in,
													R.anim.fade_out);
											finish();
										}

									})
							.setNegativeButton(getResources().getText(R.string.nemo_cancel),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
																				
											
											// Declining stops both services and ends the whole
											// process, not just this activity.
											NemoMainService.stopNow(SplashActivity.this);
											LocalServerControllerService.stopNow(SplashActivity.this);

											finish();
											System.exit(0);
											
										}

									}).show();
					
					
					
				} else {
					
					Intent i = new Intent(SplashActivity.this,
							MainActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					finish();
				}
				

			}
		});
	}
	
	
}
