package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app from its manifest and its launcher activity on
 * Robolectric, runs what it starts, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        Device device = new Device();
        device.launch();
        // -Dsettle=<ms> sets how long it runs; 8000 ms by default.
        device.settle(Long.getLong("settle", 8000));
        System.out.println(device.screen());
    }
}
