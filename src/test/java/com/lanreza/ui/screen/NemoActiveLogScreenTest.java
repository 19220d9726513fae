package com.lanreza.ui.screen;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.service.NemoMainService;
import com.lanreza.service.ipc.INemoService;
import com.lanreza.ui.view.NemoMainView;
import com.valdato.ui.core.Main;
import com.valdato.ui.core.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NemoActiveLogScreenTest {

    /** The active log lists the service's entries; an entry opens its share card; back goes to the friends. */
    @Test
    public void share() throws Exception {
        Device device = GuestMain.open();
        // The service logs a reached goal, as it does when today's steps pass the goal.
        INemoService service = INemoService.Stub.asInterface(device.service(NemoMainService.class, null)
                .onBind(new Intent(device.app, NemoMainService.class)));
        // An entry of type TODAY_GOALED for total steps, with no extra data, timed now.
        service.addActiveLog(SocialEventType.TODAY_GOALED.getIntValue(), AnalysisMode.TOTAL_STEP.ordinal(), null,
                System.currentTimeMillis());
        // The friend page's active-log action (there when signed in) puts the log in the main Flow.
        Field presenter = MainView.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        ((Main.Presenter) presenter.get(device.front().findViewById(R.id.main))).getFlow()
                .replaceTo(new NemoActiveLogScreen());
        device.settle(1000);

        ListView list = (ListView) device.front().findViewById(R.id.poke_history_list);
        // Exactly one entry: the one added above.
        assertEquals(1, list.getCount());
        list.performItemClick(GuestMain.row(list, "Steps goal reached"), 0, 0);
        device.settle(500);
        PopupWindow card = shadowOf(device.app).getLatestPopupWindow();
        assertTrue(card.isShowing() && device.screen().contains("ShareCardItemView"));

        // Back: the card's window takes it first, then the screen goes back to the friends.
        card.getContentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(card.isShowing());
        device.front().onBackPressed();
        device.settle(1000);
        // Child 0 of main is the NemoMainView, whose pager must be showing the friend page.
        assertTrue(((NemoMainView) ((ViewGroup) device.front().findViewById(R.id.main)).getChildAt(0))
                .getPagerAdapter().isShowingFriendPage());
    }
}
