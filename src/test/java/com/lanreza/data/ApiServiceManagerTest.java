/*
 * Drives the app's own ApiServiceManager against the running local server. The test boots a
 * simulated device and waits for the server to report HEALTHY. It then reaches the manager through
 * the CachedLocalData that the pull service holds, and writes, reads and batch-reads day-summary
 * documents. Each request goes through run, which blocks until the request's observer completes or
 * fails, so every step sees the effect of the one before it.
 */
package com.lanreza.data;

import android.content.Intent;

import com.lanreza.data.api.EventType;
import com.lanreza.data.api.model.event.DocData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.EventDocumentResponse;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.api.model.event.summary.DocDataActiveSummary;
import com.lanreza.data.event.WrapActiveSummaryEvent;
import com.lanreza.service.index.PullAndSyncService;
import com.valdato.data.api.ApiRequest;
import com.valdato.service.localserver.LocalServerControllerService;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import host.Device;
import rx.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceManagerTest {

    @Test
    public void documentsAreReplacedUpdatedAndReadSinglyAndInABatch() throws InterruptedException {
        Device device = new Device();
        device.launch();
        // The server state is read from the default EventBus; nothing is sent until it reads
        // HEALTHY, waiting up to 20 seconds of settling.
        assertTrue(device.settleUntil(20000, () -> LocalServerControllerService.getLocalServerState(EventBus.getDefault())
                == LocalServerControllerService.LocalServerState.HEALTHY));
        // The app's own manager, as the pull service that the app starts holds it.
        PullAndSyncService pull = device.service(PullAndSyncService.class, new Intent(device.app, PullAndSyncService.class));
        // The field is filled only after the service starts, so it is polled rather than read at
        // once; Device.held finds it by the name given here.
        assertTrue(device.settleUntil(5000, () -> Device.held(pull, "mCachedLocalData") != null));
        ApiServiceManager api = Device.<CachedLocalData>held(pull, "mCachedLocalData").getApiServiceManager();

        // Replace writes the whole document: hour 9 of WALK holds 1200 steps.
        run(api, new ApiRequest.BasicReplaceBuilder().addDocument(day("sum_2015_03_01", 9, 1200)));
        // The update touches only hour 10, and hour 9 keeps its 1200, as the two reads below
        // check.
        run(api, new ApiRequest.BasicUpdateBuilder().addDocument(day("sum_2015_03_01", 10, 800)));

        // A GET for one key gives the decoded summary as the observer's first value; the cast
        // fails if an error arrived there instead.
        WrapActiveSummaryEvent read = (WrapActiveSummaryEvent) run(api, new ApiRequest.Builder(ApiRequest.ApiType.GET).setDockey("sum_2015_03_01")).get(0);
        assertEquals(1200f, read.steps.get(DocModeType.WALK).get(9), 0);
        assertEquals(800f, read.steps.get(DocModeType.WALK).get(10), 0);
        // A document that was never written is "not found", which the app tells from failures.
        assertTrue(ApiServiceManager.isDocNotFound((Throwable) run(api, new ApiRequest.Builder(ApiRequest.ApiType.GET).setDockey("sum_2015_03_02")).get(0)));

        // The batch call blocks and returns one response per key, in the order asked. The missing
        // key comes first as an error with code 404 and the stored key second with its data, so
        // one missing key does not fail the whole batch.
        List<EventDocumentResponse> batch = api.getBatchActiveEventDocumentsBlock(Arrays.asList("sum_2015_03_02", "sum_2015_03_01"));
        assertEquals(404, batch.get(0).error.code);
        assertEquals(800f, batch.get(1).success.docData.daySummary.steps.get(DocModeType.WALK).get(10), 0);
    }

    /**
     * Builds a day-summary document with steps in one WALK hour under the key as given; the key is
     * not derived from any date.
     */
    private static EventDocument day(String key, int hour, float steps) {
        DocDataActiveSummary summary = new DocDataActiveSummary();
        summary.addSteps(DocModeType.WALK, hour, steps);
        return new EventDocument(key, new DocData.Builder(summary, EventType.DAYSUMMARY).build());
    }

    /** Executes the request and gives what its observer received: the values, or the error. */
    private static List<Object> run(ApiServiceManager api, ApiRequest.Builder request) throws InterruptedException {
        // The observer may run on another thread than the one reading the list after the latch,
        // hence a thread-safe list.
        final List<Object> received = new CopyOnWriteArrayList<>();
        // The latch counts down once, on completion or on error and never per value, so every
        // value or the error is in the list before await returns.
        final CountDownLatch done = new CountDownLatch(1);
        api.execute(request.setObserver(new Observer<Object>() {
            @Override public void onCompleted() { done.countDown(); }
            @Override public void onError(Throwable e) { received.add(e); done.countDown(); }
            @Override public void onNext(Object value) { received.add(value); }
        }).build());
        // If neither onCompleted nor onError arrives within 20 seconds, the test fails instead of
        // hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return received;
    }
}
