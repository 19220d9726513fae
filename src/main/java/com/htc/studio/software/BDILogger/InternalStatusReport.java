/*
 * A process-wide singleton that counts internal logger problems: tokens not available, hits
 * deleted when full, dispatch failures, and encrypt and decrypt failures. It also keeps the last
 * dispatch report. Everything is persisted in the "BDILoggerInternalStatusReport"
 * SharedPreferences so the counts survive restarts. The constructor reloads the saved state, and
 * each save method updates memory and then writes the preference with apply. A dispatch result of
 * 200 clears all the counters; any other result increments the dispatch-failure count.
 * appendStatusReportToEnvelope turns the current state into a "_StatusReport" event appended to an
 * outgoing HandsetLogPKT envelope.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.content.SharedPreferences;

import com.htc.studio.bdi.log.BDIPayload;
import com.htc.studio.bdi.log.Timestamp;
import com.htc.studio.pomelo.log.HandsetLogPKT;

import org.json.JSONException;
import org.json.JSONObject;

class InternalStatusReport {

    /**
     * Created and read only under the class lock in getInstance(Context).
     */
    private static InternalStatusReport sInstance = null;

    private int mCount_TokenNotAvailable = 0;
    private int mCount_DeleteHitIfFull = 0;
    private int mCount_DispatchFail = 0;
    private int mCount_EncryptFail = 0;
    private int mCount_DecryptFail = 0;
    private DispatchReport mDispatchReport;
    private SharedPreferences mPreferences;
    /**
     * Set only when the constructor receives a non-null context.
     */
    private SerialNumber mDispatchSN;

    /**
     * With a null context there are no preferences, so the counters live only in memory.
     */
    private InternalStatusReport(Context context) {
        if(context == null) {
            Log.throwException("InternalStatusReport Error, init with null context! BDILogger should init InternalStatusReport with the application context.");
            mPreferences = null;
        } else {
            mPreferences = context.getSharedPreferences("BDILoggerInternalStatusReport", Context.MODE_PRIVATE);
            readSharedPreference();
            mDispatchSN = new SerialNumber();
            mDispatchSN.init(context, "BDILoggerDispatchReportSN");
        }
    }

    public static InternalStatusReport getInstance(Context context) {
        synchronized (InternalStatusReport.class) {
            if (sInstance == null) {
                sInstance = new InternalStatusReport(context);
            }
            return sInstance;
        }
    }

    /**
     * Returns the existing instance. If none exists yet, it creates one with a null context, and
     * that instance stays without preferences from then on.
     */
    public static InternalStatusReport getInstance() {
        return getInstance(null);
    }

    public void saveCountTokenNotAvailable() {
        mCount_TokenNotAvailable++;
        Log.vDebug("InternalStatusReport, count of TokenNotAvailable = " + mCount_TokenNotAvailable);
        writeSharedPreference("CountTokenNotAvailable", mCount_TokenNotAvailable);
    }

    /**
     * Adds the given number rather than incrementing by one; deleting 5 and then 3 hits gives 8.
     */
    public void saveCountDeleteHitIfFull ( int deletedHitsNumber) {
        mCount_DeleteHitIfFull = mCount_DeleteHitIfFull + deletedHitsNumber;
        Log.vDebug("InternalStatusReport, deletedHitsNumber=" + deletedHitsNumber + ", current total count of DeleteHitIfFull=" + mCount_DeleteHitIfFull);
        writeSharedPreference("CountDeleteHitIfFull", mCount_DeleteHitIfFull);
    }

    public void saveEncryptFail() {
        mCount_EncryptFail++;
        Log.vDebug("InternalStatusReport, count of EncryptFail = " + mCount_EncryptFail);
        writeSharedPreference("CountEncryptFail", mCount_EncryptFail);
    }

    public void saveDecryptFail() {
        mCount_DecryptFail++;
        Log.vDebug("InternalStatusReport, count of DecryptFail = " + mCount_DecryptFail);
        writeSharedPreference("CountDecryptFail", mCount_DecryptFail);
    }

    public void saveDispatchReport(long sendtime, long endtime, int result, long minsn, long maxsn, int logcount) {
        // The result 200 resets every counter and removes the stored keys before the new report is
        // written, so after a success only the fresh report remains persisted.
        if(result == 200) {
            clearReport();
        } else {
            mCount_DispatchFail++;
            writeSharedPreference("CountDispatchFail", mCount_DispatchFail);
        }

        long sn = mDispatchSN.get();
        mDispatchReport = new DispatchReport(sn, sendtime, endtime, result, minsn, maxsn, logcount);
        // Stored as the JSON text from DispatchReport.toString, which readSharedPreference parses
        // back.
        String dispatchReportJSON = mDispatchReport.toString();
        Log.vDebug("InternalStatusReport, Dispatch Report save to SharedPreference:" + dispatchReportJSON);
        writeSharedPreference("DispatchReport", dispatchReportJSON);
    }

    /**
     * This clears the persisted report key but not mDispatchReport in memory. saveDispatchReport
     * replaces both right after calling this.
     */
    private void clearReport() {
        mCount_TokenNotAvailable = 0;
        mCount_DeleteHitIfFull = 0;
        mCount_DispatchFail = 0;
        mCount_EncryptFail = 0;
        mCount_DecryptFail = 0;
        clearSharedPreference();
    }

    public void appendStatusReportToEnvelope(HandsetLogPKT.Builder envelope, String appId, long sendReportTime) {
        // The appId becomes the event label, under the category "_StatusReport".
        BDILogBuilder reportBuilder = BDILogBuilder.createEvent("_StatusReport", "StatusReport", appId, null);
        reportBuilder.addAttribute("TokenNotAvailableCount", String.valueOf(mCount_TokenNotAvailable));
        reportBuilder.addAttribute("DeleteHitIfDatabaseFullCount", String.valueOf(mCount_DeleteHitIfFull));
        reportBuilder.addAttribute("DispatchFailCount", String.valueOf(mCount_DispatchFail));
        // Before any dispatch report exists, the dispatch attributes are passed as null.
        reportBuilder.addAttribute("DispatchSerialNumber", mDispatchReport==null?null:String.valueOf(mDispatchReport.mDispatch_sn));
        reportBuilder.addAttribute("DispatchSendTime", mDispatchReport==null?null:String.valueOf(mDispatchReport.mDispatch_sendtime));
        reportBuilder.addAttribute("DispatchEndTime", mDispatchReport==null?null:String.valueOf(mDispatchReport.mDispatch_endtime));
        reportBuilder.addAttribute("DispatchResult", mDispatchReport==null?null:String.valueOf(mDispatchReport.mDispatch_result));
        reportBuilder.addAttribute("DispatchMinSn", mDispatchReport==null?null:String.valueOf(mDispatchReport.mDispatch_minsn));
        reportBuilder.addAttribute("DispatchMaxSn", mDispatchReport==null?null:String.valueOf(mDispatchReport.mDispatch_maxsn));
        reportBuilder.addAttribute("DispatchLogCount", mDispatchReport!=null?String.valueOf(mDispatchReport.mDispatch_logcount):null);
        reportBuilder.addAttribute("EncryptFailCount", String.valueOf(mCount_EncryptFail));
        reportBuilder.addAttribute("DecryptFailCount", String.valueOf(mCount_DecryptFail));
        // Building the report does not reset the counters; only a result of 200 in
        // saveDispatchReport does.
        appendToEnvelop(envelope, appId, sendReportTime, reportBuilder);
    }

    private void appendToEnvelop(HandsetLogPKT.Builder envelope, String appId, long sendReportTime, BDILogBuilder reportBuilder) {
        BDIPayload.Builder bdipayloadBuilder = reportBuilder.build().getPayload();
        // One timestamp is used as both the send time and the record time of the report.
        Timestamp.Builder timestampInfo = BDILogFillingHelper.fillTimestamp(sendReportTime);
        bdipayloadBuilder.send(timestampInfo.build());
        bdipayloadBuilder.record(timestampInfo.build());
        BDIPayload bdipayload = bdipayloadBuilder.build();
        Log.vDebug("InternalStatusReport, payload: " + bdipayload.toString());
        // The record timestamp read back from the built payload is passed along with the
        // serialized payload bytes.
        BDILogFillingHelper.appendPayload(envelope, appId, bdipayload.record.ts, bdipayload.toByteArray());
    }

    private void writeSharedPreference(String key, int value ) {
        // Skipped when no preferences exist, so the change is kept in memory only.
        if(mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putInt(key, value);
            // apply queues the write to disk asynchronously instead of blocking like commit.
            editor.apply();
        }
    }

    private void writeSharedPreference(String key, String value) {
        if(mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    private void clearSharedPreference() {
        if(mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.remove("CountTokenNotAvailable");
            editor.remove("CountDeleteHitIfFull");
            editor.remove("CountDispatchFail");
            editor.remove("DispatchReport");
            editor.remove("CountEncryptFail");
            editor.remove("CountDecryptFail");
            editor.apply();
        }
    }

    private void readSharedPreference() {
        if(mPreferences != null) {
            mCount_TokenNotAvailable = mPreferences.getInt("CountTokenNotAvailable",0);
            mCount_DeleteHitIfFull = mPreferences.getInt("CountDeleteHitIfFull",0);
            mCount_DispatchFail = mPreferences.getInt("CountDispatchFail", 0);
            mCount_EncryptFail = mPreferences.getInt("CountEncryptFail", 0);
            mCount_DecryptFail = mPreferences.getInt("CountDecryptFail", 0);

            // A null default marks a report that was never saved or was cleared.
            final String dispatchReportJSON = mPreferences.getString("DispatchReport", null);
            Log.vDebug("InternalStatusReport, readSharedPreference(). " +
                    "TokenNotAvailable=" + mCount_TokenNotAvailable 
                    + ", DeleteHitIfFull=" + mCount_DeleteHitIfFull 
                    + ", DispatchFail=" + mCount_DispatchFail
                    + ", dispatchReport=" + dispatchReportJSON 
                    + ", EncryptFail=" + mCount_EncryptFail
                    + ", DecryptFail=" + mCount_DecryptFail);
            // A malformed string or any missing field throws JSONException. Only the stored report
            // is removed then; the counters already read are kept.
            try {
                if(dispatchReportJSON != null ){
                    JSONObject reportjson = new JSONObject(dispatchReportJSON);
                    long sn = reportjson.getLong("sn");
                    long sendtime = reportjson.getLong("sendtime");
                    long endtime = reportjson.getLong("endtime");
                    int result = reportjson.getInt("result");
                    long minsn = reportjson.getLong("minsn");
                    long maxsn = reportjson.getLong("maxsn");
                    int logcount = reportjson.getInt("logcount");
                    mDispatchReport = new DispatchReport(sn, sendtime, endtime, result, minsn, maxsn, logcount);
                    Log.vDebug("InternalStatusReport, readSharedPreference(). parse dispatch report json succeesss.");
                } else {
                    Log.vDebug("InternalStatusReport, readSharedPreference(). dispatch report is null. nothing to read.");
                }
            } catch( JSONException e) {
                Log.dDebug("InternalStatusReport. Can't parse dispatch report from SharedPreference. Remove the internal report in SharedPreference. json string=" + dispatchReportJSON);
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.remove("DispatchReport");
                editor.apply();
            }

        }
    }

    /**
     * An immutable snapshot of one dispatch: serial number, send and end times, result code,
     * serial range and log count.
     */
    class DispatchReport {
        public final long mDispatch_sn;
        public final long mDispatch_sendtime;
        public final long mDispatch_endtime;
        public final int mDispatch_result;
        public final long mDispatch_minsn;
        public final long mDispatch_maxsn;
        public final int mDispatch_logcount;

        DispatchReport(long sn, long sendtime, long endtime, int result, long minsn, long maxsn, int logcount ) {
            mDispatch_sn = sn;
            mDispatch_sendtime = sendtime;
            mDispatch_endtime = endtime;
            mDispatch_result = result;
            mDispatch_minsn = minsn;
            mDispatch_maxsn = maxsn;
            mDispatch_logcount = logcount;
            Log.dDebug("InternalStatusReport, new Dispatch Report:" + this.toString());
        }

        public String toString() {
            // The JSON keys here must match the getLong and getInt keys in readSharedPreference,
            // or the saved report is dropped on reload. Example: {"sn" : 3, "sendtime" : …,
            // "logcount" : 12 }.
            return "{\"sn\" : "+mDispatch_sn+", \"sendtime\" : "+mDispatch_sendtime+", \"endtime\" : "+mDispatch_endtime+", \"result\" : "+mDispatch_result
                    +", \"minsn\" : "+mDispatch_minsn+", \"maxsn\" : "+mDispatch_maxsn+", \"logcount\" : "+mDispatch_logcount+" }";
        }
    }
}
