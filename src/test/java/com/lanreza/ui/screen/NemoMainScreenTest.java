/*
 * Exercises the main screen of a guest device made through OnboardingActivityTest: the day
 * spinner, the tile grid, the friends page and the new-record share flow. Tiles are checked for
 * unit changes, their full card, and a drag whose new order is saved in the display document. The
 * friends page checks that a guest's add-friend tile leads to sign-in. Private fields are reached
 * by name through Device.held, so renaming them breaks these tests. Most checks search the string
 * returned by device.screen() with contains.
 */
package com.lanreza.ui.screen;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.aiqidi.nemo.R;
import com.facebook.LoginActivity;
import com.lanreza.AppState;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.api.model.event.DocData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.EventType;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.event.GoalEvent;
import com.lanreza.data.social.ActiveRecordPreference;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.ui.view.data.ActiveDisplaySetting;
import com.lanreza.ui.view.data.DisplaySetting;
import com.lanreza.data.api.model.event.summary.DocDataActiveSummary;
import com.lanreza.data.util.DocUtil;
import com.lanreza.service.NemoMainServiceTest;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.lanreza.ui.view.ActionBarSpinner;
import com.lanreza.util.AnalysisDataUtil;
import com.valdato.data.Serializers;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.LongLocalSetting;
import com.valdato.service.localserver.LocalServerControllerService;
import com.valdato.ui.OnboardingActivity;
import com.valdato.ui.OnboardingActivityTest;

import org.askerov.dynamicgrid.DynamicGridView;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import de.greenrobot.event.EventBus;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NemoMainScreenTest {

    /**
     * In these tests position 0 is today, 1 is yesterday and 2 opens the date dialog. The
     * one-second settle lets the page reload before it is checked.
     */
    private static void pickDay(Device device, int item) {
        ((ActionBarSpinner) device.front().findViewById(R.id.spinner)).setSelection(item);
        device.settle(1000);
    }

    @Test
    public void spinnerShowsTodayYesterdayAndAPickedDay() {
        // The data is seeded while the device is still in the first setting. finishFirstSetting
        // below then opens the main screen on it.
        Device device = OnboardingActivityTest.enterAsGuestToFirstSetting();
        // The app has been in use since two days ago, and yesterday's steps are in the local server.
        LocalDate today = new LocalDate();
        new LongLocalSetting(device.app.getSharedPreferences("local-pref", 0), "oldest-time", false)
                .set(today.minusDays(2).toDate().getTime());
        DocDataActiveSummary yesterday = new DocDataActiveSummary();
        yesterday.addSteps(DocModeType.WALK, 10, 4321);
        // The LocalServerService is taken straight from the controller service's private field.
        LocalServerService server = Device.held(device.service(LocalServerControllerService.class, null), "mLocalServerService");
        // replaceActiveDocuments returns an observable. toBlockingObservable().single() waits for
        // the replace to finish, so the document exists before the main screen reads it.
        server.replaceActiveDocuments(Collections.singletonList(new EventDocument(DocUtil.getDaySummaryDocKey(today.minusDays(1).toDate()),
                new DocData.Builder(yesterday, EventType.DAYSUMMARY).setTimeStamp(today.minusDays(1).toDate().getTime()).build())))
                .toBlockingObservable().single();
        OnboardingActivityTest.finishFirstSetting(device);

        // Yesterday, from the action bar's drop-down.
        pickDay(device, 1);
        // The 4321 steps seeded at hour 10 show as the tile's value.
        assertTrue(device.screen().contains("#text_value \"4321\""));
        assertTrue(device.screen().contains("\"Yesterday\""));

        // A day picked in the date dialog.
        pickDay(device, 2);
        // Position 2 opens a DatePickerDialog, picked up as the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate picked = today.minusDays(2);
        // DatePicker counts months from 0 and Joda from 1, hence the minus one.
        picker.updateDate(picked.getYear(), picked.getMonthOfYear() - 1, picked.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle(1000);
        // The heading shows the picked date in the app's simple date format, upper-cased.
        assertTrue(device.screen().contains(AnalysisDataUtil.getNemoSimpleDateFormat().format(picked.toDate()).toUpperCase()));
    }

    @Test
    public void tileOpensItsFullCardAndDraggingSavesTheNewOrder() {
        Device device = OnboardingActivityTest.enterAsGuest();
        ViewPager pager = (ViewPager) device.front().findViewById(R.id.nemo_main_viewpager);
        // The pager's first page holds the activity tiles: calories at grid position 0 and steps
        // at 1, as the drag and the saved order below show.
        DynamicGridView tiles = (DynamicGridView) pager.getChildAt(0).findViewById(R.id.gridView);

        // The distance tile follows a change of units (as a pull from the server brings it), there and back.
        GsonLocalSetting preferences = new GsonLocalSetting(Serializers.getGson(), AppState.global(device.app), "user-preference", true);
        DocDataUserPreference units = preferences.get(DocDataUserPreference.class);
        // Imperial first, then metric, so the tile must change in both directions.
        for (boolean imperial : new boolean[]{true, false}) {
            units.isImperial = imperial;
            preferences.setGsonString(units);
            NemoMainServiceTest.walk(device, 20);
            device.settle(4000);
            // The screen string is the assertion message, shown when the expected text is missing.
            assertTrue(device.screen(), device.screen().contains(imperial ? "\"3 mi\"" : "\"5 km\""));
        }

        // A tap on the steps tile opens its full card with the hourly chart.
        tiles.performItemClick(tiles.getChildAt(1), 1, 1);
        device.settle(500);
        PopupWindow card = shadowOf(device.app).getLatestPopupWindow();
        assertTrue(card.isShowing());
        ArrayList<View> goal = new ArrayList<>();
        // Exactly one view in the card must show the default step goal of 5000.
        card.getContentView().findViewsWithText(goal, "Goal 5000 Steps", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, goal.size());
        // Back closes the popup card rather than the activity.
        device.front().onBackPressed();
        device.settle(500);
        assertFalse(card.isShowing());

        // A long press starts editing; calories dragged onto steps' place; a tap beside ends it.
        View calories = tiles.getChildAt(0), steps = tiles.getChildAt(1);
        // The long click puts the grid into edit mode. The raw touches then carry calories from
        // its own position to the steps tile's position.
        tiles.getOnItemLongClickListener().onItemLongClick(tiles, calories, 0, 0);
        touch(tiles, MotionEvent.ACTION_DOWN, calories);
        touch(tiles, MotionEvent.ACTION_MOVE, steps);
        touch(tiles, MotionEvent.ACTION_UP, steps);
        // A down event on the page outside the grid ends edit mode.
        pager.getChildAt(0).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        device.settle(1500);
        assertFalse(tiles.isEditMode());

        // After the drag, the saved display document lists steps first and calories second.
        DisplaySetting[] saved = NemoProfileScreenTest.savedDocument(device, DocUtil.getDisplayDocKey()).docData.display.getDisplaySetting();
        assertEquals(AnalysisMode.TOTAL_STEP.getValue(), ((ActiveDisplaySetting) saved[0]).modeId);
        assertEquals(AnalysisMode.CALORIES_BURNED.getValue(), ((ActiveDisplaySetting) saved[1]).modeId);
    }

    /**
     * Touches 5 pixels inside the target's top-left corner. getX and getY are relative to the
     * parent, so the point is in the grid's coordinates. Down time and event time are both 0.
     */
    private static void touch(View grid, int action, View on) {
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, on.getX() + 5, on.getY() + 5, 0));
    }

    @Test
    public void guestsAddFriendTileAsksToSignInAndOpensTheSignIn() {
        Device device = OnboardingActivityTest.enterAsGuest();
        ViewPager pager = (ViewPager) device.front().findViewById(R.id.nemo_main_viewpager);
        // The friends page is the pager's last page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        device.settle(500);
        GridView friends = (GridView) pager.getChildAt(1).findViewById(R.id.gridView);
        // A guest's friend grid shows a Robot entry and an Add friend tile.
        assertTrue(device.screen().contains("\"Robot\"") && device.screen().contains("\"Add friend\""));

        // Position 1 is the Add friend tile, and a guest gets a dialog whose positive button leads
        // to sign-in.
        friends.performItemClick(friends.getChildAt(1), 1, 1);
        device.settle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle(2000);

        // Onboarding opens on its login page and asks Facebook at once.
        assertEquals(LoginActivity.class, device.front().getClass());
        // device.opened lists started activities in order. The last two must be onboarding and
        // then the login activity.
        assertEquals(Arrays.asList(OnboardingActivity.class, LoginActivity.class),
                device.opened.subList(device.opened.size() - 2, device.opened.size()));
        // The user backs out of Facebook's dialog: back on the login page.
        ShadowDialog.getLatestDialog().cancel();
        device.settle(1000);
        assertTrue(device.screen().contains("login_entrance"));
    }

    @Test
    public void newRecordIsSharedThroughTheShareCard() {
        Device device = OnboardingActivityTest.enterAsGuest();

        // What the step service does when today's steps pass the best record: it notes the record
        // in the active-record preference, which it keeps and stores, and tells its listeners.
        NemoRemoteServiceManager service = Device.held(device.front(), "mRemoteServiceManager");
        ActiveRecordPreference record = service.getActiveRecordPreference();
        // The goaled message is built as the event type value, a comma, the mode value and a
        // semicolon.
        record.setGoaledMessage(SocialEventType.NEW_RECORD.getIntValue() + "," + AnalysisMode.TOTAL_STEP.getValue() + ";");
        service.setActiveRecordPreference(record);
        // The record also goes into the manager's stored setting, as the step service does.
        Device.<GsonLocalSetting>held(service, "mActiveRecordSetting").setGsonString(record);
        // Posting GoalEvent on the default EventBus is what brings up the record's message.
        EventBus.getDefault().post(new GoalEvent());
        device.settle(500);

        // The message's share button opens the share card, and its share button sends the picture.
        device.front().findViewById(android.R.id.button1).performClick();
        device.settle(500);
        PopupWindow card = shadowOf(device.app).getLatestPopupWindow();
        assertTrue(card.isShowing());
        card.getContentView().findViewById(R.id.share_social).performClick();
        // peekNextStartedActivity returns the sent intent without removing it from the queue.
        Intent sent = shadowOf(device.app).peekNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/png", sent.getType());
        // The stream extra is a file URI. A non-zero file length shows the picture was written
        // before it was sent.
        assertTrue(new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }
}
