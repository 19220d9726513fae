/*
 * Robolectric tests of the logging library through its public pieces. A tracker's event is stored
 * encrypted and read back the way dispatch reads it. The AES key round-trips, CountingLog and
 * Timing aggregate into a recording tracker, and the store keeps to its count and age limits. An
 * install referrer is reduced to its utm fields, and oversized logs are refused. The logger, its
 * store and the AES key live for the whole JVM, so tests look for their own hit with awaitStored
 * rather than rely on what the store held before.
 */
package com.htc.studio.software.BDILogger;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.htc.studio.bdi.log.BDIPayload;
import com.squareup.wire.Wire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BDILoggerTest {

    /** Collects what an aggregate or a timing sends. */
    static class RecordingTracker implements Tracker {
        /**
         * Filled by send under the tracker's monitor; await hands back only the first entry, and
         * tests read the list to check how many logs were sent.
         */
        final List<BDILog> logs = new ArrayList<BDILog>();
        public void setUserInfo(String userId, String userName, String email, String provider) { }
        /**
         * notifyAll wakes a thread blocked in await as soon as a log arrives.
         */
        public synchronized void send(BDILog log) { logs.add(log); notifyAll(); }
        public void activityStart(String activityName) { }
        public void activityStop(String activityName) { }

        /**
         * Waits in 100 ms steps for at most 5 seconds, so a missed notify only delays it; on
         * timeout it returns null and the caller's assertNotNull fails instead of hanging.
         */
        synchronized BDILog await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (logs.isEmpty() && System.currentTimeMillis() < end) wait(100);
            return logs.isEmpty() ? null : logs.get(0);
        }
    }

    /** Waits for the stored hit that matches, decrypted and parsed as dispatch reads it. */
    static BDIPayload awaitStored(PersistentStore store, Predicate<BDIPayload> match) throws Exception {
        // Rescans the whole store every 50 ms for up to 10 seconds, then gives up with null so the
        // caller's assertion reports the miss.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try {
                // All the stored hits: the store is one for the JVM, and earlier tests' hits come first.
                for (Hit hit : store.peekHits(Integer.MAX_VALUE)) {
                    // Hits stored under another AES key (an earlier test's) don't decrypt, or now and
                    // then decrypt to bytes that don't parse.
                    if (hit.getHitPayload() == null) continue;
                    BDIPayload payload;
                    try {
                        // Parses the decrypted bytes into the same Wire message type the tracker
                        // built.
                        payload = new Wire().parseFrom(hit.getHitPayload(), BDIPayload.class);
                    } catch (IllegalArgumentException | java.io.IOException otherKey) {
                        continue;
                    }
                    // The first match in store order wins, so predicates must single out this
                    // test's hit among earlier ones.
                    if (match.test(payload)) return payload;
                }
            } catch (IndexOutOfBoundsException writtenMeanwhile) {
                // peekHits reads ids and payloads in two queries; the logger thread inserted between them.
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void eventSentThroughTrackerIsStoredEncryptedAndReadBackForDispatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The tracker comes from the logger singleton; the store is cast to PersistentStore so its
        // hits can be peeked.
        Tracker tracker = BDILogger.getInstance(app).getTracker();
        PersistentStore store = (PersistentStore) ULoggerServiceManager.getInstance(app).getStore();

        // Value 3 is checked after storage to show the optional Long survives encryption and
        // parsing.
        tracker.send(BDILogBuilder.createEvent("screen", "view", "MainScreen", 3L).build());

        BDIPayload payload = awaitStored(store, p -> p.event != null && "screen".equals(p.event.category));
        assertNotNull(payload);
        assertEquals("view", payload.event.action);
        assertEquals("MainScreen", payload.event.label);
        assertEquals(Long.valueOf(3L), payload.event.value);
        // The tracker name "nemo" is filled in by the logger; the event itself never named it.
        assertEquals("nemo", payload.tracker);
        assertNotNull(payload.record.ts);

        // A null log is refused: only the usage error is reported, through the internal tracker.
        tracker.send(null);
        // Matching on the reason text picks this error out from any other error hits in the shared
        // store.
        BDIPayload error = awaitStored(store, p -> p.error != null && p.error.reason.contains("null log"));
        assertNotNull(error);
        assertNull(error.event);
    }

    @Test
    public void aesRoundTripAndWrongKeyFails() {
        Application app = RuntimeEnvironment.getApplication();
        byte[] message = "hit payload".getBytes();
        // Initialize takes a name and a serial and reports success; the serial feeds the key, as
        // the second part shows.
        assertTrue(AES.Initialize("nemo", "SERIAL1", app));
        byte[] encrypted = AES.encrypt(message);
        assertTrue(!Arrays.equals(message, encrypted));
        assertArrayEquals(message, AES.decrypt(encrypted));

        // A different serial gives a different key, and decrypting with it yields null rather than
        // throwing.
        AES.Initialize("nemo", "SERIAL2", app);
        assertNull(AES.decrypt(encrypted));
    }

    @Test
    public void countingLogSendsOneEventWithTheCountPerWindow() throws Exception {
        RecordingTracker tracker = new RecordingTracker();
        // The last argument is the window in ms; the category gains a leading underscore, becoming
        // "_steps".
        CountingLog counting = new CountingLog("steps", "steps", "add", "tile", tracker, 100);
        // Three adds within one 100 ms window must collapse into a single event whose value is the
        // count, 3.
        counting.add(null);
        counting.add(null);
        counting.add(null);

        BDILog log = tracker.await();
        assertNotNull(log);
        assertEquals(1, tracker.logs.size());
        assertEquals("_steps", log.getPayload().event.category);
        assertEquals(Long.valueOf(3), log.getPayload().event.value);
        assertNotNull(log.getPayload().timing);
    }

    @Test
    public void timingRefusesBadArgumentsAndRunningLabelAndReportsTimeout() throws Exception {
        RecordingTracker tracker = new RecordingTracker();
        // An empty label and a zero timeout are both refused with null instead of a Timing.
        assertNull(Timing.createAndStart("", 100, tracker));
        assertNull(Timing.createAndStart("load", 0, tracker));
        assertNotNull(Timing.createAndStart("load", 100, tracker));
        // A second start under a label that is still running is refused.
        assertNull(Timing.createAndStart("load", 100, tracker));

        // Nothing stops the timing, so after its 100 ms it sends a timeout event by itself.
        BDILog log = tracker.await();
        assertNotNull(log);
        assertEquals("_Timing", log.getPayload().event.category);
        assertEquals("timeout", log.getPayload().event.action);
        assertEquals("load", log.getPayload().event.label);
        assertEquals(Long.valueOf(100), log.getPayload().timing);
        // The timed-out label is free again.
        Thread.sleep(100);
        // Starting "load" again succeeds once the timed-out one has ended.
        assertNotNull(Timing.createAndStart("load", 10000, tracker));
    }

    @Test
    public void fullStoreDropsItsOldestHitAndHitsOlderThan28DaysAreDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        // The store is built by hand here, with a listener that ignores its empty flag, after the
        // AES key and the internal status report are set up.
        AES.Initialize("Nemo", Build.SERIAL, app);
        InternalStatusReport.getInstance(app);
        PersistentStore store = new PersistentStore(isEmpty -> { }, app);
        // Reading the count first makes the store open its database, so the file named
        // BDILoggerDB_… exists for the lookup below.
        store.getNumStoredHits();
        String name = Arrays.stream(app.databaseList()).filter(n -> n.startsWith("BDILoggerDB_")).findFirst().get();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        long now = System.currentTimeMillis();
        // Writing the rows straight into SQLite inside one transaction fills the table quickly,
        // bypassing putHit and its encryption.
        db.beginTransaction();
        // 2000 rows, the count the store is then expected to hold steady; ids run from 1 to 2000.
        for (int i = 0; i < 2000; i++) {
            // The second hit is 29 days old.
            db.execSQL("INSERT INTO hits2 (hit_time, hit_payload) VALUES (?, ?)", new Object[]{i == 1 ? now - 29 * 86400000L : now, new byte[]{1}});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        BDIPayload.Builder payload = BDILogBuilder.createEvent("screen", "view", "MainScreen", null).build().getPayload();

        // The stale hit makes room for the first new one; the next one drops the oldest.
        store.putHit(payload, now);
        assertEquals(2000, store.getNumStoredHits());
        // Id 1 is still the oldest, which shows the stale hit was removed rather than the oldest.
        assertEquals(1, store.peekHits(1).get(0).getHitId());
        store.putHit(payload, now);
        assertEquals(2000, store.getNumStoredHits());
        // With no stale hit left, the second put drops id 1; id 2 is gone already, so id 3 is now
        // first.
        assertEquals(3, store.peekHits(1).get(0).getHitId());
    }

    @Test
    public void installReferrerIsSentWithItsUtmFieldsOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BDILogger.getInstance(app);
        PersistentStore store = (PersistentStore) ULoggerServiceManager.getInstance(app).getStore();
        // nanoTime makes the campaign unique, so the predicate cannot match a referrer stored by
        // an earlier run in the shared store.
        String campaign = "spring " + System.nanoTime();
        // The store's broadcast reaches the manifest's receiver, which keeps the referrer.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=store&gclid=x1&utm_campaign=" + campaign.replace(" ", "%20")));
        // Idling the main looper delivers the broadcast to the receiver before the referrer is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        new CampaignTracking(app, null).handleCampaignTrackingReferrer();

        // Exactly two attributes, the second carrying the decoded campaign: gclid was dropped and
        // %20 turned back into a space.
        BDIPayload payload = awaitStored(store, p -> p.attr.size() == 2 && campaign.equals(p.attr.get(1).extra));
        assertNotNull(payload);
        assertEquals("_CampaignTracking", payload.event.category);
        assertEquals("com.android.vending.INSTALL_REFERRER", payload.event.action);
        assertEquals("utm_source", payload.attr.get(0).label);
        assertEquals("store", payload.attr.get(0).extra);
        assertEquals("utm_campaign", payload.attr.get(1).label);
    }

    @Test
    public void oversizedLogIsNotBuilt() {
        // An 11000-character label is enough to push the log past the size the builder accepts, so
        // build returns null.
        char[] label = new char[11000];
        Arrays.fill(label, 'x');
        assertNull(BDILogBuilder.createEvent("screen", "view", new String(label), null).build());
    }
}
