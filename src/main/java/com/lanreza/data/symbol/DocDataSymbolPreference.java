/*
 * Keeps an area code that starts at 0 and wraps this object as DocData stamped with the current
 * time, stored under DocUtil's symbol document key.
 */
package com.lanreza.data.symbol;

import com.lanreza.data.api.model.event.DocData;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.util.DocUtil;

public final class DocDataSymbolPreference{
	int areaCode = 0;

	public int getArea(){
		return areaCode;
	}

	public EventDocument toEventDocument() {
		DocData docData = new DocData.Builder(this).setTimeStamp(System.currentTimeMillis()).build();
		return new EventDocument(DocUtil.getSymbolDocKey(), docData);
	}
}
