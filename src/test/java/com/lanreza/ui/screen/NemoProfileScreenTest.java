/*
 * Walks a guest through the first profile setting and checks the profile document the local server
 * then holds. Each value is chosen by opening its picker dialog, setting the number and touching
 * beside it. The avatar opens an animal card that its own Done closes, and the screen's Done saves
 * and goes on to the main screen. The stored document is fetched through the local server
 * controller's service.
 */
package com.lanreza.ui.screen;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.aiqidi.nemo.R;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.symbol.SymbolGroupManager;
import com.lanreza.data.util.DocUtil;
import com.valdato.data.api.LocalServerService;
import com.valdato.service.localserver.LocalServerControllerService;
import com.valdato.ui.OnboardingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NemoProfileScreenTest {

    /** Taps a value button, turns the picker that opens to the value and taps beside it. */
    private static void pick(Device device, int button, int value) {
        device.front().findViewById(button).performClick();
        NumberPicker picker = (NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_picker);
        picker.setValue(value);
        ((View) picker.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        device.settle(200);
    }

    /** A document as the local server gives it to the app. */
    static EventDocument savedDocument(Device device, String key) {
        LocalServerService server = Device.held(device.service(LocalServerControllerService.class, null), "mLocalServerService");
        // single() blocks until the document arrives and needs exactly one; a server error is
        // thrown from here, which the drawer test relies on.
        return server.getActiveDocument(key).toBlockingObservable().single();
    }

    @Test
    public void firstSettingSavesBirthdayUnitsHeightWeightAndAnimalInTheProfileDocument() {
        Device device = OnboardingActivityTest.enterAsGuestToFirstSetting();

        pick(device, R.id.birthday_year_button_profile, 1990);
        pick(device, R.id.weight_button_profile, 72);
        // Units switch after the weight is picked, and the weight is still checked as 72 below, so
        // the switch leaves the stored weight unconverted.
        pick(device, R.id.unit_button_profile, 1);
        // Imperial: height in feet and inches.
        pick(device, R.id.feet_button_profile, 6);
        pick(device, R.id.inch_button_profile, 1);
        // The animal card opens from the avatar: the third animal, then the card's Done.
        device.front().findViewById(R.id.animal_select).performClick();
        device.settle(300);
        View card = shadowOf(device.app).getLatestPopupWindow().getContentView();
        GridView animals = (GridView) card.findViewById(R.id.animal_grid);
        // Position 2 in the grid is the third animal, whose low symbol bits are checked as 3 at
        // the end.
        animals.performItemClick(animals.getChildAt(2), 2, 2);
        card.findViewById(R.id.widget_done_button).performClick();
        device.settle(300);
        device.front().findViewById(R.id.widget_done_button).performClick();
        device.settle(2000);

        assertTrue(device.screen().contains("NemoMainView"));
        DocDataUserPreference saved = savedDocument(device, DocUtil.getProfileDocKey()).docData.profile;
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(saved.getLatestBirthday());
        assertEquals(1990, birthday.get(Calendar.YEAR));
        assertEquals(72f, saved.getLatestWeight(), 0f);
        assertTrue(saved.isImperial);
        // 6 ft 1 in is 73 in, and 73 × 2.54 = 185.42 cm, stored as 185.
        assertEquals(185, saved.getLatestHeight());
        assertEquals(3, saved.symbolType & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP);
    }
}
