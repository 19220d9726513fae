// Stand-in for the disk cache layer of the forked Picasso the code was written for: Picasso 2.3.4,
// as served, has no Builder.diskCache and keeps only a memory cache, so this cache puts the disk
// cache under the memory one and is given to Builder.memoryCache.
package com.squareup.picasso;

import android.graphics.Bitmap;

public class LayeredCache implements Cache {
    private final Cache mMemory;
    private final Cache mDisk;

    public LayeredCache(Cache memory, Cache disk) {
        mMemory = memory;
        mDisk = disk;
    }

    /**
     * A bitmap found only on disk is put back in memory.
     */
    @Override
    public Bitmap get(String key) {
        Bitmap bitmap = mMemory.get(key);
        if (bitmap == null) {
            bitmap = mDisk.get(key);
            if (bitmap != null) {
                mMemory.set(key, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public void set(String key, Bitmap bitmap) {
        mMemory.set(key, bitmap);
        mDisk.set(key, bitmap);
    }

    @Override
    public int size() {
        return mMemory.size();
    }

    @Override
    public int maxSize() {
        return mMemory.maxSize();
    }

    @Override
    public void clear() {
        mMemory.clear();
        mDisk.clear();
    }
}
