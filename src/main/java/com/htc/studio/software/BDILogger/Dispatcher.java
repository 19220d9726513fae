/*
 * Contract for sending a list of hits in one call and getting back a collection of strings from
 * the implementation.
 */
package com.htc.studio.software.BDILogger;

import java.util.Collection;
import java.util.List;

interface Dispatcher {
    Collection<String> dispatchHits(List<Hit> hits);
}
