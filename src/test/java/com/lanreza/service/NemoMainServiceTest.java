package com.lanreza.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;

import com.valdato.data.prefs.BooleanLocalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.nio.file.Files;

import host.Device;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NemoMainServiceTest {

    @Test
    public void explore() throws Exception {
        Device device = new Device();
        SharedPreferences global = device.app.getSharedPreferences("global-pref", Context.MODE_MULTI_PROCESS);
        SharedPreferences local = device.app.getSharedPreferences("local-pref", 0);
        new BooleanLocalSetting(global, "single-mode", true).set(true);
        new BooleanLocalSetting(local, "onboarding_completed_setting", false, false).set(true);
        new BooleanLocalSetting(local, "onboarding_completed_tour", false, false).set(true);
        device.launch();
        device.settle(4000);
        System.out.println(device.opened + " STARTED " + NemoMainService.STARTED);
        SensorManager sm = (SensorManager) device.app.getSystemService(Context.SENSOR_SERVICE);
        System.out.println("listeners " + shadowOf(sm).getListeners());
        long t = System.nanoTime();
        for (int i = 0; i < 20; i++) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(device.stepDetector).setValues(new float[]{1}).setTimestamp(t + i * 500_000_000L).build());
        }
        device.settle(4000);
        System.out.println(device.screen());
        System.out.println(new String(Files.readAllBytes(new File(device.app.getFilesDir(), "server-store.json").toPath())));
    }
}
