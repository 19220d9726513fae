/*
 * Shows a short Crouton banner inside an activity with a message and a close button, plus a second
 * action button when a listener is given. Whether a listener exists decides the layout, and the
 * message goes into the title view. Both buttons hide the same Crouton instance, which their click
 * handlers capture.
 */
package com.valdato.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aiqidi.nemo.R;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

public class ScreenUtil {

    public static void showCroutonMessage(Activity activity, String msg, final View.OnClickListener listener) {
        final View croutonView;
        // Both layouts must contain the closeButton and title ids, because those views are used
        // without null checks.
        if (listener == null) {
            croutonView = activity.getLayoutInflater().inflate(R.layout.nemo_crouton_message2, null);
        }else {
            croutonView = activity.getLayoutInflater().inflate(R.layout.nemo_crouton_message, null);
        }
        if (croutonView != null && msg != null) {
            ImageButton btnOk = (ImageButton) croutonView.findViewById(android.R.id.closeButton);
            ImageButton btnShare = (ImageButton) croutonView.findViewById(android.R.id.button1);
            TextView textView = (TextView) croutonView.findViewById(android.R.id.title);
            textView.setText(msg);

            // The banner stays for 3000 ms unless a button hides it first.
            final Configuration CONFIGURATION_SHORT = new Configuration.Builder()
                    .setDuration(3000)
                    .build();
            final Crouton crouton = Crouton.make(activity, croutonView).setConfiguration(CONFIGURATION_SHORT);
            View.OnClickListener closeListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Crouton.hide(crouton);
                }
            };
            btnOk.setOnClickListener(closeListener);
            if (listener != null) {
                // The caller's action runs before the banner is hidden.
                btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v);
                        Crouton.hide(crouton);
                    }
                });
            }
            crouton.show();
        }
    }
}
