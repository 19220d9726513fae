/*
 * Runs one background worker thread that takes queued Runnables from a blocking queue and runs
 * them one at a time, so storing payloads, store dispatch, policy requests and campaign-referrer
 * handling happen off the caller's thread in submission order. The constructor loads the
 * auto-tracking switches and starts the thread. run then gets the Store from ULoggerServiceManager
 * and reads or creates a client id kept in a private file before taking work. send copies the
 * payload, and its queued task fills application info plus the sections the switches enable, then
 * saves the payload to the store under its record timestamp.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;

import com.htc.studio.bdi.log.Application;
import com.htc.studio.bdi.log.BDIPayload;
import com.htc.studio.bdi.log.Battery;
import com.htc.studio.bdi.log.ClientPayload;
import com.htc.studio.bdi.log.Device;
import com.htc.studio.bdi.log.Network;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

class ULoggerThreadImpl extends Thread implements ULoggerThread {
    private static ULoggerThreadImpl sInstance;

    private final Context mContext;
    private final CampaignTracking mCampaigntracking;

    /**
     * Unbounded, so add never blocks callers; take blocks the worker until a task arrives.
     */
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    /**
     * Set by run before any queued task executes, so every task sees the id; it may be "0" when
     * the id could not be saved.
     */
    private volatile String mClientId;
    private volatile boolean mDisabled = false;
    private boolean mAutoDeviceInfoTracking = false;
    private boolean mAutoNetworkInfoTracking = false;
    private boolean mAutoLocationInfoTracking = false;
    private boolean mAutoBatteryInfoTracking= false;
    private boolean mAutoProcessInfoTracking = false;
    /**
     * The thread is named after the class, and start runs last, after every field is set. With a
     * null context the failure goes to Log.throwException, and the thread is not started.
     */
    private ULoggerThreadImpl(Context ctx, BDICampaignTrackingCallback callback) {
        super(ULoggerThreadImpl.class.getSimpleName());
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
            loadParameters();
            mCampaigntracking = new CampaignTracking(mContext, callback);
            start();
        } else {
            Log.throwException("Error: context cannot be null", new IllegalArgumentException("context cannot be null"));
            mCampaigntracking = null;
            mContext = null;
        }
    }

    /**
     * Only the first call's context and callback take effect; later calls return the same
     * instance.
     */
    static ULoggerThreadImpl getInstance(Context ctx, BDICampaignTrackingCallback callback) {
        if (sInstance == null) {
            sInstance = new ULoggerThreadImpl(ctx, callback);
        }
        return sInstance;
    }

    /**
     * Returns null until the two-argument overload has created the instance.
     */
    static ULoggerThreadImpl getInstance() {
        return sInstance;
    }
    /**
     * The switches are read once per instance, so parameter changes apply only to a new instance.
     */
    private void loadParameters() {
        final ParameterLoader parameterFetcher = new ParameterLoader(mContext);
        mAutoDeviceInfoTracking = parameterFetcher.getBoolean("bl_autoDeviceInfoTracking");
        mAutoNetworkInfoTracking = parameterFetcher.getBoolean("bl_autoNetworkInfoTracking");
        mAutoLocationInfoTracking = parameterFetcher.getBoolean("bl_autoLocationInfoTracking");
        mAutoBatteryInfoTracking= parameterFetcher.getBoolean("bl_autoBatteryInfoTracking");
        mAutoProcessInfoTracking= parameterFetcher.getBoolean("bl_autoProcessInfoTracking");
    }
    @Override
    public void run() {
        Log.dDebug("Thread.run()");

        // The store is fetched on the worker thread itself; getStore may also start the manager's
        // dispatch timer.
        if (mStore == null) {
            mStore = ULoggerServiceManager.getInstance(mContext).getStore();
        }
        try {
            mClientId = initializeClientId();
            Log.dDebug("Thread, client id=" + mClientId);
        } catch (Throwable t) {
            Log.e("Error initializing the ULoggerThreadImpl", t);
            mDisabled = true;
        }

        for (;;) {
            try {
                if (mDisabled) {
                    // After any failure the loop sleeps one second, clears the flag and resumes;
                    // the failed task is dropped, not retried.
                    Thread.sleep(1000); // Dont execute loop (spin) on
                                        // exceptions
                    mDisabled = false;
                    continue;
                }

                Runnable r = queue.take();
                Log.dDebug("Thread, ========");
                long startTime = System.currentTimeMillis();
                r.run();
                long stopTime = System.currentTimeMillis();
                Log.dDebug("Thread, ======== " + (stopTime - startTime) + " millisec");
            } catch (InterruptedException e) {
                Log.e("Error on ULoggerThreadImpl", e);
            } catch (RuntimeException e) {
                Log.e(e.getMessage(), e);
                mDisabled = true;
            } catch (Throwable t) {
                Log.e("Error on ULoggerThreadImpl", t);
                mDisabled = true;
            }
        }
    }

    private void queueToThread(Runnable r) {
        queue.add(r);
    }

    @Override
    public void send(BDIPayload.Builder payload) {
        if (payload == null) {
            Log.e("Thread send(), payload is null!");
            return;
        }
        // Create a copy of the payloadBuilder since the original may have
        // further data set to it.
        final BDIPayload.Builder copyPayload = new BDIPayload.Builder(payload.build());
        Log.dDebug("Thread, send()");
        queueToThread(new Runnable() {
            public void run() {
                Log.dDebug("Thread runnable, send()");
                fillApplicationInfo(copyPayload);
                fillDeviceInfo(copyPayload);
                fillNetworkInfo(copyPayload);
                fillLocationInfo(copyPayload);
                fillBatteryInfo(copyPayload);
                fillProcessInfo(copyPayload);
                // mStore is assigned at the start of run, before the loop can run any task, so it
                // is set here.
                mStore.putHit(copyPayload, copyPayload.record.ts);
            }
        });
    }

    private void fillApplicationInfo(BDIPayload.Builder payload) {
        Application.Builder appInfo = BDILogFillingHelper.fillApplicationInfo(mContext, mClientId);
        payload.app(appInfo.build());
    }

	private void fillDeviceInfo(BDIPayload.Builder payload) {
        if(mAutoDeviceInfoTracking){
	        Device.Builder info = BDILogFillingHelper.fillDeviceInfo(mContext);
	        payload.device(info.build());
        }
	}
	
	private void fillNetworkInfo(BDIPayload.Builder payload) {
        if(mAutoNetworkInfoTracking){
	        Network.Builder info = BDILogFillingHelper.fillNetworkInfo(mContext);
	        payload.network(info.build());
        }
	}

	private void fillLocationInfo(BDIPayload.Builder payload) {
		// Unlike the other sections, location always goes through the helper, which gets the
		// switch and the payload's existing location.
		payload.location(BDILogFillingHelper.fillLocationInfo(mContext,mAutoLocationInfoTracking,payload.location).build());
    }

	private void fillBatteryInfo(BDIPayload.Builder payload) {
	if(mAutoBatteryInfoTracking)
	{
		Battery.Builder info=BDILogFillingHelper.fillBatteryInfo(mContext);
		// Starts from payload.client so existing client data is passed along, with the battery
		// info in its own argument and the rest null.
		ClientPayload.Builder clientpayload=BDILogFillingHelper.appendToClientPayload(payload.client, null, info, null, null);
		payload.client(clientpayload.build());
	}
		
	}

	private void fillProcessInfo(BDIPayload.Builder payload) {
		if(mAutoProcessInfoTracking)
		{
		com.htc.studio.bdi.log.Process.Builder info=BDILogFillingHelper.fillProcessInfo(mContext);
		// Same merge as for battery, with process info in the last argument.
		ClientPayload.Builder clientpayload=BDILogFillingHelper.appendToClientPayload(payload.client, null, null,null, info);
		payload.client(clientpayload.build());
	}
		
	}
    /**
     * Called through the ULoggerThread interface by ULoggerServiceManager; the store's own
     * dispatch runs later on this thread.
     */
    public void dispatch() {
        queueToThread(new Runnable() {
            public void run() {
                Log.dDebug("Thread runnable, dispatch()");
                mStore.dispatch();
            }
        });
    }

    public void addPolicyRequest() {
        queueToThread(new Runnable() {
            public void run() {
                Log.dDebug("Thread runnable, requestPolicy()");
                BDILoggerPolicyServiceManager.getInstance(mContext).requestPolicy();
            }
        });
    }

    public void handleCampaignTrackingReferrer() {
        queueToThread(new Runnable() {
            public void run() {
                Log.dDebug("Thread runnable, handleCampaignTrackingReferrer()");
                mCampaigntracking.handleCampaignTrackingReferrer();
            }
        });
    }

    public void doCampaignTrackingCallback() {
        queueToThread(new Runnable() {
            public void run() {
                Log.dDebug("Thread runnable, doCampaignTrackingCallback()");
                mCampaigntracking.doCampaignTrackingCallback();
            }
        });
    }

    /**
     * Returns "0" when the file can't be written, so runs that can't persist an id all report the
     * same value instead of a new random one.
     */
    private String generateClientId() {
        String result = UUID.randomUUID().toString().toLowerCase();

        if (!storeClientId(result)) {
            result = "0";
        }

        return result;
    }

    private boolean storeClientId(String clientId) {
        boolean result = false;
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier file content with the new id.
            fos = mContext.openFileOutput(GCID_DATA_FILENAME, Context.MODE_PRIVATE);
            fos.write(clientId.getBytes());
            result = true;
        } catch (FileNotFoundException e) {
            Log.e("Error creating clientId file.", e);
        } catch (IOException e) {
            Log.e("Error writing to clientId file.", e);
        } finally {
            Utils.closeQuietly(fos);
        }
        return result;
    }

    /**
     * Reads at most 128 bytes. A 36-character UUID gives readLen 36 and available 0, so it is
     * returned as is. A missing or empty file yields null and a new id is generated.
     */
    String initializeClientId() {
        String rslt = null;
        FileInputStream input = null;
        try {
            input = mContext.openFileInput(GCID_DATA_FILENAME);
            byte[] bytes = new byte[1024];
            int readLen = input.read(bytes, 0, 128);

            // Bytes left after 128 mark the file as bad; it is deleted, but the first 128 bytes
            // still serve as this run's id.
            if (input.available() > 0) {
                Log.eDebug("clientId file seems corrupted, deleting it.");
                mContext.deleteFile(GCID_DATA_FILENAME);
            }

            if (readLen <= 0) {
                Log.eDebug("clientId file seems empty, deleting it.");
                mContext.deleteFile(GCID_DATA_FILENAME);
            } else {
                rslt = new String(bytes, 0, readLen);
            }

        } catch (FileNotFoundException e) {
            // This occurs when we first access the ULogger and so isn't
            // necessarily an error.
            ;
        } catch (IOException e) {
            Log.e("Error reading clientId file, deleting it.");
            mContext.deleteFile(GCID_DATA_FILENAME);
        } catch (NumberFormatException e) {
            Log.e("cliendId file doesn't have long value, deleting it.");
            mContext.deleteFile(GCID_DATA_FILENAME);
        } finally {
            Utils.closeQuietly(input);
        }

        // Null covers a first run, an empty file and a read error; each gets a fresh id, which is
        // written back to the file.
        if (rslt == null) {
            rslt = generateClientId();
        }

        return rslt;
    }

    private volatile Store mStore;

    private static final String GCID_DATA_FILENAME = "BDILoggerClientId";
}
