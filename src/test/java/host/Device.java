package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.BatteryManager;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanreza.service.NemoMainService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part, for the launcher and the tests: it delivers what Android would (activities
 * and services that the app starts, bindings, the battery state) and tells what the screen shows.
 */
public class Device {

    public final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private ActivityController<? extends Activity> resumed;
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    /** The activities opened, in order. */
    public final List<Class<?>> opened = new ArrayList<>();

    public Device() {
        // Installed with targetSdk 22: every permission that the manifest asks for is granted.
        try {
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.sendStickyBroadcast(battery);
        // As Android: unbinding doesn't report the connection lost (onServiceDisconnected).
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        bindable(NemoMainService.class);
    }

    /** Binding creates the service when the app first asks its binder for the interface. */
    private void bindable(final Class<? extends Service> service) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service), new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return service(service, null).onBind(new Intent(app, service)).queryLocalInterface(descriptor);
            }
        });
    }

    /** Starts the app as the home screen does; settle() runs what it starts. */
    public Activity launch() {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return front();
    }

    public Activity front() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    /** Runs the main looper, and the services and activities that the app starts, for a while. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                // A service of another package (Play Services) is not on this device.
                if (app.getPackageName().equals(intent.getComponent().getPackageName())) service(componentClass(intent), intent);
            }
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> stopped = services.remove(componentClass(intent));
                if (stopped != null) stopped.destroy();
            }
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                open(intent);
            }
            for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> controller = it.next();
                if (controller.get().isFinishing()) {
                    it.remove();
                    if (controller == resumed) {
                        controller.pause().stop();
                        resumed = null;
                    }
                    controller.destroy();
                }
            }
            if (!activities.isEmpty() && activities.peek() != resumed) {
                resumed = activities.peek();
                resumed.restart().resume();
            }
            sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the device to landscape or portrait; an activity fixed to portrait doesn't turn. */
    public void rotate(boolean landscape) {
        if (front().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) return;
        RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
        activities.peek().configurationChange(app.getResources().getConfiguration());
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type, Intent intent) {
        ServiceController<T> controller = (ServiceController<T>) services.get(type);
        if (controller == null) {
            controller = Robolectric.buildService(type, intent);
            // Kept before create(), which runs the looper: a binding delivered there gets this instance.
            services.put(type, controller);
            controller.create();
        }
        if (intent != null) controller.withIntent(intent).startCommand(0, ++startId);
        return controller.get();
    }

    private void open(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("(opens outside the app: " + intent + ")");
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<?> type = componentClass(component);
        if (front() != null && front().getClass() == type && launchMode(component) == ActivityInfo.LAUNCH_SINGLE_TOP) {
            // Android hands the intent to the top instance; one that finished already had it.
            if (!front().isFinishing()) activities.peek().newIntent(intent);
            return;
        }
        if (resumed != null && !resumed.get().isFinishing()) {
            resumed.pause().stop();
            resumed = null;
        }
        opened.add(type);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).create();
        // An activity that finishes in onCreate is never started or resumed.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
            resumed = controller;
        }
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

    /** What the screen shows: the front activity's views and texts, and a dialog or popup over it. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = front();
        if (activity == null) return "(no activity)\n";
        out.append(activity.getClass().getName()).append('\n');
        dump(activity.getWindow().getDecorView(), "  ", out);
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
        if (view.getVisibility() != View.VISIBLE) return;
        String line = view.getClass().getSimpleName();
        if ((view.getId() >>> 24) != 0) {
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
