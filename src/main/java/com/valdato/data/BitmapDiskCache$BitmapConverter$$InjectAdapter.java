/*
 * Dagger binding that creates a BitmapConverter through its no-argument constructor; it has no
 * dependencies, so it needs no attach step, and its true flag keeps one instance per graph.
 */
package com.valdato.data;

import dagger.internal.Binding;

/**
 * A binding representing a types constructor.
 */
public final class BitmapDiskCache$BitmapConverter$$InjectAdapter extends Binding<BitmapDiskCache.BitmapConverter> {
  public BitmapDiskCache$BitmapConverter$$InjectAdapter() {
    super("com.valdato.data.BitmapDiskCache$BitmapConverter", "members/com.valdato.data.BitmapDiskCache$BitmapConverter", true, BitmapDiskCache.BitmapConverter.class);
  }

  @Override public BitmapDiskCache.BitmapConverter get() {
    BitmapDiskCache.BitmapConverter result = new BitmapDiskCache.BitmapConverter();
    return result;
  }

}
