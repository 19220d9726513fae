/*
 * Follows one step event up to the social server. A signed-in user with one friend adds 450 steps
 * through the main service's Binder interface, and the service's CachedRemoteData is polled until
 * its upload flag reads 1. Ann's summary call then lists this user with those steps.
 */
package com.lanreza.data;

import android.content.Intent;

import com.htc.se.active.sensor.ActiveSensorEvent;
import com.lanreza.data.social.FriendStatus;
import com.lanreza.service.NemoMainService;
import com.lanreza.service.ipc.INemoService;
import com.lanreza.ui.screen.Friends;
import com.valdato.data.Serializers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CachedRemoteDataUploadTest {

    @Test
    public void stepsOfTheDayGoUpToTheSocialServerWhereFriendsSeeThem() throws Exception {
        Device device = new Device();
        String me = Friends.signIn(device, "upload");
        Friends.friend(device, me, "8401", "Ann", 100);
        NemoMainService service = device.service(NemoMainService.class, null);

        // A step event of 450 steps, past the 300 that start an upload.
        long now = System.currentTimeMillis();
        // The event goes through the Binder stub, the way a remote client's call would.
        INemoService.Stub.asInterface(service.onBind(new Intent())).addActiveEvent(new ActiveSensorEvent(now, 2, new float[]{450}));
        CachedRemoteData data = Device.held(service, "mCachedRemoteData");
        assertTrue(device.settleUntil(10000, () -> Device.<Integer>held(data, "mUploadSocialServerComplete") == 1));

        // The query time is now in seconds, and the timezone is the local offset from UTC in
        // seconds at that moment.
        String summary = Friends.call(device, "summary/ae?ts=" + now / 1000 + "&tz=" + TimeZone.getDefault().getOffset(now) / 1000, "8401-phone", null);
        FriendStatus[] annsFriends = Serializers.getGson().fromJson(summary, FriendStatus[].class);
        // Ann's only friend is this user, so the first entry must be this user, with all 450
        // steps.
        assertEquals(me, annsFriends[0].guid);
        assertEquals(450, annsFriends[0].data.steps, 0);
    }
}
