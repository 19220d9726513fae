/*
 * Holds the int counters and document keys of a document-difference result. Gson maps the JSON
 * field "dockeys" onto docKeys. toString writes the object back out as JSON using the shared Gson
 * from Serializers.
 */
package com.valdato.data.api;

import com.google.gson.annotations.SerializedName;
import com.valdato.data.Serializers;

import java.util.List;

public class DocDifference {
	public final int since;
	public final int to;
	public final int last;
	public final int size;
	public final int pending;
	public final int nextoffset;

	@SerializedName("dockeys")
	public final List<String> docKeys;

	/**
	 * Copies the field values but shares the docKeys list with the source object.
	 */
	public DocDifference(DocDifference diff) {
		this(diff.since, diff.to, diff.last, diff.size, diff.pending, diff.nextoffset, diff.docKeys);
	}

	public DocDifference(int since, int to, int last, int size, int pending, int nextoffset, List<String> docKeys) {
		this.since = since;
		this.to = to;
		this.last = last;
		this.size = size;
		this.pending = pending;
		this.nextoffset = nextoffset;
		this.docKeys = docKeys;
	}

	@Override
	public String toString() {
		return Serializers.getGson().toJson(this).toString();
	}
}
