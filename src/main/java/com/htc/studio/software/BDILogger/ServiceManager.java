/*
 * Declares one operation, dispatch, with no arguments and no result.
 */
package com.htc.studio.software.BDILogger;

interface ServiceManager {
    public void dispatch();
}
