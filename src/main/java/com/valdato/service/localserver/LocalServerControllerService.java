/*
 * Keeps a native local server running as a child process while this Android service lives, and
 * publishes its state on the event bus as a sticky LocalServerStateEvent. onCreate runs connect on
 * an I/O thread. connect shuts down any earlier server, copies the bundled binary into private
 * storage when it differs, starts it through the shell, then polls its health call. The server's
 * stderr supplies its pid and log lines. When that stream ends, or health is not reached in time,
 * the service stops and starts itself again unless mDestroyed is set.
 */
package com.valdato.service.localserver;

import android.content.Context;
import android.content.Intent;
import android.net.LocalSocketAddress;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.aiqidi.nemo.R;
import com.google.common.collect.Sets;
import com.valdato.data.api.AppBackend;
import com.valdato.data.api.AppBackendPort;
import com.valdato.data.api.ApplicationId;
import com.valdato.data.api.LocalPort;
import com.valdato.data.api.LocalServer;
import com.valdato.data.api.LocalServerService;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.rx.EndlessObserver;
import com.valdato.data.rx.ErrorlessSubscriber;
import com.valdato.service.ScopedService;
import com.valdato.util.Files;
import com.valdato.util.Strings;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.observers.EmptyObserver;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

public class LocalServerControllerService extends ScopedService {
    /**
     * Several methods check these injected fields for null and skip their work instead of failing.
     */
    @Inject
    EventBus mBus;

    @Inject
    LocalServerService mLocalServerService;

    @Inject
    @AppBackend
    String mRemoteHost;

    @Inject
    @AppBackendPort
    String mRemotePort;

    @Inject
    @LocalServer
    String mLocalHost;

    @Inject
    @LocalPort
    String mLocalPort;

    @Inject
    @ApplicationId
    String mApplicationId;

    @Inject
    @ProcessId
    IntLocalSetting mProcessId;

    @Inject
    LocalSocketAddress mLocalSocketAddress;

    /**
     * Volatile because onDestroy writes it on the main thread while the I/O-thread callbacks in
     * checkHealth and logProcessOutput read it to decide whether to restart.
     */
    private volatile boolean mDestroyed;

    /**
     * Also used internally as the restart path, after stopSelf.
     */
    public static void startNow(final Context context) {
        context.startService(new Intent(context, LocalServerControllerService.class));
    }

    public static void stopNow(final Context context) {
        context.stopService(new Intent(context, LocalServerControllerService.class));
    }

    /**
     * Ticks every second and emits the passed seconds once the local server is healthy
     * or more than the given seconds have passed.
     *
     * @param bus event bus
     * @param secondsToWait in seconds
     * @return Observable emitting the seconds passed
     */
    public static Observable<Long> waitToHealth(final EventBus bus, final int secondsToWait) {
        // With secondsToWait 3 and a server that never becomes healthy, ticks 0 through 3 are
        // dropped and tick 4 (about 4 s) is the first emitted. The stream never completes, so
        // every later tick that passes the filter is emitted too.
        return Observable.timer(0, 1, TimeUnit.SECONDS)
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long passedSeconds) {
                        return LocalServerControllerService.getLocalServerState(bus) == LocalServerState.HEALTHY ||
                                passedSeconds > secondsToWait;
                    }
                });
    }

    public static LocalServerState getLocalServerState(EventBus bus) {
        LocalServerStateEvent localServerStateEvent = bus.getStickyEvent(LocalServerStateEvent.class);

        // DISCONNECTED is the answer before any state has been posted.
        return localServerStateEvent == null ? LocalServerState.DISCONNECTED : localServerStateEvent.mLocalServerState;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed, which runs onCreate and so
        // connect again.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // connect blocks on network calls, process exec and sleeps, so it must stay off the main
        // thread; EmptyObserver drops any error it throws.
        Async.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                LocalServerControllerService.this.connect();
                return null;
            }
        }, Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(new EmptyObserver<Object>());
    }

    @Override
    public void onDestroy() {
        // Set before disconnect so that the server's stderr ending, and any pending health check,
        // do not restart the service.
        mDestroyed = true;
        disconnect();
        super.onDestroy();
    }

    /**
     * Stores the pid so that disconnect can kill this process later; -1 means unknown.
     */
    private void setProcessId(int pid) {
        mProcessId.set(pid);

        if (pid != -1) {
            Timber.d("Process with id %d is running!", pid);
        }
    }

    private void reportState(LocalServerState localServerState) {
        if (mBus == null) {
            Timber.d("Event bus is not available to report local server state");
        } else {
            // The sticky event replaces the previous one, so getLocalServerState always sees the
            // latest state.
            mBus.postSticky(new LocalServerStateEvent(localServerState));
        }
    }

    public void connect() {
        // The order matters: the old server and its socket file are removed first, the binary is
        // refreshed before it is run, and health is polled only after launch.
        disconnect();
        updateToLatest();
        startLocalServer();
        checkHealth(5);
    }

    private void checkHealth(final int seconds) {
        // Polls once a second starting after one second. It reports HEALTHY on the first "ok".
        // When tick value reaches seconds (at about 6 s for 5) and the state is still not healthy,
        // the service restarts itself, unless it was destroyed meanwhile.
        Observable.timer(1, 1, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
            .subscribe(new ErrorlessSubscriber<Long>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(Long time) {
                    // isHealthy blocks, which is acceptable because ticks arrive on the I/O
                    // scheduler.
                    if (isHealthy()) {
                        reportState(LocalServerState.HEALTHY);
                        // Unsubscribing stops the timer, so HEALTHY is reported at most once per
                        // check.
                        unsubscribe();
                        return;
                    }

                    if (time >= seconds) {
                        unsubscribe();
                        // Also checks the sticky state, so a HEALTHY already on the bus prevents
                        // the restart.
                        if (!mDestroyed && getLocalServerState(mBus) != LocalServerState.HEALTHY) {
                            stopSelf();
                            startNow(getApplicationContext());
                        }
                    }
                }
            });
    }

    private boolean isHealthy() {
        boolean ok = false;

        // Without the service the check returns false, so checkHealth keeps polling until it
        // reaches its limit.
        if (mLocalServerService == null) {
            return ok;
        }

        try {
            // Waits for the first item. Any error, including an empty response, is caught and
            // counts as not healthy.
            String health = mLocalServerService.health().toBlockingObservable().first();
            if ("ok".equals(health)) {
                ok = true;
            }
        } catch (Exception ignored) {
            // do nothing
        }

        return ok;
    }

    /**
     * Finds running local server processes by the filename of the server binary.
     * @return the pids of the found processes, possibly empty.
     */
    private Set<Integer> findZombies() throws Exception {
        Set<Integer> pids =  Sets.newHashSet();
        InputStream inputStream = null;

        try {
            Context context = getApplicationContext();
            // Example: for a path ending in "<package>/files/server", the match string becomes
            // "<package>/files/server", the part from the last occurrence of the package name
            // onward.
            File file = context.getFileStreamPath("server");
            String packageName = context.getPackageName();
            String filePath = file.getAbsolutePath();

            //Strip away the filePath up to package name
            int firstPlace = filePath.lastIndexOf(packageName);
            String filename = filePath.substring(firstPlace);

            Timber.d("Find local server with filename %s", filename);

            // Lists processes through the shell; parseProcessIds then reads the output of ps.
            String[] cmd = {
                    "/system/bin/sh",
                    "-c",
                    "ps"
            };

            Process p = Runtime.getRuntime().exec(cmd);
            if (p != null) {
                inputStream = p.getInputStream();
                if (inputStream != null) {
                    pids = parseProcessIds(inputStream, filename);
                }
            }
        } finally {
            // Only the output stream is closed here.
            IOUtils.closeQuietly(inputStream);
        }

        return pids;
    }

    static Set<Integer> parseProcessIds(InputStream inputStream, String filename) {
        Set<Integer> pids = Sets.newHashSet();

        // A null stream or a blank filename gives an empty set.
        if (inputStream == null || Strings.isBlank(filename)) {
            return pids;
        }

        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        int pos = -1;
        try {
            String line = br.readLine();
            if (line != null) {
                // The header line tells which column holds the PID. If the header has no PID
                // column, or the output is empty, the result is no pids.
                pos = findPIDPosition(line);
            }

            if (pos == -1) {
                return pids;
            }

            while ((line = br.readLine()) != null) {
                // A plain substring match on the whole line selects the process rows.
                if (line.contains(filename)) {
                    int pid = parseProcessIdByLine(line, pos);
                    if (pid != -1) {
                        pids.add(pid);
                    }
                }
            }
        } catch (IOException e) {
            Timber.w(e, "Failed to parse process Ids from InputStream.");
        } catch (Exception ignored) {
            // do nothing
        }

        return pids;
    }

    static int parseProcessIdByLine(String psCommandLine, int pos) {
        if (Strings.isBlank(psCommandLine)) {
            return -1;
        }

        int pid = -1;
        // Example: the row "u0_a1   1234  100 ... server" with pos 1 splits on runs of spaces into
        // ["u0_a1","1234","100",...], giving 1234. A short row leaves segments[pos] out of range,
        // which the generic catch turns into -1.
        String[] segments = psCommandLine.trim().split(" +");
        try {
            pid = Integer.parseInt(segments[pos]);
        } catch (NumberFormatException e) {
            Timber.w(e, "Failed to parse %s to integer.", segments[pos]);
        } catch (Exception ignored) {
            // do nothing
        }

        return pid;
    }

    static int findPIDPosition(String psCommandHeader) {
        if (Strings.isBlank(psCommandHeader)) {
            return -1;
        }

        String[] segments = psCommandHeader.trim().split(" +");
        // Example: the header "USER PID PPID NAME" gives 1.
        for (int i = 0; i < segments.length; i++) {
            if ("PID".equals(segments[i])) {
                return i;
            }
        }

        return -1;
    }

    private void startLocalServer() {
        // Returns without reporting any state, so the state stays DISCONNECTED from disconnect.
        if (mRemoteHost == null || mLocalHost == null || mLocalPort == null) {
            return;
        }

        try {
            File file = getApplicationContext().getFileStreamPath("server");
            String path = file.getParent();
            String filename = file.getAbsolutePath();

            Timber.d("start local server with path %s and filename %s", path, filename);

            // The shell changes into the binary's directory and runs it with flags built from the
            // injected hosts, port, socket name and application id; the application id is quoted
            // so it reaches the server as a single argument.
            String[] cmd = {
                    "/system/bin/sh",
                    "-c",
                    "cd " + path + "; "
                            + filename + " "
                            + "-content_encoding=false "
                            + "-localsocket=" + mLocalSocketAddress.getName() + " "
                            + "-remotehost=" + mRemoteHost + " "
                            + "-remoteport=" + mRemotePort + " "
                            + "-localhost= "
                            + "-localport=" + mLocalPort + " "
                            + "-get_patch_size=30 "
                            + "-pull_interval=3600000 "
                            + "-repo_tables=\"" + mApplicationId + ":ae\" "
                            + "-enablepprof=false "
                            + "-syncmod_interval=2147483647 "
                            + "-get_slice_size=100 "
                            + "-ver_to_use_pullpatches=1000"
            };

            Process process = Runtime.getRuntime().exec(cmd);

            if (process == null) {
                throw new IOException("Failed to execute local server binary");
            }

            // CONNECTED means only that the process started; HEALTHY comes later from checkHealth.
            reportState(LocalServerState.CONNECTED);
            // The returned subscription is not kept, so the reader runs until the server's stderr
            // ends.
            logProcessOutput(process, new EndlessObserver<String>() {
                @Override
                public void onNext(String s) {
                    Timber.d(s);
                }
            });

        } catch (IOException e) {
            Timber.w(e, "Failed to connect to local server");
            reportState(LocalServerState.DISCONNECTED);
        }
    }

    public void disconnect() {
        if (mLocalServerService != null) {
            try {
                // A polite quit, limited to 3 seconds. Any failure is ignored, and the forceful
                // steps below run anyway.
                mLocalServerService.quitquitquit().timeout(3, TimeUnit.SECONDS).toBlockingObservable().first();
            } catch (Exception ignored) {
                // do nothing
            }
        }

        //Delete socket file if it still exists
        try {
            // The socket name is used as a filesystem path; a leftover socket file there can stop
            // the next server from binding.
            File socketFile = new File(mLocalSocketAddress.getName());
            if (socketFile.exists()) {
                socketFile.delete();
            }
        } catch (Exception ignored) {
            // do nothing
        }

        /*
         * Local server process might still be running as a zombie.
         * Find all the zombies by 'filename' and kill them all.
         */
        try {
            Set<Integer> pids = findZombies();
            // The stored pid is added in case ps did not list it; the set removes duplicates, and
            // -1 is skipped below.
            pids.add(mProcessId.get());

            Timber.d("Find zombie processes, pid: %s", pids);

            for (int pid : pids) {
                if (pid != -1) {
                    try {
                        android.os.Process.killProcess(pid);
                        // Each kill adds 200 ms to disconnect.
                        SystemClock.sleep(200); // waiting for the process to be killed
                        Timber.d("Kill zombie process: %d", pid);
                    } catch (Exception ignored) {
                        //do nothing
                    }
                }
            }
        } catch (Exception e) {
            Timber.w(e, "Failed to find zombie processes of local server.");
        }

        // Reached even when finding or killing processes failed.
        reportState(LocalServerState.DISCONNECTED);
    }

    private boolean isLatest() {
        // Compares the bundled raw resource with the copy in private storage.
        return Files.contentEquals(getApplicationContext(), R.raw.server, getFile());
    }

    private File getFile() {
        return getApplicationContext().getFileStreamPath("server");
    }

    public void updateToLatest() {
        // When the content is unchanged the existing file, with its executable bit, is reused.
        if (isLatest()) {
            return;
        }

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File file = null;
        try {
            inputStream = getApplicationContext().getResources().openRawResource(R.raw.server);
            if (!(inputStream instanceof BufferedInputStream)) {
                inputStream = new BufferedInputStream(inputStream);
            }
            // openFileOutput replaces any existing file of that name.
            fileOutputStream = getApplicationContext().openFileOutput("server", Context.MODE_PRIVATE);
            IOUtils.copy(inputStream, fileOutputStream);
            // Set only after a full copy, so a failed copy skips setExecutable below.
            file = getApplicationContext().getFileStreamPath("server");
        } catch (FileNotFoundException e) {
            Timber.w(e, "Unable to write to file");
        } catch (IOException e) {
            Timber.w(e, "Unable to write to file");
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(fileOutputStream);
        }

        if (file != null && file.exists()) {
            // The shell in startLocalServer can run the binary only if it is executable.
            boolean executable = file.setExecutable(true);
            if (!executable) {
                Timber.w("Unable to set the file as executable: %s", file.getAbsolutePath());
            }
        }
    }

    /**
     * The server reports its pid in the first stderr line, as text after the last "PID:"; an
     * unparsable value stores -1. Every line goes to the observer. When the stream ends or fails,
     * the process is treated as dead and the service restarts itself, unless it was destroyed.
     */
    private Subscription logProcessOutput(final Process process, Observer<String> observer) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    InputStream errorStream = process.getErrorStream();

                    InputStreamReader isr = new InputStreamReader(errorStream);
                    BufferedReader br = new BufferedReader(isr);

                    String line = br.readLine();
                    if (line != null) {
                        // Example: "started PID: 4321" splits into ["started ", " 4321"], and the
                        // last part trimmed gives 4321. A line without "PID:" stays whole and
                        // usually fails to parse, giving -1. An empty line gives an empty array
                        // and leaves the pid unchanged.
                        String[] lines = TextUtils.split(line, "PID:");

                        if (lines.length > 0) {
                            try {
                                setProcessId(Integer.parseInt(lines[lines.length - 1].trim()));
                            } catch (NumberFormatException ignored) {
                                setProcessId(-1);
                            }
                        }

                        // Reading continues after unsubscribe, so the stream is still drained to
                        // its end.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(line);
                        }
                    }

                    while ((line = br.readLine()) != null) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(line);
                        }
                    }

                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                } catch (Throwable t) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(t);
                    }
                } finally {
                    // Runs on normal end and on failure alike, so any end of the output restarts
                    // the service.
                    reportState(LocalServerState.DISCONNECTED);
                    if (!mDestroyed) {
                        stopSelf();
                        startNow(getApplicationContext());
                    }
                }
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(observer);
    }

    @Override
    public String getMortarScopeName() {
        // One scope per service class.
        return LocalServerControllerService.class.getName();
    }

    @Override
    public Object getDaggerModule() {
        // A fresh instance of the empty Module, whose injects entry lets the graph inject this
        // service.
        return new Module();
    }

    @dagger.Module(injects = LocalServerControllerService.class)
    static class Module {

    }

    /**
     * States advance from DISCONNECTED to CONNECTED after launch, then to HEALTHY after a
     * successful health check.
     */
    public enum LocalServerState {
        DISCONNECTED,
        CONNECTED,
        HEALTHY
    }

    /**
     * Posted sticky by reportState and read back by getLocalServerState.
     */
    public static final class LocalServerStateEvent {
        public LocalServerState mLocalServerState;

        public LocalServerStateEvent(LocalServerState localServerState) {
            mLocalServerState = localServerState;
        }
    }
}
