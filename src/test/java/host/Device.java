package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.BatteryManager;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aiqidi.nemo.R;
import com.lanreza.service.NemoMainService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part, for the launcher and the tests: it delivers what Android would (activities
 * and services that the app starts, bindings, the battery state) and tells what the screen shows.
 */
public class Device {

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * The top of the stack is the front activity: open pushes, and settle removes finished ones.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * The one resumed activity, or null; settle resumes the top whenever it differs from this.
     */
    private ActivityController<? extends Activity> resumed;
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Grows with every start, so each startCommand gets a new id, as on Android.
     */
    private int startId;
    /**
     * Keyed by the activity started for a result; run once, when that activity finishes.
     */
    private final Map<Activity, Runnable> results = new HashMap<>();
    private Bitmap frame;
    /**
     * The last widget id given out; the first is 1.
     */
    private int widgets;
    /** The activities opened, in order. */
    public final List<Class<?>> opened = new ArrayList<>();
    /** The device's step detector (the hardware that the manifest's stepdetector feature names). */
    public final Sensor stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
    /**
     * Held for the JVM, so later devices reuse the running server.
     */
    private static Process socialServer;

    public Device() {
        // Installed with targetSdk 22: every permission that the manifest asks for is granted.
        try {
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Sticky, so a receiver registered later gets this state at once: 80 of 100, discharging.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.sendStickyBroadcast(battery);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(stepDetector);
        // This service is bound, not started; its binder creates it on first use.
        bindable(NemoMainService.class);
        // A new process: the app's event bus holds no sticky event of an earlier test.
        EventBus.getDefault().removeAllStickyEvents();
        startAnalyticsServer();
        // As Android does: unbinding tells the connection nothing (a lost service would).
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        socialServer(URI.create(app.getString(R.string.socialserver_api_url)));
    }

    /**
     * The analytics upload and policy server that the device reaches (stubs/bdiloggerserver.py),
     * started once for the JVM; the setting bdilogger.host points the app at it.
     */
    private static synchronized void startAnalyticsServer() {
        // The property is also the once-per-JVM flag: when it is set, even from outside, nothing
        // starts.
        if (System.getProperty("bdilogger.host") != null) return;
        try {
            Process server = new ProcessBuilder("python3", "stubs/bdiloggerserver.py")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            // The server's first stdout line is its address; null means it exited before printing
            // one.
            String address = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            if (address == null) throw new IOException("the analytics server did not start");
            System.setProperty("bdilogger.host", address);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The social server on this machine (stubs/socialserver.py) at the address that the app's
     * setting names: started once for the run, unless something serves that port already.
     */
    private static synchronized void socialServer(URI url) {
        // A port that accepts a connection is served already, and that server is used as is.
        if (socialServer != null) return;
        try (Socket served = new Socket(url.getHost(), url.getPort())) {
            return;
        } catch (IOException free) {
            // nothing there yet
        }
        try {
            File store = File.createTempFile("social-store", ".json");
            // Only a unique path is wanted, so no file exists there when the server starts.
            store.delete();
            store.deleteOnExit();
            new File(store.getPath() + ".log").deleteOnExit();
            socialServer = new ProcessBuilder("python3", "stubs/socialserver.py", "-host=" + url.getHost(),
                    "-port=" + url.getPort(), "-store=" + store)
                    .redirectError(new File(store.getPath() + ".log")).start();
            // Its first line tells that it listens; its stdin stays open while this process lives.
            new BufferedReader(new InputStreamReader(socialServer.getInputStream())).readLine();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binding creates the service when the app first asks its binder for the interface. */
    private void bindable(final Class<? extends Service> service) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service), new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // A null intent creates the service without a start command, so a binding alone
                // runs no onStartCommand.
                return service(service, null).onBind(new Intent(app, service)).queryLocalInterface(descriptor);
            }
        });
    }

    /** Starts the app as the home screen does; settle() runs what it starts. */
    public Activity launch() {
        // -1: not started for a result.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        return front();
    }

    /**
     * The home screen places a widget of the app: it binds a new widget id to the provider and
     * opens the app's configure activity for it; returns the id.
     */
    public int addWidget(Class<? extends AppWidgetProvider> provider) {
        // Pre-incremented: ids start at 1 and never repeat on one device.
        int id = ++widgets;
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, new ComponentName(app, provider));
        open(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id), -1);
        return id;
    }

    public Activity front() {
        // May be an activity that is finishing but not yet removed by settle; null with no
        // activity.
        return activities.isEmpty() ? null : activities.peek().get();
    }

    /** Runs the main looper, and the services and activities that the app starts, for a while. */
    public void settle(long millis) {
        // The loop runs at least once, so settle(0) still runs what is pending.
        long now = System.currentTimeMillis(), end = now + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // A service that called stopSelf() is destroyed, and a start after it makes a new one;
            // an IntentService's stopSelf(startId) leaves it serving later starts.
            for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
                ServiceController<? extends Service> controller = it.next();
                if (shadowOf(controller.get()).isStoppedBySelf() && shadowOf(controller.get()).getStopSelfId() == 0) {
                    it.remove();
                    controller.destroy();
                }
            }
            Intent intent;
            // Only explicit intents are handled: getComponent() must not be null here.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                // Another app's service (Play Services' analytics) runs in that app, which this device lacks.
                if (app.getPackageName().equals(intent.getComponent().getPackageName())) service(componentClass(intent), intent);
                else System.out.println("(service outside the app: " + intent + ")");
            }
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                // A stop for a service never created is ignored.
                ServiceController<? extends Service> stopped = services.remove(componentClass(intent));
                if (stopped != null) stopped.destroy();
            }
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                // The plain start queue is drained alongside, so the two queues stay paired.
                shadowOf(app).getNextStartedActivity();
                open(started.intent, started.requestCode);
            }
            for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> controller = it.next();
                // A finishing activity's result goes back before its destroy, and a resumed one is
                // paused and stopped first, in lifecycle order.
                if (controller.get().isFinishing()) {
                    it.remove();
                    Runnable result = results.remove(controller.get());
                    if (result != null) result.run();
                    if (controller == resumed) {
                        controller.pause().stop();
                        resumed = null;
                    }
                    controller.destroy();
                }
            }
            // After a finish the new top is brought back with restart and resume; one opened just
            // now is already resumed.
            if (!activities.isEmpty() && activities.peek() != resumed) {
                resumed = activities.peek();
                resumed.restart().resume();
            }
            // Real time passes, so other threads can work; the looper then moves on by the same
            // span.
            sleep(50);
            // The device's clock runs along: what the app posts with a delay comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - now));
            now = System.currentTimeMillis();
            draw();
        } while (now < end);
        // A last idle, so what the final pass posted runs before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device draws the front window: what scrolls or animates as it is drawn goes on. */
    private void draw() {
        View decor = resumed == null ? null : resumed.get().getWindow().getDecorView();
        // Nothing to draw until layout gives the window a size.
        if (decor == null || decor.getWidth() == 0) return;
        // The bitmap is kept until the window's size changes, as after rotate; 480x800 at 4 bytes
        // a pixel is 1,536,000 bytes.
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        decor.draw(new Canvas(frame));
    }

    /** Settles until the condition holds, for at most the given time; tells whether it holds. */
    public boolean settleUntil(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        // Checked between 100 ms settles, so it may run past the limit by one settle; a condition
        // true at once settles nothing.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(100);
        }
        // Checked again, so a condition met during the last settle still counts.
        return condition.getAsBoolean();
    }

    /** What an object of the app holds in the named field: a test's way to the app's live instances. */
    @SuppressWarnings("unchecked")
    public static <T> T held(Object owner, String field) {
        try {
            // Only fields declared by the object's own class are found, not inherited ones.
            Field declared = owner.getClass().getDeclaredField(field);
            declared.setAccessible(true);
            return (T) declared.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns the device to landscape or portrait; an activity fixed to portrait doesn't turn. */
    public void rotate(boolean landscape) {
        // front() must not be null here.
        if (front().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) return;
        // The plus sign changes only the orientation, keeping the other qualifiers.
        RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
        // Only the top activity gets the new configuration.
        activities.peek().configurationChange(app.getResources().getConfiguration());
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type, Intent intent) {
        ServiceController<T> controller = (ServiceController<T>) services.get(type);
        if (controller == null) {
            // Held before onCreate, which runs the main looper: a binding delivered there finds this one.
            controller = Robolectric.buildService(type, intent);
            services.put(type, controller);
            controller.create();
        }
        // A null intent only makes sure the service exists; each other intent is a new start with
        // a new id.
        if (intent != null) controller.withIntent(intent).startCommand(0, ++startId);
        return controller.get();
    }

    private void open(Intent intent, final int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            // An intent that resolves to no activity, or to another app's, is logged and not
            // opened.
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("(opens outside the app: " + intent + ")");
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<?> type = componentClass(component);
        // Only the same class on top counts; other launch modes stack a new instance.
        if (front() != null && front().getClass() == type && launchMode(component) == ActivityInfo.LAUNCH_SINGLE_TOP) {
            // Android hands the intent to the top instance; one that finished already had it.
            if (!front().isFinishing()) activities.peek().newIntent(intent);
            return;
        }
        // A finishing activity is left for settle, which pauses, stops and destroys it.
        if (resumed != null && !resumed.get().isFinishing()) {
            resumed.pause().stop();
            resumed = null;
        }
        // Recorded even if it finishes in onCreate.
        opened.add(type);
        final Activity caller = front();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type.asSubclass(Activity.class), intent);
        final Activity started = controller.get();
        // A start for a result with no activity in front gets no caller and no result path.
        if (requestCode >= 0 && caller != null) {
            // Started for a result: it knows its caller, and its result goes back when it finishes.
            shadowOf(started).setCallingActivity(caller.getComponentName());
            shadowOf(started).setCallingPackage(caller.getPackageName());
            results.put(started, () -> shadowOf(caller).callOnActivityResult(requestCode,
                    shadowOf(started).getResultCode(), shadowOf(started).getResultIntent()));
        }
        controller.create();
        // An activity that finishes in onCreate is never started or resumed.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
            resumed = controller;
        }
        // Pushed even when finishing, so settle removes it and sends its result back.
        activities.push(controller);
    }

    private int launchMode(ComponentName component) {
        try {
            return app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<? extends Service> componentClass(Intent intent) {
        return componentClass(intent.getComponent()).asSubclass(Service.class);
    }

    private static Class<?> componentClass(ComponentName component) {
        try {
            return Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The first view of the given type under the given one, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the screen shows: the front activity's views and texts, and a dialog or popup over it. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = front();
        if (activity == null) return "(no activity)\n";
        out.append(activity.getClass().getName()).append('\n');
        dump(activity.getWindow().getDecorView(), "  ", out);
        // Only the latest dialog is shown, and only while it shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog\n");
            dump(dialog.getWindow().getDecorView(), "  ", out);
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            out.append("popup\n");
            dump(popup.getContentView(), "  ", out);
        }
        return out.toString();
    }

    private void dump(View view, String indent, StringBuilder out) {
        // A view that is not visible hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String line = view.getClass().getSimpleName();
        // Ids whose top byte is zero are not resource ids, so no name is looked up; 0x7f0a0012 has
        // 0x7f there.
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException noName) {
                // an id made in code
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        out.append(indent).append(line).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", out);
        }
    }
}
