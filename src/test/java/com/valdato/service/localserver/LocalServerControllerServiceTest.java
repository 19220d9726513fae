/*
 * Covers the controller that runs the app's local server binary. App launch brings it to HEALTHY,
 * a killed server process is replaced by a new one, and stopNow leaves it DISCONNECTED. Leftover
 * server processes are found by parsing ps output. The state is read from the default EventBus
 * each time, so the waits poll it with settleUntil.
 */
package com.valdato.service.localserver;

import com.google.common.collect.Sets;
import com.valdato.service.localserver.LocalServerControllerService.LocalServerState;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalServerControllerServiceTest {

    @Test
    public void appStartTakesTheServerToHealthyAndRestartsItWhenItDies() {
        Device device = new Device();
        device.launch();
        assertTrue(device.settleUntil(20000, () -> state() == LocalServerState.HEALTHY));

        LocalServerControllerService controller = device.service(LocalServerControllerService.class, null);
        // The pid is kept to show that the restarted server is a different process.
        int pid = controller.mProcessId.get();
        assertTrue(device.app.getFileStreamPath("server").canExecute());
        assertEquals("ok", controller.mLocalServerService.health().toBlockingObservable().first());

        // The server process dies: the controller launches a new one and waits for its health.
        ProcessHandle.of(pid).ifPresent(ProcessHandle::destroyForcibly);
        // Waiting for a non-healthy state first keeps the next wait from passing on the old
        // process's state.
        assertTrue(device.settleUntil(5000, () -> state() != LocalServerState.HEALTHY));
        assertTrue(device.settleUntil(20000, () -> state() == LocalServerState.HEALTHY));
        controller = device.service(LocalServerControllerService.class, null);
        assertNotEquals(pid, (int) controller.mProcessId.get());
        assertEquals("ok", controller.mLocalServerService.health().toBlockingObservable().first());

        // The app stops the controller: its server ends, and nothing starts them again.
        LocalServerControllerService.stopNow(device.app);
        // Eight seconds give any restart time to happen; DISCONNECTED afterwards shows nothing
        // brought the server back.
        device.settle(8000);
        assertEquals(LocalServerState.DISCONNECTED, state());
    }

    @Test
    public void leftoverServersAreFoundInPsOutputByThePidColumn() {
        String ps = "USER     PID   PPID  VSIZE  RSS     WCHAN    PC         NAME\n"
                + "u0_a77    2314  1     10240  3200  ffffffff 00000000 S /data/data/com.aiqidi.nemo/files/server\n"
                + "u0_a77    2290  180   98304  21000 ffffffff 00000000 S com.aiqidi.nemo\n"
                + "u0_a77    2501  1     10240  3200  ffffffff 00000000 S /data/data/com.aiqidi.nemo/files/server\n"
                + "u0_a77    short com.aiqidi.nemo/files/server\n";
        // Rows match by the path in the name and take the PID from column 1 named in the header;
        // the app's own row has another name and the short row has no number there, so only 2314
        // and 2501 remain.
        assertEquals(Sets.newHashSet(2314, 2501), LocalServerControllerService.parseProcessIds(stream(ps), "com.aiqidi.nemo/files/server"));
        // The position is the column's index among whitespace-split names with leading spaces
        // skipped, so PID first gives 0.
        assertEquals(0, LocalServerControllerService.findPIDPosition("  PID TTY          TIME CMD"));
        // Only the exact column name counts, and without it nothing is matched.
        assertEquals(-1, LocalServerControllerService.findPIDPosition("USER PPID NAME"));
        assertEquals(Collections.emptySet(), LocalServerControllerService.parseProcessIds(
                stream("USER PPID NAME\nu0_a77 1 com.aiqidi.nemo/files/server\n"), "com.aiqidi.nemo/files/server"));
    }

    private static LocalServerState state() {
        return LocalServerControllerService.getLocalServerState(EventBus.getDefault());
    }

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes());
    }
}
