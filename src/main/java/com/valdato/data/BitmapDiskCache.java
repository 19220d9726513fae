/*
 * Picasso's Cache interface served from a DiskLruCache: bitmaps are written as JPEG under a
 * numeric key derived from the caller's key and decoded again on read. get turns IOException, any
 * other Exception and OutOfMemoryError into a warning log; set does so for IOException and any
 * other Exception. Callers therefore see a miss or a dropped write instead of an exception. A null
 * DiskLruCache makes every operation do nothing and return null or 0.
 */
package com.valdato.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;
import com.valdato.util.Hashes;
import com.squareup.picasso.Cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

/**
 * An implementation of a {@link Cache} backed by a {@link DiskLruCache}.
 */
@Singleton public class BitmapDiskCache implements Cache {
  private final DiskLruCache mDiskCache;
  private final BitmapConverter mConverter;

  @Inject public BitmapDiskCache(DiskLruCache diskLruCache, BitmapConverter converter) {
    mDiskCache = diskLruCache;
    mConverter = converter;
  }

  @Override public Bitmap get(String key) {
    Bitmap bmp = null;
    if (mDiskCache != null) {
      DiskLruCache.Snapshot snapshot = null;
      InputStream in = null;
      try {
        // The snapshot is null when no entry exists for the key, and bmp then stays null.
        snapshot = mDiskCache.get(sanitizeKey(key));
        if (snapshot != null) {
          in = snapshot.getInputStream(0);
          bmp = mConverter.from(in);
        }
      } catch (IOException e) {
        Timber.w("Unable to get entry from disk cache. key: " + key);
      } catch (Exception e) {
        Timber.w("Unable to get entry from disk cache. key: " + key);
      } catch(OutOfMemoryError e) {
        Timber.w("Unable to get entry from disk cache. key: " + key);
      } finally {
        // Runs after any catch as well; closeQuietly ignores nulls and close errors.
        IOUtils.closeQuietly(in);
        IOUtils.closeQuietly(snapshot);
      }
    }
    return bmp;
  }

  @Override public void set(String key, Bitmap bitmap) {
    if (mDiskCache != null) {
      DiskLruCache.Editor editor = null;
      OutputStream out = null;
      try {
        editor = mDiskCache.edit(sanitizeKey(key));
        // The write is skipped when edit returns null, as DiskLruCache does while another edit of
        // the same entry is open.
        if (editor != null) {
          out = editor.newOutputStream(0);
          mConverter.toStream(bitmap, out);
          editor.commit();
        }
      } catch (IOException e) {
        Timber.w("Unable to put entry to disk cache. key: " + key);
      } catch (Exception e) {
        Timber.w("Unable to put entry to disk cache: " + e);
      } finally {
        IOUtils.closeQuietly(out);
        // After a successful commit the abort does nothing; if compress or commit threw, the
        // partial entry is discarded.
        quietlyAbortUnlessCommitted(editor);
      }
    }
  }

  @Override public int size() {
    return (int) (mDiskCache == null ? 0 : mDiskCache.size());
  }

  @Override public int maxSize() {
    return (int) (mDiskCache == null ? 0 : mDiskCache.getMaxSize());
  }

  /**
   * Deletes every entry. The disk cache is closed by that, so later gets and sets find nothing.
   */
  @Override public void clear() {
    if (mDiskCache != null) {
      try {
        // delete also closes the DiskLruCache.
        mDiskCache.delete();
      } catch (IOException e) {
        Timber.w("Unable to clear disk cache");
      }
    }
  }

  private static void quietlyAbortUnlessCommitted(DiskLruCache.Editor editor) {
    if (editor != null) {
      try {
        editor.abortUnlessCommitted();
      } catch (Exception e) {
        // nothing sane to do.
      }
    }
  }

  /**
   * Clean the key so it doesn't contain any invalid characters.
   */
  private static String sanitizeKey(String key) {
    // The key becomes the decimal string of Hashes.positive applied to its hashCode, so keys with
    // equal hashCode share one disk entry. A null key throws NullPointerException here, which get
    // and set catch and log.
    return Integer.toString(Hashes.positive(key.hashCode(), Integer.MAX_VALUE));
  }

  @Singleton public static class BitmapConverter {
    @Inject public BitmapConverter() {
    }

    public Bitmap from(InputStream in) throws IOException {
      // decodeStream returns null for data it cannot decode, and get then reports a miss.
      return BitmapFactory.decodeStream(in, null, null);
    }

    public void toStream(Bitmap bitmap, OutputStream bytes) throws IOException {
      // JPEG at quality 70 is lossy and keeps no alpha channel, so a bitmap read back can differ
      // from the one stored.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 70,
          bytes);
    }
  }
}
