/*
 * Shows one editable profile row (height, weight, birthday or unit system) and lets the user
 * change it through a number-picker dialog. bindTo inflates the layout named by a ProfileItem,
 * fills its buttons from the profile and gives them all one shared click listener. That listener
 * sets up a NumberPicker for the tapped button's id, and createView shows it in an AlertDialog. A
 * tap on the picker's centre, or an up-touch on the dialog view, ends in closePicker. closePicker
 * dismisses the dialog, writes the chosen value to the tapped button, and then records it in the
 * adapter's profile or on the presenter. The conversions re-read the current button texts, so
 * those texts also serve as the row's editing state.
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
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aiqidi.nemo.R;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.ui.screen.NemoProfileListScreen;
import com.lanreza.ui.screen.NemoProfileScreen;
import com.lanreza.util.AnalysisDataUtil;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.joda.time.LocalDate;

/**
 * The first child stays in place, and bindTo puts the inflated item layout at child index 1.
 */
public class ProfileItemView extends LinearLayout {
    /**
     * ButterKnife fills this in onFinishInflate through the generated injector, so it is null
     * until inflation has finished.
     */
    @InjectView(R.id.icon_profile_item) ImageView iconView;
    /**
     * Holds the picker dialog this row has open. createView dismisses any earlier dialog before it
     * shows a new one, and closePicker dismisses it.
     */
    private AlertDialog mDialog;
    /**
     * mItem and mPresenter are set by bindTo and read by the click listener and closePicker, so
     * bindTo must run before any button can be clicked.
     */
    private ProfileItem mItem;
    private NemoProfileListScreen.Presenter mPresenter;

    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super so the inflated children exist when the icon is looked up.
        ButterKnife.inject(this);
    }

    /**
     * Can be called again on a reused row, because the previous item layout is removed before the
     * new one is added.
     */
    public void bindTo(ProfileItem item, NemoProfileListScreen.Presenter presenter) {
        mPresenter = presenter;
        mItem = item;

        DocDataUserPreference profile = item.mProfile;
        // A null profile is replaced here only for display, and the click listener does the same;
        // closePicker still reads the adapter's profile directly.
        if (profile == null) {
            profile = new DocDataUserPreference();
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the root's layout_* attributes are not applied until
        // addView gives it default parameters.
        View itemView = inflater.inflate(item.layout, null);

        // Drops the layout added by an earlier bindTo, so a reused row never holds two item
        // layouts.
        if (getChildCount() > 1) {
            removeViewAt(1);
        }
        addView(itemView);
        iconView.setImageResource(item.icon);

        // Layouts not listed here get only the icon, with no buttons wired.
        switch (item.layout) {
            case R.layout.profile_height_item:
                int heightCM = profile.getLatestHeight();
                Button heightBtn = (Button) itemView.findViewById(R.id.height_button_profile);
                heightBtn.setText(Integer.toString(heightCM));
                heightBtn.setOnClickListener(clickListener);
                // The unit label is searched for in the whole row, which works because itemView
                // has already been added. Index 0 of the height unit array labels the metric row,
                // and indices 1 and 2 label the feet and inch rows.
                TextView textview = (TextView) this.findViewById(R.id.cm_text_unit);
                textview.setText(getResources().getStringArray(R.array.height_unit)[0]);
                break;

            case R.layout.profile_imperial_height_item:
                int cm = profile.getLatestHeight();

                Button feetBtn = (Button) itemView.findViewById(R.id.feet_button_profile);
                // Feet and inches both come from the same centimetre value. closePicker later
                // combines the two button texts back through getCmByImperial.
                feetBtn.setText("" + AnalysisDataUtil.getHeightFeetByCM(cm));
                feetBtn.setOnClickListener(clickListener);
                TextView feetView = (TextView) this.findViewById(R.id.feet_text_unit);
                feetView.setText(getResources().getStringArray(R.array.height_unit)[1]);

                Button inchBtn = (Button) itemView.findViewById(R.id.inch_button_profile);
                inchBtn.setText("" + AnalysisDataUtil.getHeightInchByCM(cm));
                inchBtn.setOnClickListener(clickListener);
                TextView inchView = (TextView) this.findViewById(R.id.inch_text_unit);
                inchView.setText(getResources().getStringArray(R.array.height_unit)[2]);

                break;

            case R.layout.profile_weight_item:
                float weight = profile.getLatestWeight();
                Button weightBtn = (Button) itemView.findViewById(R.id.weight_button_profile);
                // The stored weight is a float and is rounded for display, so 70.5 shows as "71".
                weightBtn.setText(Integer.toString(Math.round(weight)));
                weightBtn.setOnClickListener(clickListener);
                TextView kgTextView = (TextView) this.findViewById(R.id.kg_text_unit);
                kgTextView.setText(getResources().getStringArray(R.array.weight_unit)[0]);
                break;

            case R.layout.profile_imperial_weight_item:
                float pound = profile.getLatestWeight();
                Button poundBtn = (Button) itemView.findViewById(R.id.pound_button_profile);
                // Converted from the stored weight for display. getWeightInImperial later parses
                // this text back into a number.
                poundBtn.setText("" + AnalysisDataUtil.getPoundByKg(pound));
                poundBtn.setOnClickListener(clickListener);
                TextView poundView = (TextView) this.findViewById(R.id.pound_text_unit);
                poundView.setText(getResources().getStringArray(R.array.weight_unit)[1]);
                break;

            case R.layout.profile_unit_item:
                Button unitBtn = (Button) itemView.findViewById(R.id.unit_button_profile);
                // The unit label follows the presenter's imperial flag, not anything in the
                // profile.
                if (mPresenter.isImperial()) {
                    unitBtn.setText(getResources().getString(R.string.imperial_unit));
                } else {
                    unitBtn.setText(getResources().getString(R.string.metric_unit));
                }
                unitBtn.setOnClickListener(clickListener);
                break;

            case R.layout.profile_birthday_item:
                Calendar birthday = Calendar.getInstance();
                // Uses the device's default time zone, so the day shown can differ from the UTC
                // date of the same millis.
                birthday.setTimeInMillis(profile.getLatestBirthday());

                String[] monthList = getContext().getResources().getStringArray(R.array.month_array);

                Button date = (Button) itemView.findViewById(R.id.birthday_date_button_profile);
                date.setText(Integer.toString(birthday.get(Calendar.DAY_OF_MONTH)));
                date.setOnClickListener(clickListener);

                Button month = (Button) itemView.findViewById(R.id.birthday_month_button_profile);
                // Calendar.MONTH is zero-based and indexes month_array directly, so March gives
                // index 2. closePicker and the timestamp helpers map the name back by the same
                // array.
                month.setText(monthList[birthday.get(Calendar.MONTH)]);
                month.setOnClickListener(clickListener);

                Button year = (Button) itemView.findViewById(R.id.birthday_year_button_profile);
                year.setText(Integer.toString(birthday.get(Calendar.YEAR)));
                year.setOnClickListener(clickListener);
                break;

            default:
                break;
        }

    }

    /**
     * Sets two private NumberPicker fields: the divider height to 0 and the maximum fling velocity
     * to 10000. Any failure, such as a field missing on some platform version, is swallowed, and
     * the picker keeps its defaults.
     */
    private void doReflection(NumberPicker picker) {
        try {
            Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDividerHeight");
            selectionDivider.setAccessible(true);
            selectionDivider.set(picker, 0);
        } catch (Exception e) {
            //ignore
        }

        try {
            Field flingVelocity = NumberPicker.class.getDeclaredField("mMaximumFlingVelocity");
            flingVelocity.setAccessible(true);
            flingVelocity.set(picker, 10000);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * One listener is shared by every button in every layout. It branches on the clicked view's
     * id, and a new picker view is inflated for each click.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // dialog view
            final View pickerView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_number_picker, null);
            final NumberPicker picker = (NumberPicker) pickerView.findViewById(R.id.dialog_picker);

            // no text editing; hide the divider and raise the fling speed
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            doReflection(picker);

            DocDataUserPreference profile = mItem.mProfile;
            if (profile == null) {
                profile = new DocDataUserPreference();
            }

            // Read for every button, but only the birthday cases use it as the picker's starting
            // value.
            Calendar oldTime = Calendar.getInstance();
            oldTime.setTimeInMillis(profile.getLatestBirthday());

            switch (view.getId()) {
                case R.id.birthday_date_button_profile:
                    // The day range comes from the month and year currently shown on the buttons,
                    // not from the stored profile. For example, February 2024 gives days 1–29.
                    long time = getBirthMonthTimeStamp();
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(time);

                    // 0 is LinearLayout's SHOW_DIVIDER_NONE.
                    picker.setShowDividers(0);
                    int maxBirthday = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                    picker.setMinValue(1);
                    picker.setMaxValue(maxBirthday);
                    picker.setValue(oldTime.get(Calendar.DAY_OF_MONTH));
                    mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoProfileScreen", "BirthdayDay", null);
                    break;

                case R.id.birthday_month_button_profile:
                    String[] monthArray = getContext().getResources().getStringArray(R.array.month_array);
                    // Values 0 through 11 match Calendar.MONTH, and each value shows its month
                    // name. closePicker reads the name back through
                    // getDisplayedValues()[getValue()].
                    picker.setMinValue(0);
                    picker.setMaxValue(monthArray.length - 1);
                    picker.setDisplayedValues(monthArray);
                    picker.setValue(oldTime.get(Calendar.MONTH));
                    mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoProfileScreen", "BirthdayMonth", null);
                    break;

                case R.id.birthday_year_button_profile:
                    LocalDate now = new LocalDate();
                    // Years run from 1900 to the current year, taken from Joda's LocalDate in the
                    // default zone.
                    picker.setMinValue(1900);
                    picker.setMaxValue(now.getYear());
                    picker.setValue(oldTime.get(Calendar.YEAR));
                    mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoProfileScreen", "BirthdayYear", null);
                    break;

                case R.id.height_button_profile:
                    // Height ranges from 100 to 250. The feet, inch, weight and pound cases below
                    // use the same pattern, each with its own fixed range.
                    picker.setMinValue(100);
                    picker.setMaxValue(250);
                    picker.setValue(profile.getLatestHeight());
                    mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoProfileScreen", "Height", null);
                    break;

                case R.id.feet_button_profile:
                    picker.setMinValue(3);
                    picker.setMaxValue(8);
                    picker.setValue(AnalysisDataUtil.getHeightFeetByCM(profile.getLatestHeight()));
                    mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoProfileScreen", "Feet", null);
                    break;

                case R.id.inch_button_profile:
                    picker.setMinValue(0);
                    picker.setMaxValue(11);
                    picker.setValue(AnalysisDataUtil.getHeightInchByCM(profile.getLatestHeight()));
                    mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoProfileScreen", "Inch", null);
                    break;

                case R.id.weight_button_profile:
                    picker.setMinValue(30);
                    picker.setMaxValue(200);
                    picker.setValue(Math.round(profile.getLatestWeight()));
                    mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoProfileScreen", "Weight", null);
                    break;

                case R.id.pound_button_profile:
                    picker.setMinValue(80);
                    picker.setMaxValue(440);
                    picker.setValue(AnalysisDataUtil.getPoundByKg(profile.getLatestWeight()));
                    mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoProfileScreen", "Pound", null);
                    break;


                // Value 0 means metric and 1 means imperial, matching closePicker's setUnit(value
                // == 1).
                case R.id.unit_button_profile:
                    String[] unitArray = getContext().getResources().getStringArray(R.array.unit_array);
                    picker.setMinValue(0);
                    picker.setMaxValue(1);
                    picker.setDisplayedValues(unitArray);
                    if (mPresenter.isImperial() == true) {
                        picker.setValue(1);
                    } else {
                        picker.setValue(0);
                    }
                    mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoProfileScreen", "Unit", null);
                    break;


            }

            // Captured as final so that both touch listeners can pass it to closePicker.
            final int id = view.getId();
            createView(pickerView, id, picker);

            // Treats a short, still tap on the middle third of the picker, where the selected
            // value sits, as a confirmation.
            picker.setOnTouchListener(new View.OnTouchListener() {
                private float downX;
                private float downY;
                private long downTime;

                /**
                 * Called when a touch event is dispatched to a view. This allows listeners to
                 * get a chance to respond before the target view.
                 *
                 * @param v     The view the touch event has been dispatched to.
                 * @param event The MotionEvent object containing full information about
                 *              the event.
                 * @return True if the listener has consumed the event, false otherwise.
                 */
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Records where and when the touch started. Returning false lets the picker
                    // still handle scrolling.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getX();
                        downY = event.getY();
                        downTime = event.getEventTime();
                        return false;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        int height = v.getHeight();
                        // A tap counts only if it ends strictly inside the middle third, has moved
                        // less than 50 px (x plus y), and lasted under 1000 ms. With a 300 px
                        // picker, the limits are 100 and 200. An up at y=150 after 10 px and 200
                        // ms closes the picker, while an up at y=90 is left for the picker to
                        // handle.
                        if (event.getY() <= height / 3
                                || event.getY() >= height * 2 / 3
                                || Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY) >= 50
                                || event.getEventTime() - downTime >= 1000) {
                            downX = 0;
                            downY = 0;
                            downTime = 0;
                            return false;
                        } else {
                            // Returns true so the picker does not also act on this up event.
                            closePicker(pickerView, id, picker);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    };

    /**
     * Logs the start of the picker view and publishes pickerView through NemoProfileScreen's
     * static cachedView, which closePicker clears. It then shows the picker in a fresh dialog.
     */
    private void createView(final View pickerView, final int id, final NumberPicker picker) {
        mPresenter.getBDILogs().viewStart("BDI_FunFit_NemoProfileScreen_NumberPicker");
        NemoProfileScreen.cachedView = pickerView;
        // An up event that reaches the container itself, meaning one no child consumed, closes the
        // picker and commits the current value.
        pickerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    closePicker(pickerView, id, picker);
                    return false;
                }
                return false;
            }
        });
        // Ensures at most one picker dialog per row before mDialog is replaced.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = (new AlertDialog.Builder(getContext())).setView(pickerView).show();
    }

    /**
     * Builds the birthday from the three button texts. closePicker calls it after updating the
     * tapped button, so the new choice is included. A month name that matches nothing leaves the
     * month at 0. The time of day comes from the current moment.
     */
    private long getBirthdayTimeStamp() {
        String[] monthArray = getContext().getResources().getStringArray(R.array.month_array);
        Button birthdayDay = (Button) this.findViewById(R.id.birthday_date_button_profile);
        Button birthdayMonth = (Button) this.findViewById(R.id.birthday_month_button_profile);
        Button birthdayYear = (Button) this.findViewById(R.id.birthday_year_button_profile);
        int day = Integer.parseInt(birthdayDay.getText().toString());
        int year = Integer.parseInt(birthdayYear.getText().toString());
        int month = 0;
        for (int i = 0; i < monthArray.length; i++) {
            if (monthArray[i].equals(birthdayMonth.getText().toString())) {
                month = i;
                break;
            }
        }
        // Calendar resolves the fields only in getTimeInMillis, so setting the day before the
        // month and year does not matter.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);

        return cal.getTimeInMillis();
    }

    /**
     * Used only to find how many days the shown month has. The day is fixed at 1 so today's day of
     * month cannot push the date into the next month: setting February on the 31st would otherwise
     * land in March.
     */
    private long getBirthMonthTimeStamp() {
        String[] monthArray = getContext().getResources().getStringArray(R.array.month_array);
        Button birthdayMonth = (Button) this.findViewById(R.id.birthday_month_button_profile);
        Button birthdayYear = (Button) this.findViewById(R.id.birthday_year_button_profile);
        int year = Integer.parseInt(birthdayYear.getText().toString());
        int month = 0;
        for (int i = 0; i < monthArray.length; i++) {
            if (monthArray[i].equals(birthdayMonth.getText().toString())) {
                month = i;
                break;
            }
        }
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);

        return cal.getTimeInMillis();
    }


    /**
     * The order matters. The dialog is closed first, then the button text is updated, and only
     * then is the profile written. The birthday, feet/inch and pound cases compute their stored
     * values from the button texts just updated.
     */
    private void closePicker(View view, int id, NumberPicker picker) {

        mPresenter.getBDILogs().viewStop("BDI_FunFit_NemoProfileScreen_NumberPicker");

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        NemoProfileScreen.cachedView = null;

        // Looked up in this row, so the id must belong to a button inside the current item layout.
        Button b = (Button) this.findViewById(id);
        // Writes go to the adapter's profile.
        DocDataUserPreference profile = mItem.mAdapter.getProfile();
        switch (id) {
            case R.id.gender_button_profile:
                b.setText(picker.getDisplayedValues()[picker.getValue()]);
                // Picker value 0 is recorded as male.
                profile.addMaleHistory(picker.getValue() == 0);
                break;

            case R.id.birthday_date_button_profile:
                b.setText(Integer.toString(picker.getValue()));
                profile.addBirthdayHistory(getBirthdayTimeStamp());
                break;

            case R.id.birthday_month_button_profile:
                b.setText(picker.getDisplayedValues()[picker.getValue()]);
                profile.addBirthdayHistory(getBirthdayTimeStamp());
                break;

            case R.id.birthday_year_button_profile:
                b.setText(Integer.toString(picker.getValue()));
                profile.addBirthdayHistory(getBirthdayTimeStamp());
                break;

            case R.id.height_button_profile:
                b.setText(Integer.toString(picker.getValue()));
                profile.addHeightHistory(picker.getValue());
                break;

            case R.id.feet_button_profile:
                b.setText(Integer.toString(picker.getValue()));
                // Both feet and inch changes store the height built from the two buttons together.
                // For example, 5 and 10 are passed as getCmByImperial(5, 10).
                profile.addHeightHistory(getHeightInImperial());
                break;

            case R.id.inch_button_profile:
                b.setText(Integer.toString(picker.getValue()));
                profile.addHeightHistory(getHeightInImperial());
                break;

            case R.id.weight_button_profile:
                b.setText(Integer.toString(picker.getValue()));
                // The whole-number picker value is stored as the weight.
                profile.addWeightHistory(picker.getValue());
                break;

            case R.id.pound_button_profile:
                b.setText(Integer.toString(picker.getValue()));
                profile.addWeightHistory(getWeightInImperial());
                break;

            case R.id.unit_button_profile:
                b.setText(picker.getDisplayedValues()[picker.getValue()]);
                // The unit choice goes to the presenter, not to the profile.
                mPresenter.setUnit(picker.getValue() == 1);
                break;
        }
    }

    /**
     * Parses the feet and inch button texts and returns getCmByImperial's result, which is the
     * value addHeightHistory receives.
     */
    private int getHeightInImperial() {
        Button feet = (Button) this.findViewById(R.id.feet_button_profile);
        int ft = Integer.parseInt(feet.getText().toString());
        Button inch = (Button) this.findViewById(R.id.inch_button_profile);
        int in = Integer.parseInt(inch.getText().toString());
        return AnalysisDataUtil.getCmByImperial(ft, in);
    }

    /**
     * Parses the pound button text and returns getKgByPound's result, which is the value
     * addWeightHistory receives.
     */
    private float getWeightInImperial() {
        Button pound = (Button) this.findViewById(R.id.pound_button_profile);
        int lb = Integer.parseInt(pound.getText().toString());
        return AnalysisDataUtil.getKgByPound(lb);
    }


    /**
     * Holds the per-row data. layout selects the branch in bindTo and icon is the row's image.
     * mProfile, which may be null, feeds the display, while mAdapter supplies the profile that
     * closePicker writes to.
     */
    public static final class ProfileItem {
        public DocDataUserPreference mProfile;
        public int icon;
        public int layout;
        public NemoProfileListView.NemoProfileListAdapter mAdapter;


        public ProfileItem(NemoProfileListView.NemoProfileListAdapter adapter, int icon, DocDataUserPreference profile, int layout) {
            this.icon = icon;
            this.mProfile = profile;
            this.layout = layout;
            this.mAdapter = adapter;
        }
    }
}
