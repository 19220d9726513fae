/*
 * Keeps log hits in a per-process SQLite table and sends them in batches. putHit prunes hits past
 * the stale age, trims the table to make room, then encrypts and inserts the payload with its
 * time. dispatch reads the 40 oldest hits, hands them to a network dispatcher and deletes the ids
 * it reports as sent; if the whole batch went and hits remain, it asks the service manager to
 * dispatch again. Each change tells the StoreStateListener whether the table is now empty. The
 * inner helper opens the database, creates or checks the hits2 table and, after a failed open,
 * deletes the file and retries.
 */
package com.htc.studio.software.BDILogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.htc.studio.bdi.log.BDIPayload;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PersistentStore implements Store {
    /**
     * hit_id autoincrements, so ordering by it gives insertion order; peekHits and
     * removeOldHitIfFull rely on this to pick the oldest hits first.
     */
    private static final String CREATE_HITS_TABLE =
            String.format("CREATE TABLE IF NOT EXISTS %s ( '%s' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "'%s' INTEGER NOT NULL, '%s' BLOB NOT NULL);",
                    "hits2", "hit_id", "hit_time", "hit_payload");

    private final Context mContext;
    private final String mDatabaseName;
    private final DatabaseHelper mDbHelper;
    private volatile Dispatcher mDispatcher;
    /**
     * Starts at 0, so the first putHit after construction always runs the stale-hit delete.
     */
    private long mLastDeleteStaleHitsTime;
    private final StoreStateListener mListener;

    /**
     * The database name comes from the current process name, so each process writing hits gets its
     * own file. The application context is kept so the store does not hold on to a shorter-lived
     * context.
     */
    PersistentStore(StoreStateListener listener, Context ctx) {
        this.mContext = ctx.getApplicationContext();
        this.mDatabaseName = this.getDBFileName();
        Log.dDebug("database filename is " + this.mDatabaseName);
        this.mListener = listener;
        this.mDbHelper = new DatabaseHelper(this.mContext, this.mDatabaseName);
        this.mDispatcher = new SimpleNetworkDispatcher(this.mContext );
        this.mLastDeleteStaleHitsTime = 0L;
    }

    /**
     * Turns any SQLiteException from opening into a logged warning and a null result, so every
     * caller must check for null before using the database.
     */
    @SuppressWarnings("resource")
    private SQLiteDatabase getWritableDatabase(String errorMessage) {
        SQLiteDatabase db = null;

        try {
            db = this.mDbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Log.wDebug(errorMessage);
        }

        return db;
    }

    @Override
    public void putHit(BDIPayload.Builder payload, long logTimeInMilliseconds) {
        // The order matters: prune stale hits first, then trim to the cap, then insert, so the
        // table holds at most 2000 rows after the write.
        this.deleteStaleHits();
        this.removeOldHitIfFull();
        this.writeHitToDatabase(payload, logTimeInMilliseconds);
    }

    @Override
    public void dispatch() {
        Log.dDebug("dispatch running...");
        // Nothing is read or sent unless the network and battery checks pass; the hits stay stored
        // for a later dispatch.
        if(!Utils.checkNetworkAndBattery(this.mContext)) {
            return;
        }
        List<Hit> hits = this.peekHits(40);
        if(hits.isEmpty()) {
            Log.dDebug("...nothing to dispatch");
            this.mListener.reportStoreIsEmpty(true);
        } else {
            Collection<String> hitIdsDispatched = this.mDispatcher.dispatchHits(hits);
            Log.dDebug("sent " + hitIdsDispatched.size() + " of " + hits.size() + " hits");
            this.deleteHits(hitIdsDispatched);
            // A follow-up dispatch is only requested when every hit in the batch was sent and more
            // are stored. A partial send stops here, so a failing network is not retried in a
            // tight loop.
            if(hitIdsDispatched.size() == hits.size() && this.getNumStoredHits() > 0) {
                ULoggerServiceManager.getInstance(mContext).dispatch();
            }
        }
    }

    /**
     * Returns 0 both for an empty table and when the database cannot be opened or the count query
     * fails.
     */
    int getNumStoredHits() {
        int numStoredHits = 0;
        SQLiteDatabase db = this.getWritableDatabase("Error opening database for requestNumHitsPending");
        if(db != null) {
            Cursor cursor = null;

            try {
                cursor = db.rawQuery("SELECT COUNT(*) from hits2", null);
                if(cursor.moveToFirst()) {
                    numStoredHits = (int)cursor.getLong(0);
                }
            } catch (SQLiteException e) {
                Log.wDebug("Error getting numStoredHits");
            } finally {
                Utils.closeQuietly(cursor);
            }
        }

        return numStoredHits;
    }


    private void writeHitToDatabase(BDIPayload.Builder payload, long logTimeInMilliseconds) {
        SQLiteDatabase db = this.getWritableDatabase("Error opening database for putHit");
        if(db == null) {
            Log.e("PersistentStore.writeHitToDatabase(), Error opening database for putHit.");
            return;
        }
        // The payload is built, serialised to bytes and encrypted; a null from AES.encrypt drops
        // the hit after logging it.
        byte[] pl = payload.build().toByteArray();
        byte[] encryptPl = AES.encrypt(pl);
        if (encryptPl == null) {
            Log.eDebug("PersistentStore.writeHitToDatabase(), Encrypt Error. Could not write to database."
                    +"The log fail to encrypt is: " +"\n" + payload.build().toString());
            return;
        }
        ContentValues content = new ContentValues();
        content.put("hit_payload", encryptPl);
        content.put("hit_time", logTimeInMilliseconds);

        try {
            db.insert("hits2", null, content);
            // Clears the empty state only after the insert call returns without throwing.
            this.mListener.reportStoreIsEmpty(false);
        } catch (SQLiteException e) {
            Log.wDebug("Error storing hit");
        }
    }

    /**
     * Returns the number of rows deleted, or 0 when the daily window has not passed or the
     * database cannot be opened. 86400000 ms is one day and 2419200000 ms is 28 days.
     */
    int deleteStaleHits() {
        int deletedCount = 0;
        long currentTime = System.currentTimeMillis();
        /* At most once a day, drop hits older than 28 days */
        if(currentTime > this.mLastDeleteStaleHitsTime + 86400000L) {
            this.mLastDeleteStaleHitsTime = currentTime;
            SQLiteDatabase db = this.getWritableDatabase("Error opening database for deleteStaleHits");
            if(db != null) {
                long lastGoodTime = System.currentTimeMillis() - 2419200000L;
                deletedCount = db.delete("hits2", "hit_time < ?", new String[]{Long.toString(lastGoodTime)});
                this.mListener.reportStoreIsEmpty(this.getNumStoredHits() == 0);
            }
        }

        return deletedCount;
    }

    /**
     * Deletes enough of the oldest hits that one more insert keeps the count at 2000. For example,
     * 2000 stored gives 2000 - 2000 + 1 = 1, so the single oldest hit is removed; 1999 stored
     * gives 0 and nothing is deleted.
     */
    private void removeOldHitIfFull() {
        int hitsOverLimit = this.getNumStoredHits() - 2000 + 1;
        if(hitsOverLimit > 0) {
            List<Hit> hits = this.peekHits(hitsOverLimit);
            Log.wDebug("Store full, deleting " + hits.size() + " hits to make room");
            List<String> hitIds = new ArrayList<>();

            for (Hit hit : hits) {
                hitIds.add(Long.toString(hit.getHitId()));
            }
            this.deleteHits(hitIds);
            // Records how many hits were dropped for space so the count can be reported later.
            InternalStatusReport.getInstance().saveCountDeleteHitIfFull(hits.size());
        }
    }

    /**
     * Takes hit ids as strings. Null is logged and ignored, an empty collection does nothing, and
     * delete errors are only logged.
     */
    public void deleteHits(Collection<String> hits) {
        if(hits == null) {
            Log.eDebug("Error: deleteHits(). hits cannot be null");
        } else if(!hits.isEmpty()) {
            SQLiteDatabase db = this.getWritableDatabase("Error opening database for deleteHit");
            if(db != null) {
                String [] hitIds = hits.toArray(new String [hits.size()]);
                // Builds one placeholder per id, so three ids give "hit_id in (?,?,?)", and the
                // ids are bound as arguments rather than pasted into the SQL.
                String whereInClause = String.format("hit_id in (%s)", TextUtils.join(",", Collections.nCopies(hitIds.length, "?")));

                try {
                    db.delete("hits2", whereInClause, hitIds);
                    this.mListener.reportStoreIsEmpty(this.getNumStoredHits() == 0);
                } catch (SQLiteException e) {
                    Log.wDebug("Error deleting hit " + hits);
                }

            }
        }
    }

    /**
     * Returns up to count of the oldest hits, in hit_id order, with decrypted payloads; it does
     * not remove them. If the database cannot be opened, the result is an empty list.
     */
    public List<Hit> peekHits(int count) {
        SQLiteDatabase db = this.getWritableDatabase("Error opening database for peekHits");
        if(db == null) {
            return new ArrayList<>();
        } else {
            Cursor cursor = null;
            List<Hit> hits = new ArrayList<>();

            /* get hit ids */
            try {
                // The first pass reads only ids, so the list of Hit objects exists even when
                // payloads cannot be loaded later.
                cursor = db.query("hits2", new String[]{"hit_id"}, null, null, null, null, String.format("%s ASC", "hit_id"), Integer.toString(count));
                if(cursor.moveToFirst()) {
                    do {
                        Hit hit = new Hit(null, cursor.getLong(0));
                        hits.add(hit);
                    } while(cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                Log.wDebug("error in peekHits fetching hitIds", e);
                // If fetching ids fails, the hits gathered so far are returned without payloads.
                return hits;
            } finally {
                Utils.closeQuietly(cursor);
            }

            /* add payloads to hits */
            try {
                // count2 indexes into hits on the assumption that this second query returns the
                // same rows in the same hit_id order as the first.
                int count2 = 0;
                cursor = db.query("hits2", new String[]{"hit_id", "hit_payload"}, null, null, null, null, String.format("%s ASC", "hit_id"), Integer.toString(count));

                if(cursor.moveToFirst()) {
                    do {
                        // An SQLiteCursor whose window holds no rows could not fit this row's
                        // blob, so the hit's payload is left unset and only a warning is logged.
                        if(cursor instanceof SQLiteCursor) {
                            CursorWindow cursorWindow = ((SQLiteCursor)cursor).getWindow();
                            if(cursorWindow.getNumRows() > 0) {
                                hits.get(count2).setPayload(AES.decrypt(cursor.getBlob(1)));
                            } else {
                                Log.wDebug("hitPayload for hitId " + hits.get(count2).getHitId() + " too large.  Hit will be deleted.");
                            }
                        } else {
                            hits.get(count2).setPayload(AES.decrypt(cursor.getBlob(1)));
                        }
                        count2++;
                    } while(cursor.moveToNext());
                }
            } catch (SQLiteException ignored) {
            } finally {
                Utils.closeQuietly(cursor);
            }

            return hits;
        }
    }

    /**
     * Builds "BDILoggerDB_<process>.db", keeping the whole name within 255 characters: 255 - 12 -
     * 3 gives a limit of 240.
     */
    private String getDBFileName () {
        String processName = Utils.getCurrentProcessName(mContext);
        /* The max filename length is 255 chars, so truncate the name to fit */
        int lengthLimit = 255
                - "BDILoggerDB_".length()
                - ".db".length();
        if (processName.length() > lengthLimit) {
            // Cuts to lengthLimit - 1, so an over-long process name keeps 239 characters.
            processName = processName.substring(0, lengthLimit-1);
        }
        /* Filter out illegal filename chars */
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9._]");
        Matcher matcher = pattern.matcher(processName);
        // Each disallowed character is replaced everywhere it occurs and the matcher restarts on
        // the new string, so "com.app:remote" becomes "com.app_remote".
        while (matcher.find()) {
            char special_char = processName.charAt(matcher.start());
            processName = processName.replace(Character.toString(special_char), "_");
            matcher = pattern.matcher(processName);
        }
        return "BDILoggerDB_" + processName + ".db";
    }

    /**
     * The table is created or checked in onOpen rather than onCreate, so an existing file with a
     * bad schema is caught on every open.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        private boolean mBadDatabase;
        private long mLastDatabaseCheckTime;

        DatabaseHelper(Context context, String databaseName) {
            super(context, databaseName, null, 1);
            this.mLastDatabaseCheckTime = 0L;
        }

        private boolean tablePresent(String table, SQLiteDatabase db) {
            Cursor cursor = null;

            try {
                cursor = db.query("SQLITE_MASTER", new String[]{"name"}, "name=?", new String[]{table}, null, null, null);
                return cursor.moveToFirst();
            } catch (SQLiteException e) {
                Log.wDebug("error querying for table " + table);
            } finally {
                Utils.closeQuietly(cursor);
            }
            return false;
        }

        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // The two-argument File permission setters need API level 9. Clearing access for
            // everyone, then granting owner-only access, leaves the file usable only by the app's
            // own user.
            if(Build.VERSION.SDK_INT >= 9) {
                /* Restrict the database file to the owner */
                File file = new File(sqLiteDatabase.getPath());
                file.setReadable(false, false);
                file.setWritable(false, false);
                file.setReadable(true, true);
                file.setWritable(true, true);
            }

        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {    }

        public SQLiteDatabase getWritableDatabase() {
            /* After a failed open, wait an hour before retrying */
            if (this.mBadDatabase && this.mLastDatabaseCheckTime + 3600000L > System.currentTimeMillis()) {
                throw new SQLiteException("Database creation failed");
            } else {
                SQLiteDatabase db = null;
                // The flag is set before trying and cleared only after a database is obtained, so
                // if both attempts throw, the flag stays set and calls within the next hour fail
                // at once.
                this.mBadDatabase = true;
                this.mLastDatabaseCheckTime = System.currentTimeMillis();

                try {
                    db = super.getWritableDatabase();
                } catch (SQLiteException e) {
                    // Deleting the file after a failed open lets the retry below build a fresh
                    // database, which drops any stored hits.
                    PersistentStore.this.mContext.getDatabasePath(PersistentStore.this.mDatabaseName).delete();
                }

                if(db == null) {
                    db = super.getWritableDatabase();
                }

                this.mBadDatabase = false;
                return db;
            }
        }

        public void onOpen(SQLiteDatabase db) {
            Cursor cursor = null;

            try {
                cursor = db.rawQuery("PRAGMA journal_mode=memory", null);
                cursor.moveToFirst();
            } finally {
                Utils.closeQuietly(cursor);
            }

            // An exception thrown here from validateColumnsPresent escapes the open, which makes
            // getWritableDatabase delete the file and reopen it with a freshly created table.
            if(!this.tablePresent("hits2", db)) {
                db.execSQL(PersistentStore.CREATE_HITS_TABLE);
            } else {
                this.validateColumnsPresent(db);
            }
        }

        /**
         * "WHERE 0" returns no rows but still exposes the column names. The table must hold
         * exactly hit_id, hit_payload and hit_time; a missing or extra column throws
         * SQLiteException.
         */
        private void validateColumnsPresent(SQLiteDatabase db) {
            Cursor cursor = null;
            Set<String> columns = new HashSet<>();

            try {
                cursor = db.rawQuery("SELECT * FROM hits2 WHERE 0", null);
                String[] columnNames = cursor.getColumnNames();

                for(int i = 0; i < columnNames.length; ++i) {
                    columns.add(columnNames[i]);
                }
            } finally {
                Utils.closeQuietly(cursor);
            }

            if(!(columns.remove("hit_id") && columns.remove("hit_payload") && columns.remove("hit_time"))) {
                throw new SQLiteException("Database column missing");
            } else if(!columns.isEmpty()) {
                throw new SQLiteException("Database has extra columns");
            }
        }
    }
}
