/*
 * Shows and edits the user's profile inside a BetterViewAnimator. The constructor pulls the
 * presenter from the Mortar scope, and onFinishInflate binds the child views, hands this view to
 * the presenter and wires the cancel and done buttons. setListProfile then fills the list, name,
 * gender label and avatar from a DocDataUserPreference. Gender is changed through a dialog holding
 * a two-value NumberPicker, where a short tap on its middle row or a touch release on the dialog
 * content records the value with addMaleHistory and updates the button text. mDialog holds the
 * dialog that is showing, and NemoProfileScreen.cachedView points at the dialog content while it
 * is open.
 */
package com.lanreza.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aiqidi.nemo.R;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.symbol.SymbolGroupManager;
import com.lanreza.ui.screen.NemoProfileScreen;
import com.valdato.ui.misc.BetterViewAnimator;

import java.lang.reflect.Field;

import javax.inject.Inject;

import mortar.Mortar;

public class NemoProfileView extends BetterViewAnimator {

    @Inject
    NemoProfileScreen.Presenter mPresenter;

    @InjectView(R.id.list_profile) NemoProfileListView listView;
    @InjectView(R.id.profile_progress) ProgressBar mProgressBar;
    @InjectView(R.id.widget_done_button) TextView doneButton;
    @InjectView(R.id.widget_cancel_button) TextView cancelButton;

    @InjectView(R.id.animal_select)         ImageView animalView;
    @InjectView(R.id.user_profile_text_item)AutoResizeTextView userName;
    @InjectView(R.id.gender_button_profile) Button genderButton;

    private AlertDialog mDialog;

    public NemoProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injecting in the constructor makes mPresenter available before onFinishInflate calls
        // takeView and initViews on it.
        Mortar.inject(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be bound before initViews runs, since initViews sets listeners on
        // cancelButton and doneButton.
        ButterKnife.inject(this);
        mPresenter.takeView(this);
        initViews();
    }

    /**
     * Set profile data to the view
     *
     * @param profile - user preference to show
     */
    public void setListProfile(final DocDataUserPreference profile) {
        listView.setProfile(profile);

        userName.setText(profile.userName);

        // Set text to the button
        boolean isMale = profile.getLatestMale();
        // Index 0 of male_array is the male label and index 1 the other one. The picker below uses
        // the same order, so picker value 0 is recorded as male.
        String textButton = isMale ?
                getContext().getResources().getStringArray(R.array.male_array)[0] :
                getContext().getResources().getStringArray(R.array.male_array)[1];
        genderButton.setText(textButton);

        // Set user avatar
        int group = profile.symbolType >> SymbolGroupManager.MAX_SYMBOLS_BIT_COUNT;
        int animal = (profile.symbolType) & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP;
        animalView.setImageResource(SymbolGroupManager.getSymbolHead(group, animal));

        // Set listener for gender button
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getContext();
                if (context == null) return;

                // Open number picker
                mPresenter.getBDILogs().viewStart("BDI_FunFit_NemoProfileScreen_NumberPicker");
                mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoProfileScreen", "Gender", null);
                final View numberPicker = LayoutInflater.from(context).inflate(R.layout.dialog_number_picker, null);
                final NumberPicker picker = (NumberPicker) numberPicker.findViewById(R.id.dialog_picker);
                // Blocking descendant focus stops the picker's inner text field from taking focus,
                // so values can only be scrolled, not typed.
                picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                doReflection(picker);

                // Set default values for number picker based on user preference
                String[] genderValues = context.getResources().getStringArray(R.array.male_array);
                int defaultValue = profile.getLatestMale() ? 0 : 1;

                picker.setMinValue(0);
                picker.setMaxValue(1);
                picker.setDisplayedValues(genderValues);
                picker.setValue(defaultValue);

                // The dialog is shown here, before the tap listener is attached, so mDialog
                // already refers to it when a tap dismisses it.
                createView(numberPicker, picker);

                // A short tap on the middle row confirms the choice and closes the dialog
                picker.setOnTouchListener(new View.OnTouchListener() {
                    private float downX;
                    private float downY;
                    private long downTime;
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            downX = motionEvent.getX();
                            downY = motionEvent.getY();
                            downTime = motionEvent.getEventTime();
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            // The release must fall strictly inside the middle third of the
                            // picker's height. For a 300 px tall picker, y must lie between 100
                            // and 200.
                            if (motionEvent.getY() > view.getHeight()/3 && motionEvent.getY() < (view.getHeight()*2)/3) {
                                // Movement is the sum of the x and y distances, so a drift of 30
                                // px across and 25 px down (55) is not a tap, even though each
                                // part is under 50. The press must also last under 1000 ms of
                                // event time.
                                if (Math.abs(motionEvent.getX() - downX) +
                                    Math.abs(motionEvent.getY() - downY) < 50 &&
                                        motionEvent.getEventTime() - downTime < 1000) {

                                    if (mDialog != null && mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }

                                    // Save current value into user preference
                                    genderButton.setText(picker.getDisplayedValues()[picker.getValue()]);
                                    // This writes to the profile captured by setListProfile, while
                                    // the content handler in createView writes to
                                    // listView.getProfile().
                                    profile.addMaleHistory(picker.getValue() == 0 ? true : false);
                                    // Returning true consumes the release, so the picker's own
                                    // onTouchEvent does not receive it.
                                    return true;
                                }
                            }
                            // A release that does not qualify clears the recorded press and
                            // returns false, so the picker handles the gesture as usual.
                            downX = 0;
                            downY = 0;
                            downTime = 0;
                        }
                        return false;
                    }
                });
            }
        };
        genderButton.setOnClickListener(click);
    }


    /**
     * Hide or show loading indicator in place of the done button
     *
     * @param shouldShow - flag for indicating if it is show or hide
     */
    public void setSyncState(boolean shouldShow) {
        if (shouldShow) {
            // INVISIBLE keeps the done button's space in the layout while the progress bar shows
            // in its place.
            doneButton.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            doneButton.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void onSelectAnimal(View view) {
        mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoProfileScreen", "Animal", null);
        // The profile is read from listView at click time, so the animal card gets whatever
        // profile the list currently holds.
        mPresenter.openAnimalCard(listView.getProfile());
    }

    public void initViews() {
        // cancelling is not offered during the first setup
        if (mPresenter.isFirstSetting()) cancelButton.setVisibility(View.INVISIBLE);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoProfileScreen", "Cancel", null);
                mPresenter.exit();
            }
        });

        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoProfileScreen", "Done", null);
                // The list's current profile is saved before exit is called. Cancel only exits and
                // skips this save.
                mPresenter.updateUserPreference(listView.getProfile());
                mPresenter.exit();
            }
        });
    }

    // Create view for dialog and show it
    private void createView(View view, final NumberPicker picker) {
        // cachedView stays set while the dialog is open and is cleared on the first touch release
        // delivered to the content.
        NemoProfileScreen.cachedView = view;
        // A touch release delivered to the dialog content closes the dialog and commits the
        // picker's current value. The handler returns false, so the event still reaches the view's
        // own handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mPresenter.getBDILogs().viewStop("BDI_FunFit_NemoProfileScreen_NumberPicker");
                    } catch (IllegalArgumentException e) {}
                    NemoProfileScreen.cachedView = null;

                    DocDataUserPreference profile = listView.getProfile();
                    profile.addMaleHistory(picker.getValue() == 0 ? true : false);
                    genderButton.setText(picker.getDisplayedValues()[picker.getValue()]);
                }
                return false;
            }
        });

        // Any dialog still showing is dismissed before the new one replaces it in mDialog, which
        // keeps at most one open from here.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mDialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .show();
    }

    /**
     * Takes the group and the animal index already separated, unlike setListProfile, which unpacks
     * them from symbolType.
     */
    public void updateAnimalView(int group, int animal) {
        animalView.setImageResource(SymbolGroupManager.getSymbolHead(group, animal));
    }

    /**
     * Use reflection for hiding the line dividers and
     * setup fling velocity for the number picker
     */
    private void doReflection(NumberPicker picker) {
        // Each field is set in its own try block, so a failure on the first, such as a missing
        // field, does not skip the second. A failure leaves that picker default unchanged.
        try {
            Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDividerHeight");
            selectionDivider.setAccessible(true);
            // Setting the divider height to 0 hides the selection lines above and below the chosen
            // value.
            selectionDivider.set(picker, 0);

        } catch (Exception e) {
        }

        try {
            Field selectionDivider = NumberPicker.class.getDeclaredField("mMaximumFlingVelocity");
            selectionDivider.setAccessible(true);
            selectionDivider.set(picker, 10000);

        } catch (Exception e) { }
    }

    public NemoProfileScreen.Presenter getPresenter() {
        return mPresenter;
    }
}
