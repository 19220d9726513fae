/*
 * Declares one operation for adding an entry keyed by a Long data type.
 */
package com.htc.studio.software.BDILogger;

interface AggregateLogInterface {

    public boolean add(Long dataType);

}
