/*
 * Lets Flow save a screen into a Bundle and rebuild it. wrap stores the screen's runtime class
 * name and its Gson JSON; unwrap loads that class by name and deserialises the JSON into it.
 */
package com.valdato.ui.flow;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;

import flow.Parcer;

/**
 * Parcels Flow screens as their class name and their Gson JSON.
 */
public class GsonParcer<T> implements Parcer<T> {
	private static final String KEY_CLASS = "class";
	private static final String KEY_JSON = "json";

	private final Gson gson;

	public GsonParcer(Gson gson) {
		this.gson = gson;
	}

	@Override
	public Parcelable wrap(T instance) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_CLASS, instance.getClass().getName());
		bundle.putString(KEY_JSON, gson.toJson(instance));
		return bundle;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T unwrap(Parcelable parcelable) {
		Bundle bundle = (Bundle) parcelable;
		try {
			// The stored class name, not T, picks the type, so a subclass comes back as itself. A
			// renamed or removed class throws the IllegalStateException below.
			return (T) gson.fromJson(bundle.getString(KEY_JSON), Class.forName(bundle.getString(KEY_CLASS)));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Unknown screen class " + bundle.getString(KEY_CLASS), e);
		}
	}
}
