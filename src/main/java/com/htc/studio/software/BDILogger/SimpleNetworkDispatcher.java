/*
 * Packs queued hits into one HandsetLogPKT envelope and posts it through LogLib, returning the ids
 * of the hits the caller may treat as delivered. dispatchHits takes up to 40 hits and parses each
 * stored payload with Wire. It stamps one shared send time on every payload, appends it to the
 * envelope and records the lowest and highest serial number and a count. It then adds the internal
 * status report, checksums the packet and sends it once. A dispatch report is saved for that
 * attempt, and the id list survives only if the send returns 200.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;

import com.htc.studio.bdi.log.BDIPayload;
import com.htc.studio.bdi.log.Timestamp;
import com.htc.studio.pomelo.log.HandsetLogPKT;
import com.htc.studio.software.BDILogger.Loglib.LogLib;
import com.htc.studio.software.BDILogger.Loglib.PacketUtil;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class SimpleNetworkDispatcher implements Dispatcher {

    private final Context mContext;

    /**
     * Static, so every new dispatcher overwrites the app id that all instances stamp on the
     * payloads they append to the envelope.
     */
    private static String mAppId;
    /**
     * One LogLib is shared by all dispatchers, so the switch to server index 1 in the constructor
     * affects every instance.
     */
    private final static LogLib mLogLib = new LogLib();

    SimpleNetworkDispatcher(Context context) {
        mContext = context.getApplicationContext();
        mAppId = BDILogger.getAppId();
        if (BDILogger.getIsForChina()) {
            mLogLib.changeLogServerIndex(1);
        }
    }

    @Override
    public Collection<String> dispatchHits(List<Hit> hits) {
        // Caps one envelope at 40 hits: with 55 queued hits, only the first 40 are read, and only
        // their ids can come back.
        int maxHits = Math.min(hits.size(), 40);
        List<String> hitIdsDispatched = new ArrayList<String>(maxHits);

        HandsetLogPKT.Builder envelope = BDILogFillingHelper.makeEnvelop(mContext);
        Log.vDebug("log envelop = \n" + envelope.build().toString());

        BDIPayload.Builder bdipayloadBuilder;
        BDIPayload bdipayload;
        Wire wire;
        long sendLogTime = System.currentTimeMillis();
        // -1 means no serial number seen yet. For sn values 7, 3, 9 the loop ends with minsn 3,
        // maxsn 9 and logcount 3. If every hit is skipped, both stay -1 and the count stays 0.
        long minsn = -1;
        long maxsn = -1;
        int logcount = 0;

        for (int i = 0; i < maxHits; ++i) {
            Hit hit = hits.get(i);

            // parse
            wire = new Wire();
            try {

                if (hit.getHitPayload() == null) {
                    Log.eDebug("Error: dispatchHits(). The payload is null. Skip this hit. hit id="
                            + hit.getHitId());
                    // Hits with no payload or an unparsable payload are still listed, so they
                    // leave the queue, but only if the send below returns 200.
                    hitIdsDispatched.add(Long.toString(hit.getHitId()));
                    continue;
                }

                bdipayload = wire.parseFrom(hit.getHitPayload(), BDIPayload.class);
            } catch (IOException e) {
                Log.eDebug("Error: dispatchHits(). Can't parse from hit in database. Skip this hit. hit id="
                        + hit.getHitId());
                hitIdsDispatched.add(Long.toString(hit.getHitId()));
                continue;
            }
            // The parsed payload is copied into a builder so the send timestamp can be set; every
            // payload in this batch gets the same sendLogTime.
            bdipayloadBuilder = new BDIPayload.Builder(bdipayload);

            // fill send time
            fillSendTimestamp(bdipayloadBuilder, sendLogTime);
            bdipayload = bdipayloadBuilder.build();

            Log.vDebug(bdipayload.toString());

            // create envelope payload
            BDILogFillingHelper.appendPayload(envelope, mAppId, bdipayload.record.ts,
                    bdipayload.toByteArray());

            Log.vDebug("[size] BDIPayload size=" + bdipayload.getSerializedSize());
            Log.vDebug("[size] Envelope size=" + envelope.build().getSerializedSize());

            hitIdsDispatched.add(Long.toString(hit.getHitId()));

            // report Log info
            if (minsn < 0 || bdipayload.sn < minsn) {
                minsn = bdipayload.sn;
            }
            if (maxsn < 0 || bdipayload.sn > maxsn) {
                maxsn = bdipayload.sn;
            }
            ++logcount;
        }

        InternalStatusReport.getInstance().appendStatusReportToEnvelope(envelope, mAppId,
                sendLogTime);

        // send
        int sendResult = 0;
        HandsetLogPKT log = PacketUtil.calcLogPacketCheckSum(envelope.build());
        // The loop makes a single attempt, and a dispatch report is saved for it whatever the
        // status.
        for (int retry = 0; retry < 1; ++retry) {
            sendResult = mLogLib.sendLogEnvelope(log);
            Log.dDebug("Dispatcher, Loglib return=" + sendResult);

            InternalStatusReport.getInstance().saveDispatchReport(sendLogTime,
                    System.currentTimeMillis(), sendResult, minsn, maxsn, logcount);

            if (sendResult == 200) {
                break;
            } else {
                Log.wDebug("Dispatcher, Loglib send log Fail !!! ");
            }
        }

        // Any status other than 200 empties the list, so no hit counts as dispatched, skipped ones
        // included.
        if (sendResult != 200) { // send log unsuccessful
            hitIdsDispatched.clear();
        }

        return hitIdsDispatched;
    }

    private void fillSendTimestamp(BDIPayload.Builder payload, long sendTime) {
        Timestamp.Builder timestampInfo = BDILogFillingHelper.fillTimestamp(sendTime);
        payload.send(timestampInfo.build());
    }
}
