/*
 * Dagger binding that builds the BitmapDiskCache through its @Inject constructor. attach requests
 * the DiskLruCache and BitmapConverter bindings, and getDependencies lists both as get-time
 * dependencies. get then passes their current values to the constructor.
 */
package com.valdato.data;

import com.jakewharton.disklrucache.DiskLruCache;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing a types constructor.
 */
public final class BitmapDiskCache$$InjectAdapter extends Binding<BitmapDiskCache> {
  private Binding<DiskLruCache> diskLruCache;
  private Binding<BitmapDiskCache.BitmapConverter> converter;

  public BitmapDiskCache$$InjectAdapter() {
    // The true flag makes this a singleton binding, so the graph caches the one instance.
    super("com.valdato.data.BitmapDiskCache", "members/com.valdato.data.BitmapDiskCache", true, BitmapDiskCache.class);
  }

  /**
   * {@inheritDoc}
   *
   */
  @Override public void attach(Linker linker) {
    diskLruCache = (Binding<DiskLruCache>) linker.requestBinding("com.jakewharton.disklrucache.DiskLruCache", BitmapDiskCache.class, getClass().getClassLoader());
    // The nested class is keyed by its binary name, with '$' between the outer and inner class
    // names.
    converter = (Binding<BitmapDiskCache.BitmapConverter>) linker.requestBinding("com.valdato.data.BitmapDiskCache$BitmapConverter", BitmapDiskCache.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   *
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(diskLruCache);
    getBindings.add(converter);
  }

  @Override public BitmapDiskCache get() {
    BitmapDiskCache result = new BitmapDiskCache(diskLruCache.get(), converter.get());
    return result;
  }

}
