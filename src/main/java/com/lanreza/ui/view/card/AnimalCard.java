/*
 * Shows an animal card as a full-screen popup over the profile view. The constructor builds a
 * border view and a RelativeLayout host sized to the display once. Each open inflates a fresh item
 * view into that host, hides the action bar, logs a view start and shows the popup.
 * flagOpenAnimalCard makes repeated opens or closes do nothing; a close, including one from the
 * Back key in the host, reverses the log and the action bar and dismisses the popup.
 */
package com.lanreza.ui.view.card;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.symbol.DocDataSymbolPreference;
import com.lanreza.ui.view.NemoProfileView;
import com.valdato.ui.android.ActionBarOwner;
import com.valdato.ui.android.ActivityOwner;

import timber.log.Timber;

public class AnimalCard {
    private final ActivityOwner mActivityOwner;
    private final ActionBarOwner mActionBarOwner;
    private AnimalCardItemView mAnimalCardItemView;
    private AnimalCardBorderView mAnimalCardBorderView;
    private PopupWindow mPopupWindow;
    private NemoProfileView mRootView;

    private RelativeLayout mPopupWindowLayout;
    /**
     * True only between a successful open and the next close. A failed open leaves it false.
     */
    private boolean flagOpenAnimalCard;

    public AnimalCard(ActivityOwner activityOwner, ActionBarOwner actionBarOwner, NemoProfileView rootView) {
        this.mActivityOwner = activityOwner;
        this.mActionBarOwner = actionBarOwner;
        this.mRootView = rootView;

        initBorderView();
        initPopupWindow();
    }

    private void initBorderView() {
        mAnimalCardBorderView = AnimalCardBorderView.inflateAnimalCardBorderView(mActivityOwner.getActivity(), this);
    }

    private void initPopupWindow() {
        mPopupWindowLayout = new RelativeLayout(mActivityOwner.getActivity());
        RelativeLayout.LayoutParams windowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mPopupWindowLayout.setLayoutParams(windowParams);
        mPopupWindowLayout.addView(mAnimalCardBorderView);
        mPopupWindowLayout.setVisibility(View.VISIBLE);
        mPopupWindowLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean eventConsumed = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeAnimalCard();
                    eventConsumed = true;
                }
                return eventConsumed;
            }
        });
        // The host must be focusable for its key listener to receive Back once the popup has
        // focus.
        mPopupWindowLayout.setFocusableInTouchMode(true);

        Point realSize = new Point();
        Display display = ((WindowManager) mActivityOwner.getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Display.getSize reports the app-usable area, which becomes the popup's width and height.
        display.getSize(realSize);

        mPopupWindow = new PopupWindow(mPopupWindowLayout, realSize.x,realSize.y);
    }

    public void openAnimalCard(DocDataUserPreference docUserPreference, DocDataSymbolPreference docSymbolPreference) {
        if (!flagOpenAnimalCard) {
            try{
                // Removes the previous open's item view, so the host holds at most one item view
                // next to the border view.
                if (mAnimalCardItemView != null) {
                    mPopupWindowLayout.removeView(mAnimalCardItemView);
                }
                mAnimalCardItemView = AnimalCardItemView.inflateAnimalCardItemView(mActivityOwner.getActivity(), this, docUserPreference, docSymbolPreference);
                // A null inflate, or a NullPointerException during setup, returns before logging,
                // hiding the action bar or showing the popup.
                if (mAnimalCardItemView == null) {
                    flagOpenAnimalCard = false;
                    return;
                }
                mPopupWindowLayout.addView(mAnimalCardItemView);
            } catch (NullPointerException e) {
                Timber.w(e, "AnimalCard.inflateAnimalCardItemView error!");
                flagOpenAnimalCard = false;
                return;
            }

            mRootView.getPresenter().getBDILogs().viewStart("BDI_FunFit_AnimalCard");
            mActionBarOwner.hide();
            flagOpenAnimalCard = true;
            // The popup is made focusable after it is shown, and update() applies that change to
            // the window that is already on screen.
            mPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, 0, 0);
            mPopupWindow.setFocusable(true);
            mPopupWindow.update();
            // The border view and item view run their show methods only after the popup is
            // visible.
            mAnimalCardBorderView.show();
            mAnimalCardItemView.show();

            Timber.d("openAnimalCard!!");
        }
    }

    public void updateAnimalView(int mood, int animalSymbol) {
        mRootView.updateAnimalView(mood, animalSymbol);
    }

    public BDILogs getBDILog() {
        return mRootView.getPresenter().getBDILogs();
    }

    /**
     * Undoes the open in reverse: stop the view log, clear the flag, restore the action bar,
     * dismiss the popup. The item view stays in the host until the next open removes it.
     */
    public void closeAnimalCard() {
        if (flagOpenAnimalCard) {
            mRootView.getPresenter().getBDILogs().viewStop("BDI_FunFit_AnimalCard");
            flagOpenAnimalCard = false;
            mActionBarOwner.show();
            mPopupWindow.dismiss();
        }
    }
}
