/*
 * Builds and shows a MaterialDialog for a PopupType with a confirm button and an optional cancel
 * button. Each button dismisses the dialog before calling the caller's listener.
 */
package com.valdato.ui.view.popup;

import android.content.Context;
import android.view.View;

import com.aiqidi.nemo.R;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Shows the app's popups as material dialogs.
 */
public final class PopupUtil {
    private PopupUtil() {
    }

    public static void showPopup(Context context, PopupType type) {
        // With both listeners null, only the confirm button shows, and it just closes the popup.
        showPopup(context, type, null, null);
    }

    /**
     * Either button closes the popup, then runs its listener; the cancel button shows only with a
     * cancel listener.
     */
    public static void showPopup(Context context, PopupType type, final View.OnClickListener cancelListener,
                                 final View.OnClickListener confirmListener) {
        // dialog is final so that both click handlers can dismiss it.
        final MaterialDialog dialog = new MaterialDialog(context).setMessage(type.getType());
        dialog.setPositiveButton(R.string.nemo_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the popup is already gone when the listener runs, even if
                // the listener throws or opens another popup.
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        if (cancelListener != null) {
            dialog.setNegativeButton(R.string.nemo_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    cancelListener.onClick(v);
                }
            });
        }
        dialog.show();
    }
}
