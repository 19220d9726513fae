// Stand-in for a record of HTC's active service SDK (step hardware of HTC phones, not served):
// the steps and transport mode of a period that ends at its timestamp. Only that service makes
// records, so nothing here does.
package com.htc.lib2.activeservice;

public interface TransportModeRecord {
    long getTimestamp();

    int getSteps();

    int getMode();

    long getPeriod();
}
