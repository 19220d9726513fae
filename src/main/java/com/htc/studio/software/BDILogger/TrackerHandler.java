package com.htc.studio.software.BDILogger;

/** 
* TrackerHandler tells trackers whether the logger is enabled. 
* 
*/
interface TrackerHandler {

    /**
     * When this returns false, the tracker drops every log without reporting an error.
     */
    boolean getEnableLogger();

}
