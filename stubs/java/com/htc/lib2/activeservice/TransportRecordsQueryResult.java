// Stand-in for a query result of HTC's active service SDK (step hardware of HTC phones, not
// served). Only that service answers queries, so nothing here makes one.
package com.htc.lib2.activeservice;

import java.util.ArrayList;

public interface TransportRecordsQueryResult {
    ArrayList<TransportModeRecord> getRecords();

    int getStatus();
}
